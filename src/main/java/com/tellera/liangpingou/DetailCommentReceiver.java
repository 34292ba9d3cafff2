package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailCommentReceiver extends BroadcastReceiver {

    DetailController detailController;

    DetailCommentReceiver(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A posted or deleted comment changes the comment count, so the detail is loaded again.
        if ("com.tellera.liangpingou.sendcomment".equals(intent.getAction())) {
            detailController.loadDetail();
        }
    }
}
