/*
 * Binds a list of FeedItem objects to picture-only recommendation rows. Each row's button is given
 * the no_color background and opens the item's detail screen through a FeedRecommendClickListener,
 * which uses the activity held here.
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
import com.tellera.liangpingou.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedRecommendAdapter extends BaseListAdapter {
    int mode = 1;
    private List items;
    Activity activity;


    public FeedRecommendAdapter(Activity activity, int mode) {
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
        FeedRecommendItemView itemView = null;
        if (convertView == null) {
            itemView = new FeedRecommendItemView(activity);
        } else {
            itemView = (FeedRecommendItemView) convertView;
        }
        try {
            FeedItem item = (FeedItem) items.get(position);

            // The recommendation rows use a smaller size suffix than the main feed: a pic of "abc"
            // loads "abc_160_128.jpg" instead of "abc_320_256.jpg".
            String url = item.getPic()+"_160_128.jpg";
            loader.displayImage(url, itemView.picture);
            itemView.itemButton.setBackgroundColor(activity.getResources().getColor(R.color.no_color));
            itemView.itemButton.setOnClickListener(new FeedRecommendClickListener(this,item));


        } catch (Exception e) {

            // Errors are logged only, and the row is returned as it stands.
            Logger.logException(e);
        }
        return itemView;
    }

    public class FeedRecommendItemView extends RelativeLayout {
        public Button itemButton;
        public ImageView picture;

        /**
         * Inflates i_feed_recomment_item and keeps the picture and its overlaying button.
         */
        public FeedRecommendItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_feed_recomment_item,
                    this);
            picture = (ImageView) findViewById(R.id.img_pic);
            itemButton = (Button) findViewById(R.id.btn_item);
        }
    }
}
