/*
 * Binds a list of CommentItem objects to rows that show a rounded avatar, the comment text, the
 * author name and a relative time. Each bind attaches two listeners. The avatar opens the author's
 * user centre, and the row body opens a report or delete dialog, both through the KActivity held
 * here. The fields of CommentItem are read directly rather than through getters.
 */
package com.tellera.liangpingou.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.model.CommentItem;
import com.tellera.liangpingou.widget.KActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentAdapter extends BaseListAdapter {
    /**
     * Set by the constructor but not read by any code in this class.
     */
    int mode = 1;
    private List items;
    KActivity activity;


    public FeedCommentAdapter(KActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        // Starting with an empty list lets getCount return 0 before setItems is first called.
        items = new ArrayList();
    }

    public void setItems(List items){
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FeedCommentItemView itemView = null;
        if (convertView == null) {
            itemView = new FeedCommentItemView(activity);
        } else {
            itemView = (FeedCommentItemView) convertView;
        }
        try {
            CommentItem item = (CommentItem) items.get(position);

            // The options are rebuilt on every bind; they cache the image in memory and on disc
            // and draw it with rounded corners of radius 30.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(30))
                    .build();
            // An avatar path of "abc" loads "abc_80_80.jpg", the same size suffix FeedAdapter uses
            // for avatars.
            String url = item.userFace+"_80_80.jpg";
            loader.displayImage(url, itemView.avatar, options);
            itemView.content.setText(item.content);
            itemView.userName.setText(item.userName);
            itemView.time.setText(ApiUtils.timeAgo(item.date));

            // Both listeners are replaced on each bind, so a recycled row acts on its current
            // comment.
            itemView.avatar.setOnClickListener(new FeedCommentUserClickListener(this,item));

            itemView.itemLayout.setOnClickListener(new FeedCommentClickListener(this,item));

        } catch (Exception e) {

            // Errors are only logged here; unlike FeedAdapter, no toast is shown.
            Logger.logException(e);
        }
        return itemView;
    }

    public class FeedCommentItemView extends RelativeLayout {

        public LinearLayout itemLayout;
        public TextView content;
        public TextView userName;
        public TextView time;
        public ImageView avatar;

        /**
         * Inflates i_feedcomment_item into this view; the comment body is shown in the view with
         * id txt_title.
         */
        public FeedCommentItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_feedcomment_item,
                    this);
            avatar = (ImageView) findViewById(R.id.img_userface);
            time = (TextView) findViewById(R.id.txt_time);
            userName = (TextView) findViewById(R.id.txt_username);
            content = (TextView) findViewById(R.id.txt_title);
            itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        }
    }
}
