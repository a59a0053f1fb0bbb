package com.ralrobex.image;

/**
 * Chooses the newly installed packages that WhiteListManager puts on the white list by itself: the
 * system names of SystemWhitelist and the kinds of apps that must keep running to be of use
 * (keyboards, launchers, phone, messages, mail, chat, clock and alarm, music, navigation, weather).
 */
public class AppFilter {
    private static final String[] KEYWORDS = { "inputmethod", "keyboard", "launcher", "dialer", "contacts",
            "mms", "messag", "mail", "chat", "clock", "alarm", "music", "navi", "weather" };

    public static boolean accept(String packageName) {
        if (new SystemWhitelist().contains(packageName)) {
            return true;
        }
        String name = packageName.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (name.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
