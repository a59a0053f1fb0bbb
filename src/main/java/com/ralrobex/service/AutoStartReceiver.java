package com.ralrobex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.permanent.BgService1;

public class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts BgService1 for any broadcast delivered here, since the action is not checked.
        context.startService(new Intent(context, BgService1.class));
    }
}
