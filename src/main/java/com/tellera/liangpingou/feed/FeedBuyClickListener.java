/*
 * Opens the product's source page in a WebViewController when the buy button of a feed row is
 * tapped, after recording a "list_buy_click" statistics event labelled with the item's id.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.WebViewController;
import com.tellera.liangpingou.model.FeedItem;

class FeedBuyClickListener implements View.OnClickListener
{
    final FeedAdapter adapter;
    private final FeedItem item;

    FeedBuyClickListener(FeedAdapter adapter, FeedItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        StatService.onEvent(adapter.controller,"list_buy_click", item.getId());
        Intent intent = new Intent();
        intent.putExtra("Title","商品详情");
        intent.putExtra("Source",item.getOriginUrl());
        intent.setClass(adapter.controller, WebViewController.class);
        // With NO_HISTORY the web page is not kept on the back stack, so once the user leaves it,
        // it is finished and does not come back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        adapter.controller.startActivity(intent);
        // This must follow startActivity directly to replace the default transition with a slide
        // in from the right.
        adapter.controller.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
