/*
 * Binds a list of LikedUser objects to avatar-only rows. Each row's button is made see-through and
 * opens that user's centre through a FeedLikerClickListener, which reads the activity field kept
 * here.
 */
package com.tellera.liangpingou.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.LikedUser;

import java.util.ArrayList;
import java.util.List;

public class FeedLikersAdapter extends BaseListAdapter {
    int mode = 1;
    private List items;
    Activity activity;


    public FeedLikersAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        // Starting with an empty list lets getCount return 0 before setItems is called.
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
        FeedLikerItemView itemView = null;
        if (convertView == null) {
            itemView = new FeedLikerItemView(activity);
        } else {
            itemView = (FeedLikerItemView) convertView;
        }
        try {
            LikedUser item = (LikedUser) items.get(position);

            String url = item.userFace+"_80_80.jpg";
            // An avatar path of "abc" loads "abc_80_80.jpg".
            loader.displayImage(url, itemView.avatar);
            // The button takes its background from the no_color resource, so the avatar beneath it
            // stays visible while the button still receives taps.
            itemView.itemButton.setBackgroundColor(activity.getResources().getColor(R.color.no_color));

            // The listener is replaced on every bind, so a recycled row opens the user it now
            // shows.
            itemView.itemButton.setOnClickListener(new FeedLikerClickListener(this,item));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return itemView;
    }

    public class FeedLikerItemView extends RelativeLayout {
        public Button itemButton;
        public ImageView avatar;

        /**
         * Inflates i_feed_likers_item and keeps the avatar image and the button that covers it.
         */
        public FeedLikerItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_feed_likers_item,
                    this);
            avatar = (ImageView) findViewById(R.id.img_userface);
            itemButton = (Button) findViewById(R.id.btn_item);
        }
    }
}
