/*
 * Broadcast receiver that accepts any delivered intent and does nothing with it.
 */
package com.ralrobex.permanent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BgReceiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
