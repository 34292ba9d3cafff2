/*
 * Opens the comment dialog from the detail screen, using the id of the item it currently shows as
 * the feed id.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.CommentDialog;

class DetailPostCommentClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailPostCommentClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        CommentDialog.launch(detailController, detailController.feedHolder.item.getId());
    }
}
