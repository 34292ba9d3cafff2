/*
 * Reads the signature typed into the edit dialog, checks its length and starts the save.
 */
package com.tellera.liangpingou.widget;

import android.view.View;
import android.widget.EditText;

import com.tellera.liangpingou.R;

class SaveClickListener implements View.OnClickListener {
    final SignatureEditDialog dialog;

    SaveClickListener(SignatureEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText signatureInput = (EditText) dialog.editView.findViewById(R.id.txt_comment);
        // Stored on the dialog because SaveSignatureTask sends this text and later writes it into
        // the session.
        dialog.editedSignature = signatureInput.getText().toString();

        // Over 150 characters only shows a toast and the dialog stays open; exactly 150 is saved.
        if (dialog.editedSignature.length() > 150) {
            dialog.showToast("输入的签名过长！");
        } else {
            dialog.new SaveSignatureTask().execute(new Void[0]);
        }
    }
}
