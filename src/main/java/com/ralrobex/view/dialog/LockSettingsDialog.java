/*
 * Shows a bottom popup of app-lock settings whose rows depend on the constructor's type argument.
 * Type 0 offers changing the password and the security email, and any other value offers a
 * forgot-password row instead. Both modes show an anti-peeping toggle whose icon mirrors the
 * integer preference "anti_peeping". Clicks arrive in onClick, which dispatches on the view id.
 * Forgot-password closes the popup, shows a progress dialog, sends an HTTP request built from the
 * stored email and lock string, and reports the result with a toast; the change rows open another
 * screen or dialog and close this popup.
 */
package com.ralrobex.view.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrobex.ui.AppLockSetActivity;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.unlock.UnlockUrl;
import com.ralrobex.util.Logger;
import com.cleaner.booster.speed.junk.memory.R;
import com.common.net.http.HttpRequestManager;

import java.util.Map;

public class LockSettingsDialog extends BasePopupWindow {
    private BaseActivity activity;
    private LinearLayout forgotPasswordLayout;
    private LinearLayout changePasswordLayout;
    private LinearLayout changeEmailLayout;
    private LinearLayout antiPeepingLayout;
    private ImageView antiPeepingIcon;

    /**
     * type picks the mode, and click listeners are set only on the rows of the chosen mode, plus
     * the anti-peeping row.
     */
    public LockSettingsDialog(BaseActivity activity, int type) {
        super(activity, R.layout.dlg_lock_settings);

        this.activity = activity;
        forgotPasswordLayout = (LinearLayout) contentView.findViewById(R.id.lay_forgot_password);
        changePasswordLayout = (LinearLayout) contentView.findViewById(R.id.lay_change_password);
        changeEmailLayout = (LinearLayout) contentView.findViewById(R.id.lay_change_security_email);
        antiPeepingLayout = (LinearLayout) contentView.findViewById(R.id.lay_anti_peeping);

        if (type == 0) {
            forgotPasswordLayout.setVisibility(View.GONE);
            changePasswordLayout.setVisibility(View.VISIBLE);
            changeEmailLayout.setVisibility(View.VISIBLE);
            changePasswordLayout.setOnClickListener(this);
            changeEmailLayout.setOnClickListener(this);
        } else {

            // Only a non-null stored email shows the row, since the request in onClick builds its
            // URL from that email.
            if (PreferenceStore.instance.getString("email") != null) {
                forgotPasswordLayout.setVisibility(View.VISIBLE);
            }else{
                forgotPasswordLayout.setVisibility(View.GONE);
            }
            changePasswordLayout.setVisibility(View.GONE);
            changeEmailLayout.setVisibility(View.GONE);
            forgotPasswordLayout.setOnClickListener(this);
        }

        antiPeepingLayout.setOnClickListener(this);
        antiPeepingIcon = (ImageView) contentView.findViewById(R.id.iv_anti_peeping);
        // 0, which is also the default when the key is unset, means off; any other value shows the
        // on icon.
        if (PreferenceStore.instance.getInt("anti_peeping", 0) == 0) {
            antiPeepingIcon.setImageResource(R.mipmap.i_off);
        } else {
            antiPeepingIcon.setImageResource(R.mipmap.i_on);
        }

        // Size, focus, background and animation are all set before showAt, so the popup opens
        // fully configured at the bottom of the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.maskDrak)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAt(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_forgot_password:
                // The settings popup closes before the progress dialog appears.
                dismissSafely();

                final DoingProgressDialog doingProgressDialog = new DoingProgressDialog(activity, R.string.email_sending);
                doingProgressDialog.showAt(Gravity.CENTER);
                String email = PreferenceStore.instance.getString("email");
                String password = PreferenceStore.instance.getString("applock");
                // The stored lock string is reversed before it goes into the URL, e.g. "1234"
                // becomes "4321"; this step needs a stored "applock" value.
                password = new StringBuffer(password).reverse().toString();
                String url = UnlockUrl.buildUnlockUrl(email, password);
                // Both callbacks dismiss the progress dialog first, so it never stays up after the
                // request ends.
                HttpRequestManager.getInstance().request(url, null, new HttpRequestManager.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String message, String detail, int code) {
                        doingProgressDialog.dismissSafely();
                        Toast.makeText(activity, R.string.email_send_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result, Map<String, String> headers, String response, int code) {
                        doingProgressDialog.dismissSafely();
                        Logger.log("resp=" + result);
                        // Only a response body exactly equal to "OK" counts as sent; any other
                        // body, even on a successful request, shows the failure toast.
                        if ("OK".equals(result)) {
                            String email = PreferenceStore.instance.getString("email");
                            String tip = String.format(activity.getString(R.string.email_send_ok_format), email);
                            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.email_send_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 99999990);
                break;
            case R.id.lay_change_password:
                // Each change row opens its screen or dialog first and then closes this popup.
                activity.startActivity(new Intent(activity, AppLockSetActivity.class));
                dismissSafely();
                break;
            case R.id.lay_change_security_email:
                new EmailInputDialog(activity);
                dismissSafely();
                break;
            case R.id.lay_anti_peeping:
                // toggle flips the stored value, and the icon is then re-read from the store
                // rather than from local state, so it matches what was saved.
                PreferenceStore.instance.toggle("anti_peeping");
                if (PreferenceStore.instance.getInt("anti_peeping", 0) == 0) {
                    antiPeepingIcon.setImageResource(R.mipmap.i_off);
                } else {
                    antiPeepingIcon.setImageResource(R.mipmap.i_on);
                }
                break;
        }
    }
}
