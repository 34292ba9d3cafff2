/*
 * Turns a row tap in the photo picker list into a call on the dialog's ISimpleDialogListener, then
 * dismisses the dialog.
 */
package com.tellera.liangpingou.widget;

import android.view.View;
import android.widget.AdapterView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

class PhotoPickerItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoPickerDialog dialog;

    PhotoPickerItemClickListener(PhotoPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row 0 (camera) calls onPositiveButtonClicked(0), and row 1 (album) or any later row
        // calls onNegativeButtonClicked(0). The dialog is dismissed even when no listener is
        // attached.
        if (position >= 1) {
            ISimpleDialogListener listener = dialog.getDialogListener();
            if (listener != null) {
                listener.onNegativeButtonClicked(0);
            }
            dialog.dismiss();
        } else {
            ISimpleDialogListener listener = dialog.getDialogListener();
            if (listener != null) {
                listener.onPositiveButtonClicked(0);
            }
            dialog.dismiss();
        }
    }
}
