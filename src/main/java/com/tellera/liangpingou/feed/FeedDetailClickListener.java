/*
 * Opens the detail screen for a feed item when its picture is tapped. The item's id, text,
 * picture, price and owner fields are copied into the intent under the same keys that
 * FeedRecommendClickListener sends, so both paths feed DetailController the same extras.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.tellera.liangpingou.DetailController;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.model.FeedItem;

class FeedDetailClickListener implements View.OnClickListener
{
    final FeedAdapter adapter;
    private final FeedItem item;

    FeedDetailClickListener(FeedAdapter adapter, FeedItem item){
        this.adapter =adapter;
        this.item =item;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        intent.setClass(adapter.controller, DetailController.class);

        intent.putExtra("ID", item.getId());
        intent.putExtra("Title", item.getTitle());
        intent.putExtra("Intro", item.getIntro());
        intent.putExtra("Pic", item.getPic());
        // The price goes under the key "NowPrice", not "Price".
        intent.putExtra("NowPrice", item.getPrice());

        intent.putExtra("UserFace", item.getUserFace());
        intent.putExtra("UserID", item.getUserId());
        intent.putExtra("UserName", item.getUserName());

        adapter.controller.startActivity(intent);
        adapter.controller.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

        // Writes an info line under the tag "xp" on each tap.
        Log.i("xp", "item clik ");

    }
}
