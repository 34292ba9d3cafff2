/*
 * Passes every change of a feed row's favourite checkbox to the fragment's toggleLike for that
 * item.
 */
package com.tellera.liangpingou.feed;

import android.widget.CompoundButton;

import com.tellera.liangpingou.model.FeedItem;

class FeedFavCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final FeedAdapter adapter;
    private final FeedItem item;

    FeedFavCheckListener(FeedAdapter adapter, FeedItem item){
        this.adapter = adapter;
        this.item = item;
    }



    public void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // The checked argument is not read, so the fragment receives the same call for both liking
        // and unliking.
        adapter.fragment.toggleLike(this.item);
    }
}
