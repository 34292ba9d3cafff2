/*
 * Hands the feed item to the fragment's setProduct whenever the share checkbox of a row changes
 * state.
 */
package com.tellera.liangpingou.feed;

import android.widget.CompoundButton;

import com.tellera.liangpingou.model.FeedItem;

class FeedShareCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final FeedAdapter adapter;
    private final FeedItem item;

    FeedShareCheckListener(FeedAdapter adapter, FeedItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // The isChecked argument is ignored, so both checking and unchecking make the same call.
        adapter.fragment.setProduct(item);
    }
}
