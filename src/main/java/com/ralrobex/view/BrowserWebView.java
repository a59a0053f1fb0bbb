/*
 * A WebView subclass that reports page loading to a Handler as numbered messages and keeps the
 * latest title and URL in public fields. configure must run before any page loads: it stores the
 * Handler and installs the two inner clients that send those messages. setLoadImages and
 * onProgressChanged share blockImages, so network images can be held back until a page is mostly
 * loaded. destroyWebView tears the view down, and the view is not usable afterwards.
 */
package com.ralrobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class BrowserWebView extends WebView {
    public boolean titleReady = false;
    public String pageTitle = null;
    public String pageUrl = null;
    private Context context;
    private Handler messageHandler;

    /**
     * True while network images are blocked. It is written only through setLoadImages, and
     * onProgressChanged reads it to lift the block once.
     */
    private boolean blockImages = false;

    public BrowserWebView(Context context) {
        super(context);
        this.context = context;
    }

    public void destroyWebView() {
        // Loads a minimal page and reloads it, so the current page is replaced before the child
        // views are removed and the view is destroyed.
        this.loadData("<a></a>", "text/html", "utf-8");
        this.reload();
        this.removeAllViews();
        this.destroy();
        // Below Jelly Bean, this follows the declared field types from mWebViewCore to
        // sConfigCallback to mBrowserFrame and sets the last one to null on a null target, which
        // succeeds only for a static field. Any reflection failure is ignored.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("sConfigCallback");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Must be called before any page loads, because onProgressChanged and onReceivedTitle use the
     * stored handler without a null check.
     */
    public void configure(Handler handler) {
        this.messageHandler = handler;

        WebSettings webSettings = this.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setPadding(0, 0, 0, 0);
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    public void setLoadImages(boolean load) {
        this.blockImages = !load;
        this.getSettings().setBlockNetworkImage(blockImages);
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return layout;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Message 11 carries the progress in arg1 and is sent on every progress callback.
            // onPageFinished removes any of these still queued.
            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = newProgress;
            // Network images are loaded once a page passes 90% progress; this branch then stays off
            // until blocking is set again.
            if (newProgress >= 90 && blockImages) {
                setLoadImages(true);
            }
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
            titleReady = true;
            pageUrl = getUrl();
            Message msg = new Message();
            msg.what = 10;
            msg.obj = title;
            messageHandler.sendMessage(msg);
            // Each title also schedules an empty message 130 six seconds later. Repeated titles
            // queue one each, since none are removed here.
            messageHandler.sendEmptyMessageDelayed(130, 6000L);
        }

    }

    class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets this view load the link or redirect itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Queued progress messages are dropped first, so none is handled after message
                // 120. Any exception in this block is swallowed.
                messageHandler.removeMessages(11);
                messageHandler.sendEmptyMessage(120);
                super.onPageFinished(view, url);
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(140);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
