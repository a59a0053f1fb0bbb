/*
 * Shows a full-screen tip as a system alert window, which lets it appear outside any activity. The
 * constructor inflates the layout, wires the no, yes and check views to this click listener, and
 * adds the view to the window manager straight away. bind then fills in the texts and icon and
 * stores the listener. Tapping no or yes calls the listener and removes the window, while tapping
 * the check icon flips a flag, reports it and swaps the icon; clicks do nothing until bind has set
 * a listener.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;

public class WindowTipDialog implements OnClickListener {
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private View mView;
    private ImageView mAppIcon;
    private TextView mTitle;
    private TextView mInfo;
    private TextView mCheckTip;
    private TextView mYes;
    private TextView mNo;
    private LinearLayout mCheckLayout;
    private ImageView mCheckIco;
    private LinearLayout mNoLayout;
    private LinearLayout mYesLayout;
    private TipListener mTipListener;
    /**
     * Toggled on each check-icon tap; it starts unchecked for every new dialog and is not reset by
     * bind.
     */
    private boolean mChecked = false;

    public WindowTipDialog(Context ctx) {
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TYPE_SYSTEM_ALERT windows need the overlay permission. Without it, addView below throws
        // and the exception is printed.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        mView = inflater.inflate(R.layout.dlg_win_tip, null);
        mAppIcon = (ImageView) mView.findViewById(R.id.iv_ico_app);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        mInfo = (TextView) mView.findViewById(R.id.tv_info);
        mCheckTip = (TextView) mView.findViewById(R.id.tv_check_tip);
        mYes = (TextView) mView.findViewById(R.id.tv_yes);
        mNo = (TextView) mView.findViewById(R.id.tv_no);
        mCheckLayout = (LinearLayout) mView.findViewById(R.id.lay_check);
        mCheckIco = (ImageView) mView.findViewById(R.id.iv_check);
        mCheckIco.setOnClickListener(this);
        mNoLayout = (LinearLayout) mView.findViewById(R.id.lay_no);
        mYesLayout = (LinearLayout) mView.findViewById(R.id.lay_yes);
        mNoLayout.setOnClickListener(this);
        mYesLayout.setOnClickListener(this);
        try {
            // A finishing activity gets no window: the constructor returns here, and the object
            // still exists but nothing is shown.
            if (ctx instanceof Activity) {
                if (((Activity) ctx).isFinishing()) {
                    return;
                }
            }
        } catch (Exception ex) {
        }
        try {
            // An addView failure is printed; a constructed instance does not guarantee the view is
            // on screen.
            windowManager.addView(mView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so it can be chained onto the constructor. Until it runs, the window is already
     * shown but holds the layout's default texts and no listener.
     */
    public WindowTipDialog bind(TipListener listener, TipContent content) {
        mTipListener = listener;
        if (content.icon == null) {
            // A null icon falls back to the app's launcher image.
            mAppIcon.setImageResource(R.mipmap.i_clean_launcher);
        } else {
            mAppIcon.setImageDrawable(content.icon);
        }
        mTitle.setText(content.title);
        // info is parsed as HTML, so tags such as <br> become line breaks.
        mInfo.setText(Html.fromHtml(content.info));
        mCheckTip.setText(content.checkTip);
        mNo.setText(content.noText);
        // A null yesText hides the whole yes area, leaving a single no button.
        if (content.yesText == null) {
            mYesLayout.setVisibility(View.GONE);
        } else {
            mYesLayout.setVisibility(View.VISIBLE);
            mYes.setText(content.yesText);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        try {
            // With no listener bound, every click, including the check toggle, is ignored.
            if (mTipListener != null) {
                switch (view.getId()) {
                    case R.id.lay_no:
                        // The callback runs before the view is removed; if it throws, the catch
                        // below skips the removal and the window stays.
                        mTipListener.onNo();
                        windowManager.removeView(mView);
                        break;
                    case R.id.lay_yes:
                        mTipListener.onYes();
                        windowManager.removeView(mView);
                        break;
                    case R.id.iv_check:
                        // Flip first, then report the new state, so the listener sees the value
                        // the icon is about to show.
                        mChecked = !mChecked;
                        mTipListener.onCheck(mChecked);
                        if (mChecked) {
                            mCheckIco.setImageResource(R.mipmap.i_checked_all);
                        } else {
                            mCheckIco.setImageResource(R.mipmap.i_checked_un);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    public interface TipListener {
        void onCheck(boolean checked);

        void onNo();

        void onYes();
    }

    /**
     * Plain holder for bind's inputs; its fields are package-private and read directly by bind. A
     * null icon and a null yesText are the two values bind treats specially.
     */
    public static class TipContent {

        Drawable icon;
        String title;
        String info;
        String checkTip;
        String noText;
        String yesText;

        public TipContent(Drawable icon, String title, String info, String checkTip, String noText, String yesText) {
            this.icon = icon;
            this.title = title;
            this.info = info;
            this.checkTip = checkTip;
            this.noText = noText;
            this.yesText = yesText;
        }
    }
}
