/*
 * A click listener whose onClick does nothing, so a view bound to it takes clicks without any
 * effect.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final HTML5WebView webView;

    NoOpClickListener(final HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // noop
    }
}
