/*
 * Opens the comment dialog for the controller's current feed when the submit view is clicked, with
 * the controller as the dialog's host.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.CommentDialog;

class CommentSubmitListener implements View.OnClickListener {

    CommentListController commentController;

    CommentSubmitListener(CommentListController controller) {
        commentController = controller;
    }

    @Override
    public void onClick(View v) {
        CommentDialog.launch(commentController, commentController.feedId);
    }
}
