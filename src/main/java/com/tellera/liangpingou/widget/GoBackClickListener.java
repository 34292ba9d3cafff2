/*
 * Steps the HTML5WebView back one page on click; with no history nothing happens and the activity
 * stays open.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
    final HTML5WebView webView;

    GoBackClickListener(final HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBackIfPossible();
        }
    }
}
