/*
 * Handles a back click on an HTML5WebView: a shown custom view is hidden first, otherwise history
 * steps back, and when no step back happens loading stops and the host activity finishes.
 */
package com.tellera.liangpingou.widget;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HTML5WebView webView;
    private final Activity activity;

    BackClickListener(final HTML5WebView webView,final Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (webView.isCustomViewShown()) {
            webView.hideCustomView();
        } else {
            if (webView.canGoBack()) {
                // goBackIfPossible can still return false after canGoBack, so that case also
                // closes the activity.
                if (!webView.goBackIfPossible()) {
                    webView.stopLoading();
                    activity.finish();
                }
            } else {
                webView.stopLoading();
                activity.finish();
            }
        }
    }
}
