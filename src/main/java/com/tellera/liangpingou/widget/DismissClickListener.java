/*
 * Dismisses the nickname edit dialog on click, with no other action taken on its contents.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EditNicknameDialog dialog;

    DismissClickListener(EditNicknameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
