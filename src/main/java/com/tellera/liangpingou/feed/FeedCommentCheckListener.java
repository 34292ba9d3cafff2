/*
 * Opens the comment list for a feed item whenever its comment checkbox changes state, passing the
 * item's id as "FeedID".
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.widget.CompoundButton;

import com.tellera.liangpingou.CommentListController;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.model.FeedItem;

class FeedCommentCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final FeedAdapter adapter;
    private final FeedItem item;

    FeedCommentCheckListener(FeedAdapter adapter, FeedItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // The new checked state is ignored, so every tap, whether it checks or unchecks the box,
        // opens the list.
        Intent intent = new Intent();
        intent.putExtra("FeedID",item.getId());
        intent.setClass(adapter.controller, CommentListController.class);
        adapter.controller.startActivity(intent);
        adapter.controller.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
