/*
 * Runs the base service's screen-driven loop, but turns it off below KitKat once base setup is
 * done.
 */
package com.ralrobex.permanent;

import android.os.Build;

public class BgService1 extends BgServiceBase
{
    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            running = false;
        }
    }
}
