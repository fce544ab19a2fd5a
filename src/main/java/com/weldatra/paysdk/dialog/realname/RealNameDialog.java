/*
 * Puts a WebView with JavaScript on into a dialog and starts loading the given page as soon as the
 * dialog is built. A forced check makes it non-cancellable, and the full-screen option stretches
 * the window to the whole screen once shown.
 */
package com.weldatra.paysdk.dialog.realname;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The real-name check page. A forced check can't be closed until it is done.
 */
public class RealNameDialog extends Dialog {
    private final WebView webView;
    private final boolean fullScreen;

    public RealNameDialog(Context context, int theme, String url, boolean forced) {
        this(context, theme, url, forced, false);
    }

    public RealNameDialog(Context context, int theme, String url, boolean forced, boolean fullScreen) {
        super(context, theme);
        this.fullScreen = fullScreen;
        // With forced true, back presses and outside taps do nothing, so only code can close the
        // dialog.
        setCancelable(!forced);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void show() {
        super.show();
        // The size is set once the dialog is showing, so it replaces the layout the window got at
        // show.
        if (fullScreen) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
