/*
 * Starts DetailController for the product an event refers to, passing its ID, title, intro and
 * picture as extras, then plays the slide-in-from-right transition.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.DetailController;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.model.EventItem;

/**
 * Opens the detail screen of the product an event is about.
 */
class EventDetailClickListener implements View.OnClickListener
{
    final EventListAdapter adapter;
    private final EventItem event;

    EventDetailClickListener(EventListAdapter adapter, EventItem event){
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        // These are keys DetailController reads; no price or seller is passed, so those show
        // defaults until its detail request returns.
        intent.putExtra("ID", event.entInfoId);
        intent.putExtra("Title", event.entTitle);
        intent.putExtra("Intro", event.entIntro);
        intent.putExtra("Pic", event.entPic);
        intent.setClass(adapter.activity, DetailController.class);

        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
