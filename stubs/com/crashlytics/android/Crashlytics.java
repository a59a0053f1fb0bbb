// Stand-in for the Crashlytics kit, com.crashlytics.android.Crashlytics (the SDK is not run here).
// It records nothing.
package com.crashlytics.android;

/**
 * A crash-reporting kit handed to io.fabric.sdk.android.Fabric; it has no behaviour.
 */
public class Crashlytics {
}
