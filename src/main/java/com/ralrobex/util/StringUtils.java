/*
 * Reports whether a string is non-empty and only ASCII digits: "042" is true, "-1" false.
 */
package com.ralrobex.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isNumeric(String str) {
        // The pattern would match an empty string, so this check makes null and empty return
        // false.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("^[0-9]*$");
            return pattern.matcher(str).matches();
        }
        return false;
    }
}
