/*
 * Starts UserCenterController for the tapped user, passing the user's ID, face and name as extras,
 * then plays the slide-in-from-right transition.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.UserCenterController;
import com.tellera.liangpingou.model.LikedUser;

/**
 * Opens the user center of a user in a follow or fans list.
 */
class UserItemClickListener implements View.OnClickListener
{
    /**
     * The adapter supplies the activity that starts the screen; the user is fixed when the row is
     * bound.
     */
    final UserListAdapter adapter;
    private final LikedUser user;

    UserItemClickListener(UserListAdapter adapter, LikedUser user){
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("UserID",user.userId);
        intent.putExtra("UserFace",user.userFace);
        intent.putExtra("UserName",user.userName);
        intent.setClass(adapter.activity, UserCenterController.class);

        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
