package app.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseDialog;
import base.DialogHost;
import browser.PageInfo;

/**
 * An in-app web page (the privacy policy, the terms of service): the page's title in the title
 * bar, the page below. Links open inside the same view; back closes the window.
 */
@SuppressLint("ViewConstructor")
public class WebPageWindow extends BaseDialog {
    public final PageInfo pageInfo;
    public final WebView webView;

    public WebPageWindow(Context context, DialogHost host, PageInfo pageInfo) {
        super(context, host);
        this.pageInfo = pageInfo;
        if (pageInfo.title != null) {
            getTitleBarInner().setTitle(pageInfo.title);
        }
        webView = new WebView(context);
        webView.setBackgroundColor(Color.WHITE);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (pageInfo.url != null) {
            webView.loadUrl(pageInfo.url);
        }
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Once the window is gone the page stops loading and frees its resources.
        if (state == STATE_DETACHED) {
            webView.destroy();
        }
    }
}
