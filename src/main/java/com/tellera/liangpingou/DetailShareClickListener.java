package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.CommentDialog;

class DetailShareClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailShareClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        // Despite the share name, this opens the comment dialog for the current item.
        CommentDialog.launch(detailController, detailController.feedHolder.item.getId());
    }
}
