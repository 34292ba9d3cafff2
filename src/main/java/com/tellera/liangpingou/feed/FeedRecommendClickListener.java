/*
 * Opens the detail screen for a recommended item, sending the same extras that
 * FeedDetailClickListener sends.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.DetailController;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.model.FeedItem;

class FeedRecommendClickListener implements View.OnClickListener
{
    final FeedRecommendAdapter adapter;
    private final FeedItem recommend;

    FeedRecommendClickListener(FeedRecommendAdapter adapter,FeedItem recommend){
        this.adapter =adapter;
        this.recommend =recommend;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        intent.putExtra("ID", recommend.getId());
        intent.putExtra("Title", recommend.getTitle());
        intent.putExtra("Intro", recommend.getIntro());
        intent.putExtra("Pic", recommend.getPic());
        intent.putExtra("NowPrice", recommend.getPrice());
        intent.putExtra("UserID", recommend.getUserId());
        intent.putExtra("UserFace", recommend.getUserFace());
        intent.putExtra("UserName", recommend.getUserName());
        intent.setClass(adapter.activity, DetailController.class);
        // With CLEAR_TOP, if a DetailController is already in the task, the activities above it
        // are closed and it receives this intent, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        adapter.activity.startActivity(intent);
        // Must follow startActivity for the slide transition to apply.
        adapter.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
