/*
 * Places a 60dp full-width strip at the top of the screen as a system window that guides the user
 * through accessibility setup. The constructor builds the layout params and inflates the view. A
 * Handler then adds the strip one second later and removes it eight seconds after that. Tapping
 * the close icon removes it at once.
 */
package com.ralrobex.view.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrobex.util.DisplayUtils;
import com.cleaner.booster.speed.junk.memory.R;

public class AccessibilityGuideOverlay implements View.OnClickListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView closeIcon;
    private View rootView;
    private LayoutInflater inflater;

    // Message 1 shows the guide and schedules message 0, which hides it again
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any failure from addView or removeView is dropped; if the strip was already closed,
            // the scheduled removal fails here and nothing else happens.
            try {
                switch (msg.what) {
                    case 1:
                        windowManager.addView(rootView, layoutParams);
                        // The delay counts from when the view is added, so the strip stays eight
                        // seconds after it appears, nine after construction.
                        handler.sendEmptyMessageDelayed(0, 8000);
                        break;
                    case 0:
                        windowManager.removeView(rootView);
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    public AccessibilityGuideOverlay(Context ctx, int type) {
        windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtils.dpToPx(60.0F);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP;

        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Not focusable, so key input keeps going to the window underneath while the strip is
        // shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.y = 0;
        layoutParams.x = 0;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dlg_usage_accessibility_guide, null);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_opt);
        closeIcon.setOnClickListener(this);
        // Starts the sequence; the strip appears only one second from now.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void dismiss() {
        try {
            // Removes synchronously rather than queuing the removal; a failure such as the view
            // not being attached is ignored.
            windowManager.removeViewImmediate(rootView);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_opt:
                dismiss();
                break;
            default:
                break;
        }

    }

}
