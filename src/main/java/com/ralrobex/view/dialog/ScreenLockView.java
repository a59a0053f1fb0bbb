/*
 * Displays a full-screen charging overlay added directly through the WindowManager. It shows the
 * clock, the battery level and the charge stage, read from BatteryReceiver's static fields, plus
 * an ad loaded into a scrolling container. One static instance is kept: show creates or reuses it
 * when the device is on power and the "screen_lock" preference is 1, then attaches it, and
 * dismissInstance hides and forgets it. While the view is attached, a handler redraws the texts
 * every 3 seconds. Dragging the screen view right by more than half the screen width slides it off
 * and dismisses the overlay; shorter drags snap back.
 */
package com.ralrobex.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.service.BatteryReceiver;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.ralrobex.view.ads.AdmobBanner;
import com.ralrobex.view.ads.FbScreenAdLoader;
import com.cleaner.booster.speed.junk.memory.R;

import java.util.Calendar;

public class ScreenLockView implements View.OnTouchListener {
    /**
     * True while the view is not in the window: before attach, after a failed addView and after hide.
     */
    protected boolean detached = true;
    protected View rootView;
    protected Context context;
    protected ScrollView adScrollView;
    protected ViewGroup adContainer;

    /**
     * The overlay in use. show replaces it when it is missing or cannot attach, and
     * dismissInstance clears it.
     */
    private static ScreenLockView instance;
    private WindowManager windowManager;

    private int screenWidth;
    /**
     * Swipe threshold in pixels, e.g. 540 on a 1080-pixel-wide display.
     */
    private int halfScreenWidth;

    private WindowManager.LayoutParams layoutParams;
    private View chargeStatusLayout;
    private View screenView;
    private TextView timeText;
    private TextView chargeCurrentText;
    private TextView chargeTimeLeftText;
    private TextView chargeTimeLeftTipText;
    private TextView chargeSpeedText;
    private TextView chargeContinuousText;
    private TextView chargeTrickleText;

    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The next tick is queued before anything else, so the loop keeps running even while
            // detached; only removeMessages(0) in hide or attach cancels the queued tick.
            refreshHandler.sendEmptyMessageDelayed(0, 3000);
            // chargeCurrentText stays null when inflation failed, because the constructor returns
            // before looking up any views.
            if (detached || chargeCurrentText == null) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Zero-pads both parts of the 24-hour time to two digits, e.g. hour 9 and minute 5
            // show as "09:05".
            timeText.setText((hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute));

