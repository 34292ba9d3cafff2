/*
 * Opens the user center for the seller of the item shown on the detail screen. It sends the
 * seller's id, avatar and name as extras and slides the new screen in from the right.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

/**
 * 详情页用户监听
 */
class DetailSellerClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailSellerClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The keys UserID, UserFace and UserName match those the next-item handler uses when it
        // reopens the detail screen.
        intent.putExtra("UserID", detailController.feedHolder.item.getUserId());
        intent.putExtra("UserFace", detailController.feedHolder.item.getUserFace());
        intent.putExtra("UserName", detailController.feedHolder.item.getUserName());
        intent.setClass(detailController, UserCenterController.class);
        detailController.startActivity(intent);
        detailController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
