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
        // The send-comment action is matched but nothing is done for it yet.
        if ("com.tellera.liangpingou.sendcomment".equals(intent.getAction())) {
        }
    }
}
