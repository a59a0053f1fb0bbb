/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest.
 */
package com.ralrobex.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5Hex(String src) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(src.getBytes("UTF-8"));
        } catch (Exception e) {
            // If the digest cannot be computed, the input string itself is returned unhashed.
            return src;
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            int v = digest[i] & 0xFF;
            // Pads small bytes so each byte makes two characters: 0x0a becomes "0a", not "a".
            if (v < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
