/*
 * Closes the detail screen on click by finishing the controller, then applies the slide-right exit
 * animation.
 */
package com.tellera.liangpingou;

import android.view.View;

/**
 * 详情页关闭监听
 */
class DetailCloseClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailCloseClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        detailController.finish();
        // Called after finish so that the transition applies to this exit.
        detailController.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
