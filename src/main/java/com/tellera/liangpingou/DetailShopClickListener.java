/*
 * On a tap of the buy button, records a Baidu Mobile Stats event tagged with the item id, then
 * opens the item's origin URL in the in-app web view titled 商品详情.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * 详情页购买按钮监听
 */
class DetailShopClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailShopClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before navigation, so each tap is counted whether or not the page
        // loads.
        StatService.onEvent(detailController, "detail_buy_click", detailController.feedHolder.item.getId());
        Intent intent = new Intent();
        intent.putExtra("Title", "商品详情");
        intent.putExtra("Source", detailController.feedHolder.item.getOriginUrl());
        intent.setClass(detailController, WebViewController.class);
        // NO_HISTORY finishes the web page once the user moves away from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        detailController.startActivity(intent);
        detailController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
