/*
 * Reloads the current page of the HTML5WebView on each click, without checking its state.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final HTML5WebView webView;

    ReloadClickListener(final HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.reload();
    }
}
