/*
 * Forwards a click to the clickListener of the UIButton it holds, passing that UIButton instead of
 * the clicked view; it does nothing when clickListener is null.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class UIButtonClickListener implements View.OnClickListener{

    final UIButton button;

    UIButtonClickListener(UIButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {

        if (button.clickListener != null) {
        	button.clickListener.onClick(button);
        }
    }
};
