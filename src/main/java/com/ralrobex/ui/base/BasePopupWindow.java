/*
 * Popup base built from a layout resource, focusable and resizing for the soft keyboard. It keeps
 * the context, inflater and inflated view for subclasses, which also handle clicks. dismissSafely
 * and showAt swallow window exceptions instead of throwing.
 */
package com.ralrobex.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context context;
    protected LayoutInflater inflater;
    protected View contentView;

    public BasePopupWindow(Context context, int resId) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root layout params are not applied to a
        // container.
        contentView = inflater.inflate(resId, null);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable so the popup receives input, including soft-keyboard text, which ADJUST_RESIZE
        // then makes room for.
        setFocusable(true);
    }

    /**
     * Swallows any exception from dismiss, so calling this on a popup that is not showing cannot
     * crash the caller.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows on the activity's decor view. Does nothing when context is null, is not an Activity, or
     * is an Activity that is finishing.
     */
    public void showAt(int gravity) {
        if (context != null) {
            try {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
            } catch (Exception e) {
            }

            try {
                // Anchored to the decor view with zero offsets, so gravity alone decides where the
                // popup appears; a failed cast or failed show is swallowed.
                showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, 0, 0);
            } catch (Exception e) {
            }
        }
    }
}
