/*
 * Builds a yes/no popup whose icons, texts and buttons come from a TipData passed to setData,
 * which returns the dialog so calls can be chained. The info and check-tip strings are rendered as
 * HTML. A click on the no or yes row calls the matching TipListener method when a listener is set,
 * and every click then dismisses the popup. showCheck reveals an optional check row and returns it
 * to the caller; checked and checkIcon are public.
 */
package com.ralrobex.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.image.IconCache;
import com.ralrobex.ui.base.BasePopupWindow;
import com.cleaner.booster.speed.junk.memory.R;

public class TipDialog extends BasePopupWindow {

    private ImageView tintIcon;
    private ImageView appIcon;
    private TextView titleText;
    private TextView infoText;
    private TextView yesText;
    private TextView noText;

    private LinearLayout checkLayout;
    public ImageView checkIcon;
    private TextView checkTipText;
    /**
     * Set only by showCheck; no code in this class reads it.
     */
    public boolean checked = false;

    private LinearLayout noLayout;
    private LinearLayout yesLayout;

    private TipListener listener;


    /**
     * Constructing the dialog does not show it; the check row stays in its layout state until
     * showCheck.
     */
    public TipDialog(Context context) {
        super(context, R.layout.dlg_tip);
        tintIcon = (ImageView) contentView.findViewById(R.id.iv_ico_tint);
        appIcon = (ImageView) contentView.findViewById(R.id.iv_ico_app);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        infoText = (TextView) contentView.findViewById(R.id.tv_info);
        yesText = (TextView) contentView.findViewById(R.id.tv_yes);
        noText = (TextView) contentView.findViewById(R.id.tv_no);
        checkLayout = (LinearLayout) contentView.findViewById(R.id.lay_check);
        noLayout = (LinearLayout) contentView.findViewById(R.id.lay_no);
        yesLayout = (LinearLayout) contentView.findViewById(R.id.lay_yes);
        noLayout.setOnClickListener(this);
        yesLayout.setOnClickListener(this);

        checkIcon = (ImageView) contentView.findViewById(R.id.iv_check);
        checkTipText = (TextView) contentView.findViewById(R.id.tv_check_tip);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.lightMask)));
        setAnimationStyle(R.style.pop_anim_bottom_style);
    }

    /**
     * The icon is the iconRes the caller passes, and no click listener is set on the returned row
     * here.
     */
    public LinearLayout showCheck(String tip, int iconRes, boolean checked) {
        this.checked = checked;
        checkLayout.setVisibility(View.VISIBLE);
        checkTipText.setText(Html.fromHtml(tip));
        checkIcon.setImageResource(iconRes);
        return checkLayout;
    }

    public TipDialog setData(TipListener listener, TipData data) {
        this.listener = listener;
        // A zero iconRes or a null packageName leaves that icon in its layout state. Icons are
        // only ever made visible here and never hidden again, so reusing the dialog keeps icons
        // from earlier data.
        if (data.iconRes != 0) {
            tintIcon.setImageResource(data.iconRes);
            tintIcon.setVisibility(View.VISIBLE);
        }
        if (data.packageName != null) {
            IconCache.loadIcon(appIcon, data.packageName, true);
            appIcon.setVisibility(View.VISIBLE);
        }

        titleText.setText(data.title);
        // info is parsed as HTML, so markup such as bold tags is rendered rather than shown as
        // text.
        infoText.setText(Html.fromHtml(data.info));
        noText.setText(data.noText);
        // A null yesText hides the yes row and leaves a single-button tip; the no text is always
        // set.
        if (data.yesText == null) {
            yesLayout.setVisibility(View.GONE);
        } else {
            yesLayout.setVisibility(View.VISIBLE);
            yesText.setText(data.yesText);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // Without a listener, a tap only closes the popup.
        if (listener != null) {
            switch (v.getId()) {

                case R.id.lay_no:
                    listener.onNo();
                    break;
                case R.id.lay_yes:
                    listener.onYes();
                    break;
            }
        }
        dismissSafely();
    }

    public interface TipListener {
        void onNo();

        void onYes();
    }

    /**
     * The fields are package-private and read by setData. The constructor takes noText before
     * yesText, the reverse of the field order.
     */
    public static class TipData {
        String title;
        String info;
        String yesText;
        String noText;
        int iconRes;
        String packageName;

        public TipData(int iconRes, String packageName, String title, String info, String noText, String yesText) {
            this.iconRes = iconRes;
            this.packageName = packageName;
            this.title = title;
            this.info = info;
            this.noText = noText;
            this.yesText = yesText;
        }
    }
}
