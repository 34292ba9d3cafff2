/*
 * Opens the user centre for a user in the likers list, passing their id, avatar and name.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.UserCenterController;
import com.tellera.liangpingou.model.LikedUser;

class FeedLikerClickListener implements View.OnClickListener
{
    final FeedLikersAdapter adapter;
    private final LikedUser liker;

    FeedLikerClickListener(FeedLikersAdapter adapter, LikedUser liker){
        this.adapter = adapter;
        this.liker = liker;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("UserID",liker.userId);
        intent.putExtra("UserFace",liker.userFace);
        intent.putExtra("UserName",liker.userName);
        // The activity comes from the adapter, so the screen opens from whichever activity built
        // that FeedLikersAdapter.
        intent.setClass(adapter.activity, UserCenterController.class);

        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

    }
}