            chargeCurrentText.setText(BatteryReceiver.level + "%");
            if (BatteryReceiver.onPower) {
                // Remaining charge time as hours and minutes
                if (BatteryReceiver.leftTime > 0) {
                    // leftTime is in milliseconds, e.g. 5,430,000 ms is 5430 s, giving 1 hour and
                    // (5430 - 3600) / 60 = 30 minutes, shown as "01H : 30Min".
                    long seconds = BatteryReceiver.leftTime / 1000;
                    int leftHours = (int) (seconds / 3600);
                    int leftMinutes = (int) ((seconds - leftHours * 3600) / 60);
                    chargeTimeLeftText.setText((leftHours > 9 ? leftHours : "0" + leftHours) + "H : " + (leftMinutes > 9 ? leftMinutes : "0" + leftMinutes) + "Min");
                } else {
                    chargeTimeLeftText.setText("N/A");
                }

                if (BatteryReceiver.full) {

                    chargeTimeLeftText.setVisibility(View.GONE);
                    chargeTimeLeftTipText.setVisibility(View.GONE);
                    chargeStatusLayout.setVisibility(View.GONE);
                } else {

                    // At 100% but not yet full, the time-left texts hide while the stage row stays
                    // visible.
                    if (BatteryReceiver.level == 100) {
                        chargeTimeLeftText.setVisibility(View.GONE);
                        chargeTimeLeftTipText.setVisibility(View.GONE);
                    } else {
                        chargeTimeLeftText.setVisibility(View.VISIBLE);
                        chargeTimeLeftTipText.setVisibility(View.VISIBLE);
                    }
                    chargeStatusLayout.setVisibility(View.VISIBLE);

                    // Exactly one stage label gets white3 and the other two get black8: trickle at
                    // 100% before full, speed on AC power, continuous on any other power source.
                    if (BatteryReceiver.level == 100 && !BatteryReceiver.full) {
                        chargeSpeedText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                        chargeContinuousText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                        chargeTrickleText.setTextColor(ContextCompat.getColor(context, R.color.white3));
                    } else if (BatteryReceiver.acPlugged) {

                        chargeSpeedText.setTextColor(ContextCompat.getColor(context, R.color.white3));
                        chargeContinuousText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                        chargeTrickleText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                    } else {
                        chargeSpeedText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                        chargeContinuousText.setTextColor(ContextCompat.getColor(context, R.color.white3));
                        chargeTrickleText.setTextColor(ContextCompat.getColor(context, R.color.black8));
                    }
                }
            } else {
                // Off power, every charge-time and stage view is hidden and only the clock and
                // level update.
                chargeTimeLeftText.setVisibility(View.GONE);
                chargeTimeLeftTipText.setVisibility(View.GONE);
                chargeStatusLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Raw screen coordinates of the last ACTION_DOWN; later moves and the final up are measured
     * from these.
     */
    private float downX;
    private float downY;

    /**
     * If inflation fails, the constructor returns early with rootView null, so canAttach returns
     * false and the next show builds a new instance.
     */
    public ScreenLockView(Context context) {
        this.context = context;
        try {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.dlg_screen_lock, null);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.UNKNOWN;
        layoutParams.gravity = Gravity.CENTER;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the view reach the
        // windows behind it; LAYOUT_IN_SCREEN lets the overlay cover the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        screenView = rootView.findViewById(R.id.v_screen);
        chargeStatusLayout = rootView.findViewById(R.id.lay_charge_status);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        chargeCurrentText = (TextView) rootView.findViewById(R.id.tv_charge_current);
        chargeTimeLeftText = (TextView) rootView.findViewById(R.id.tv_charge_time_left);
        chargeTimeLeftTipText = (TextView) rootView.findViewById(R.id.tv_charge_time_left_tip);
        chargeSpeedText = (TextView) rootView.findViewById(R.id.tv_charge_speed);
        chargeContinuousText = (TextView) rootView.findViewById(R.id.tv_charge_continuous);
        chargeTrickleText = (TextView) rootView.findViewById(R.id.tv_charge_trickle);
        adScrollView = (ScrollView) rootView.findViewById(R.id.sv_adbox);
        // Touches on the ad area are also fed to the swipe handler, but the listener returns
        // false, so the ScrollView still gets the event and scrolls.
        adScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScreenLockView.this.onTouch(v, event);
                return false;
            }
        });

        adContainer = (ViewGroup) rootView.findViewById(R.id.lay_native_ad);
        new FbScreenAdLoader().loadScreenAd(this.context, adContainer, new AdmobBanner.AdOpenListener() {
            // Called when the ad is opened (clicked), not when it loads: the lock screen makes way
            // for the ad's page.
            @Override
            public void onAdOpened() {
                dismissInstance();
            }
        });

        // Being long-clickable makes the view consume ACTION_DOWN, so it goes on receiving the
        // move and up events of the gesture even though onTouch returns false.
        screenView.setLongClickable(true);
        screenView.setOnTouchListener(this);
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        halfScreenWidth = screenWidth / 2;
    }

    /**
     * When no instance exists, this only clears the reference. It is called when the ad is opened
     * and when the dismiss animation ends.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.hide();
        }
        instance = null;
    }

    /**
     * A positive offset, which is a leftward drag, is clamped to 0, so the view only moves right;
     * e.g. downX 100 and x 400 give an offset of -300 and an X of 300.
     */
    private void moveScreen(float offset) {
        if (offset > 0) {
            offset = 0;
        }
        screenView.setX((int) (-offset));
    }

    /**
     * Does nothing unless the device is on power and screen_lock is 1. An instance whose Activity
     * is finishing, or whose inflation failed, is replaced; otherwise the existing instance is
     * reused and attach runs again.
     */
    public static void show(Context context) {
        if(BatteryReceiver.onPower && PreferenceStore.instance.getInt("screen_lock", 0) == 1){
            if (instance == null || !instance.canAttach()) {
                instance = new ScreenLockView(context);
            }
            instance.attach();
        }

    }

    /**
     * With a width of 1080, releasing 600 px right of the down point gives offset -600, and 600
     * exceeds 540, so the view animates to X 1080 and the overlay is dismissed when the animation
     * ends; a 300 px drag animates back to 0.
     */
    private void settleSwipe(float offset) {
        if (halfScreenWidth < -offset) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(screenView, "translationX", screenView.getX(), screenWidth);
            animator.setDuration(300).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ScreenLockView.dismissInstance();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(screenView, "translationX", screenView.getX(), 0);
            animator.setDuration(300).start();
        }
    }

    private void hide() {
        refreshHandler.removeMessages(0);
        // A view that was never added has nothing to remove.
        if (detached) {
            return;
        }
        try {
            // detached is set before removeView, so a repeated hide returns at the check above.
            detached = true;
            windowManager.removeView(rootView);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * detached becomes false only after addView succeeds. The refresh loop restarts either way,
     * and any pending tick is removed first so only one stays queued.
     */
    private void attach() {
        try {
            if (canAttach()) {
                windowManager.addView(rootView, layoutParams);
                detached = false;
            }
        } catch (Exception e) {
        }
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Returns false when inflation failed or when the context is an Activity that is finishing;
     * any other context counts as usable.
     */
    public boolean canAttach() {
        if (context != null && rootView != null) {
            try {
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return false;
                    }
                }
            } catch (Exception e) {
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for every action, so this listener never consumes events itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                // downX - x is negative for a rightward drag, which is the only direction that can
                // dismiss.
                settleSwipe(downX - x);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("LOCK oldX=" + downX + ", x=" + x + ", (" + (x - downX));
                moveScreen(downX - x);
                break;
        }
        return false;
    }
}
