/*
 * Click handler that passes the back action to the detail controller's goBack method.
 */
package com.tellera.liangpingou;

import android.view.View;

/**
 * 详情页返回监听
 */
class DetailBackClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailBackClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        detailController.goBack();
    }
}
