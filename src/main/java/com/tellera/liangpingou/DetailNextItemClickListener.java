/*
 * Moves the detail screen to the next older item. It asks the controller's item source for the
 * item older than the current one's date and id, then reopens DetailController with that item's
 * fields as extras. If the current item has no date, or no older item is found, it only logs and
 * shows a toast.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.FeedItem;

/**
 * 详情页下个条目监听
 */
class DetailNextItemClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailNextItemClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        // findOlderThan needs the item's date as a timestamp, so an item without one has no next item.
        if (detailController.feedHolder.item.getDate() == null) {
            Logger.logInfo("date is null");
            detailController.showToast("木有了！");
            return;
        }
        // The current item's millisecond timestamp and its id are the lookup keys.
        FeedItem nextItem = detailController.itemSource.findOlderThan(
                detailController.feedHolder.item.getDate().getTime(),
                detailController.feedHolder.item.getId());
        if (nextItem == null) {
            Logger.logInfo("next object is null");
            detailController.showToast("木有了！");
            return;
        }

        // These keys are what the reopened detail screen receives for the next item.
        Intent intent = new Intent();
        intent.putExtra("ID", nextItem.getId());
        intent.putExtra("Title", nextItem.getTitle());
        intent.putExtra("Intro", nextItem.getIntro());
        intent.putExtra("Pic", nextItem.getPic());
        intent.putExtra("NowPrice", nextItem.getPrice());
        intent.putExtra("UserID", nextItem.getUserId());
        intent.putExtra("UserFace", nextItem.getUserFace());
        intent.putExtra("UserName", nextItem.getUserName());
        intent.setClass(detailController, DetailController.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing DetailController in the
        // task. Stepping through items one after another therefore does not stack detail screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        detailController.startActivity(intent);
        detailController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
