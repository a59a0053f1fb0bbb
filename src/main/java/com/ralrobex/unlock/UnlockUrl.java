package com.ralrobex.unlock;

import com.ralrobex.ui.base.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UnlockUrl {
    /**
     * email and code are URL-encoded, and a null one becomes the text "null" through string
     * concatenation. The uuid value is appended as stored, without encoding. The service address
     * comes from the system property "unlock.url", the lock mail service by default.
     */
    public static String buildUnlockUrl(String email, String code){
        String url = System.getProperty("unlock.url", "https://service.example/lock/send.php")+"?email="+encode(email)+"&code="+encode(code);
        if(PreferenceStore.instance!=null){
            url+="&uuid="+PreferenceStore.instance.getString("uuxd");
        }
        return url;
    }

    // URL-encodes a query value; null stays null
    private static String encode(String value){
        if(value==null){
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
