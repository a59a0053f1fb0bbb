/*
 * Drives a KillAppAccessibilityService from its message queue: what 0 advances the overlay and
 * opens the current package's details, while any other what ends the run and resets the service's
 * shared fields.
 */
package com.ralrobex.service;

import android.os.Handler;
import android.os.Message;

class KillAppHandler extends Handler {
    final KillAppAccessibilityService service;

    KillAppHandler(KillAppAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            this.service.overlay.update(this.service.currentPackage, this.service.totalCount, this.service.handledCount);
            this.service.openAppDetails(this.service.currentPackage);
            return;
        }
        // Leaves no package pending; the overlay hides after 1000 ms and its reference is dropped.
        this.service.waiting = true;
        this.service.running = false;
        this.service.pendingPackages = null;
        this.service.currentPackage = null;
        if (this.service.overlay != null) {
            this.service.overlay.hideDelayed(1000);
            this.service.overlay = null;
        }
    }
}
