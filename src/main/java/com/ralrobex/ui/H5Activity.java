/*
 * Shows a web page in a BrowserWebView created in code, with the title and address taken from the
 * "TITLE" and "URL" intent extras. The view is added to the flay_main container and given the
 * handler through configure. onDestroy tears it down with destroyWebView, and the header back
 * control just finishes the activity.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.ui.base.StatusBarHelper;
import com.ralrobex.view.BrowserWebView;
import com.cleaner.booster.speed.junk.memory.R;

public class H5Activity extends ClickBindingActivity {

    private BrowserWebView webView;
    private FrameLayout container;
    private TextView titleView;

    /**
     * Handler passed to the web view. Its switch has only a default case, so every message it
     * receives is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_h5);
        StatusBarHelper.setup(this);
        bindClick(R.id.lay_back);

        container = (FrameLayout) this.findViewById(R.id.flay_main);
        titleView = (TextView) this.findViewById(R.id.tv_header_title);
        webView = new BrowserWebView(this);
        container.addView(webView);
        webView.configure(handler);

        Intent intent = getIntent();
        // Both values come from the launching intent; getStringExtra returns null when a key is
        // absent.
        titleView.setText(intent.getStringExtra("TITLE"));
        webView.loadUrl(intent.getStringExtra("URL"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroyWebView();
    }

}
