package com.ralrobex.image;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Package and process names of the system that the kill tasks leave running: the framework's own
 * processes, the phone and the system UI, the content providers, Google services, and any keyboard
 * or launcher.
 */
public class SystemWhitelist {
    private static final HashSet<String> NAMES = new HashSet<String>(Arrays.asList("android", "system",
            "com.android.systemui", "com.android.phone", "com.android.server.telecom", "com.android.bluetooth",
            "com.android.nfc", "com.android.shell", "com.android.externalstorage", "com.android.defcontainer",
            "com.android.keychain", "com.android.location.fused", "android.process.acore", "android.process.media",
            "com.google.android.gms", "com.google.android.gsf", "com.google.process.gapps"));

    public boolean contains(String name) {
        return name != null && (NAMES.contains(name) || name.startsWith("com.android.providers.")
                || name.contains("inputmethod") || name.contains("launcher"));
    }

    /**
     * The same test as contains.
     */
    public boolean isWhite(String name) {
        return contains(name);
    }
}
