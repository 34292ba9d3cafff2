/*
 * Opens the user centre for a comment's author when that author's avatar is tapped, passing the
 * author's id, avatar and name as extras.
 */
package com.tellera.liangpingou.feed;

import android.content.Intent;
import android.view.View;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.UserCenterController;
import com.tellera.liangpingou.model.CommentItem;

class FeedCommentUserClickListener implements View.OnClickListener
{
    final FeedCommentAdapter adapter;
    private final CommentItem comment;

    FeedCommentUserClickListener(FeedCommentAdapter adapter, CommentItem comment){
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent();
        intent.putExtra("UserID",comment.userId);
        intent.putExtra("UserFace",comment.userFace);
        intent.putExtra("UserName",comment.userName);
        intent.setClass(adapter.activity,UserCenterController.class);

        adapter.activity.startActivity(intent);
        // Called right after startActivity so that the slide-in animation replaces the default
        // transition.
        adapter.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
