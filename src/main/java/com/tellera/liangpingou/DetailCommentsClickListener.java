/*
 * Opens the comment list for the item shown on the detail screen, passing its id under the FeedID
 * extra, with a slide-in-from-right transition.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

/**
 * 详情页评论监听
 */
class DetailCommentsClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailCommentsClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("FeedID", detailController.feedHolder.item.getId());
        intent.setClass(detailController, CommentListController.class);
        detailController.startActivity(intent);
        // Called right after startActivity so the animation applies to this launch.
        detailController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
