/*
 * Moves the HTML5WebView forward one page on click, doing nothing when there is no forward
 * history.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener {
    final HTML5WebView webView;

    GoForwardClickListener(final HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }
}
