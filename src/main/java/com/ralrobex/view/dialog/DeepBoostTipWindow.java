/*
 * Shows a full-screen overlay during a deep boost run, with the app being processed and a
 * current/total count, and closes it from either of two buttons. The constructor inflates the
 * layout and prepares the window parameters. show adds the view once, update refreshes the text
 * and icon for each app, and hideDelayed queues the removal and opens the boost result through
 * DeepBoostActivityProxy. The static shown flag is shared by all instances: show sets it and
 * hideDelayed clears it.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.image.IconCache;
import com.ralrobex.model.JunkItem;
import com.ralrobex.ui.DeepBoostActivity;
import com.ralrobex.ui.DeepBoostActivityProxy;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.view.shape.ShapeFactory;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.HashMap;

public class DeepBoostTipWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout backLayout;
    private LinearLayout appIconLayout;
    private LinearLayout stopLayout;
    private ImageView appIcon;
    private TextView currentAppText;
    private TextView progressText;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private int total;
    private int current;
    /**
     * Shared across instances and keyed by package name. When an entry is missing, update shows
     * the raw package name instead.
     */
    public static HashMap<String, JunkItem> appCache = new HashMap<String, JunkItem>();
    /**
     * show sets this before any check and only hideDelayed clears it. Until then, a later show on
     * any instance does nothing.
     */
    public static boolean shown = false;
    /**
     * Built without a Looper, so it delivers on the looper of the thread that creates this object.
     * Any message removes rootView, and an exception from removing a view that was never added is
     * caught.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                windowManager.removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public DeepBoostTipWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.format = PixelFormat.UNKNOWN;
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // A toast-type window that, with the flags above, covers the whole screen at MATCH_PARENT
        // and dims what lies behind it, but never takes key focus.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.deepboost_win_tip, null);
        this.backLayout = ((LinearLayout) this.rootView.findViewById(R.id.lay_back));
        this.backLayout.setOnClickListener(this);
        this.appIconLayout = ((LinearLayout) this.rootView.findViewById(R.id.lay_app_ico));
        this.stopLayout = ((LinearLayout) this.rootView.findViewById(R.id.lay_to_stop));
        this.stopLayout.setBackgroundColor(ThemeColors.getPrimaryColor(this.context));
        this.stopLayout.setOnClickListener(this);
        // The icon area's background is built from the transparent color, the theme's primary
        // color and the pixel values of 200 dp and 4 dp.
        this.appIconLayout.setBackgroundDrawable(ShapeFactory.createDrawable(ContextCompat.getColor(this.context, R.color.trans), ThemeColors.getPrimaryColor(this.context), DisplayUtils.dpToPx(200.0F), DisplayUtils.dpToPx(4.0F)));
        this.appIcon = ((ImageView) this.rootView.findViewById(R.id.iv_app_ico));

        this.currentAppText = ((TextView) this.rootView.findViewById(R.id.tv_cur_app));
        this.progressText = ((TextView) this.rootView.findViewById(R.id.tv_cur_progress));
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        if (this.context != null) {
            try {
                // A finishing Activity gets no overlay. shown still stays true in that case, so
                // later calls also return early until hideDelayed runs.
                if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
            }
            try {
                this.windowManager.addView(this.rootView, this.layoutParams);
            } catch (Exception e) {
            }
        }
    }

    public void hideDelayed(int delayMs) {
        shown = false;
        // Only the removal is delayed, and the result activity below starts at once. With
        // onClick's 1800, the overlay goes about 1.8 s after the tap.
        this.handler.sendEmptyMessageDelayed(0, delayMs);
        try {
            DeepBoostActivity.showResult();
            Intent intent = new Intent(this.context, DeepBoostActivityProxy.class);
            // NEW_TASK is needed when the context is not an Activity. A failure here is printed
            // and caught, so the removal that is already queued still runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(String packageName, int total, int current) {
        JunkItem appItem = appCache.get(packageName);
        this.total = total;
        this.current = current;

        // For example, the 3rd of 10 apps shows as "3/10".
        this.progressText.setText(this.current + "/" + this.total);
        if (appItem != null) {
            this.currentAppText.setText(appItem.getName());
            IconCache.loadIcon(this.appIcon, appItem.getPackageName(), true);
        } else {
            this.currentAppText.setText(packageName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
        case R.id.lay_to_stop:
            hideDelayed(1800);
            break;
        }
    }
}
