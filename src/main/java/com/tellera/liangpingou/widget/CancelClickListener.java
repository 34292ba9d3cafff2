/*
 * Closes the signature edit dialog when its cancel button is clicked, leaving any typed text
 * unsaved.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SignatureEditDialog dialog;

    CancelClickListener(SignatureEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
