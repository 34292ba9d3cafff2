/*
 * Gates the like action on a stored login. If no UserSession can be restored it opens the login
 * screen; otherwise it starts the controller's LikeTask.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.model.UserSession;

/**
 * 详情页监听：未登录时跳转登录页，否则执行任务
 */
class DetailLikeClickListener implements View.OnClickListener {

    DetailController detailController;

    DetailLikeClickListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.restore() == null) {
            Intent intent = new Intent();
            intent.setClass(detailController.getActivity(), UserLogonController.class);
            // FLAG_ACTIVITY_NO_HISTORY finishes the login screen once the user leaves it, so it
            // never stays on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            detailController.startActivity(intent);
            detailController.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // The like task takes the item currently shown in the detail view.
            detailController.new LikeTask().execute(detailController.feedHolder.item);
        }
    }
}
