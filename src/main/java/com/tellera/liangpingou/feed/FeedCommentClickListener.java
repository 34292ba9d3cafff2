/*
 * Decides, when a comment row is tapped, whether the current user may delete that comment or may
 * only report it.
 */
package com.tellera.liangpingou.feed;

import android.view.View;

import com.tellera.liangpingou.model.CommentItem;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.widget.DeleteCommentDialog;
import com.tellera.liangpingou.widget.ReportCommentDialog;

class FeedCommentClickListener implements View.OnClickListener
{
    final FeedCommentAdapter adapter;
    private final CommentItem comment;

    FeedCommentClickListener(FeedCommentAdapter adapter, CommentItem comment){
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v){
        // the author of a comment may delete it, anyone else may report it
        UserSession session = UserSession.restore();
        // The null test comes first, so a missing session goes straight to reporting without
        // reading userId.
        if ((session==null) ||(!session.userId.equals(comment.userId))){
            ReportCommentDialog.launch(adapter.activity, this.comment.id);
        }else{
            DeleteCommentDialog.launch(adapter.activity, this.comment.id);
        }
    }

}
