/*
 * Closes the web page screen on click: loading in the HTML5WebView is stopped before the host
 * activity finishes, whatever the page history holds.
 */
package com.tellera.liangpingou.widget;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HTML5WebView webView;
    private final Activity activity;

    CloseClickListener(final HTML5WebView webView,final Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        webView.stopLoading();
        activity.finish();
    }

}
