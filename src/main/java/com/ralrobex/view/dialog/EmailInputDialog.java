/*
 * Asks for an email address twice and keeps it under the "email" key. The yes button checks the
 * entry and either saves it and closes, or swaps the normal tip for an error tip with the matching
 * message and stays open. The no button closes without saving.
 */
package com.ralrobex.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.BaseActivity;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.EmailValidator;

public class EmailInputDialog extends BasePopupWindow {
    private TextView errorText;
    private EditText emailInput = (EditText) this.contentView.findViewById(R.id.et_1);
    private EditText confirmInput;
    private LinearLayout normalTipLayout;
    private LinearLayout errorTipLayout;
    private LinearLayout yesLayout;
    private LinearLayout noLayout;

    public EmailInputDialog(BaseActivity context) {
        super(context, R.layout.dlg_email);
        // Only the first field is prefilled. The confirmation field starts empty, so the address
        // must be retyped even to keep the stored one.
        this.emailInput.setText(PreferenceStore.instance.getString("email"));
        this.confirmInput = ((EditText) this.contentView.findViewById(R.id.et_2));
        this.errorText = ((TextView) this.contentView.findViewById(R.id.tv_err_tip));
        this.normalTipLayout = ((LinearLayout) this.contentView.findViewById(R.id.lay_normal_tip));
        this.errorTipLayout = ((LinearLayout) this.contentView.findViewById(R.id.lay_err_tip));
        this.yesLayout = ((LinearLayout) this.contentView.findViewById(R.id.lay_yes));
        this.noLayout = ((LinearLayout) this.contentView.findViewById(R.id.lay_no));
        // Both tip layouts have this listener but fall through the switch in onClick, so tapping
        // them does nothing.
        this.normalTipLayout.setOnClickListener(this);
        this.errorTipLayout.setOnClickListener(this);
        this.yesLayout.setOnClickListener(this);
        this.noLayout.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Adjust-resize, so the keyboard does not cover the fields. The constructor shows the
        // dialog at once.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(this.contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.maskDrak)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
        showAt(Gravity.CENTER);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_yes:
            String email = this.emailInput.getText().toString().trim();
            String confirm = this.confirmInput.getText().toString().trim();
            // Validity is checked first, so an invalid address gets the invalid message even when
            // the two fields also differ.
            if (!EmailValidator.isValid(email)) {
                this.normalTipLayout.setVisibility(View.GONE);
                this.errorTipLayout.setVisibility(View.VISIBLE);
                this.errorText.setText(R.string.email_err_invalid);

            } else if (!email.equals(confirm)) {
                this.normalTipLayout.setVisibility(View.GONE);
                this.errorTipLayout.setVisibility(View.VISIBLE);
                this.errorText.setText(R.string.email_err_no_match);
            } else {
                // The address is stored only when it is valid and both fields match.
                PreferenceStore.instance.putString("email", email);
                // Brings the normal tip back in case an earlier attempt showed an error.
                this.normalTipLayout.setVisibility(View.VISIBLE);
                this.errorTipLayout.setVisibility(View.GONE);
                dismissSafely();
            }
            break;
        case R.id.lay_no:
            dismissSafely();
            break;
        }
    }
}
