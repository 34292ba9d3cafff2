/*
 * Binds a list of RecommendItem objects to compact rows that each show an icon and a short title.
 * It follows the same recycle-then-fill pattern as the other feed adapters. The image is loaded
 * through the inherited loader, and the file name used depends on whether the item has a course
 * id.
 */
package com.tellera.liangpingou.feed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.model.RecommendItem;

import java.util.List;

public class FeedClassAdapter extends BaseListAdapter {

    int defaultType = 0;
    int viewType = 1;
    int selected = -1;
    private List items;
    private Activity activity;

    /**
     * The items list is not created here, so setItems must run before getCount is called.
     */
    public FeedClassAdapter(Activity activity, int viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    public void setItems(List items){
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(activity, msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FeedClassItemView itemView = null;
        if (convertView == null) {
            // Each recycled view is a FeedClassItemView, because this is the only row type the
            // adapter creates.
            itemView = new FeedClassItemView(activity);
        } else {
            itemView = (FeedClassItemView) convertView;
        }
        try {
            RecommendItem item = (RecommendItem) items.get(position);
            String pic = item.getPic();
            // A non-empty course id selects a variant image: a pic of "abc" becomes "abc-25.png",
            // while an empty id loads the pic path unchanged.
            if (item.getCourseId().length()>0){
                pic +="-25.png";
            }
            
            loader.displayImage(pic, itemView.icon);
            // The title is truncated with a limit of 5 and a "..." suffix, to suit the narrow row.
            itemView.title.setText(ApiUtils.truncate(item.getTitle(),5,"..."));

        } catch (Exception e) {
            // A failure shows the sys_fail text and the exception message in a top toast, then
            // logs the exception.
            showToast(activity.getResources().getString(R.string.sys_fail) + ","
                    +e.getMessage());
            Logger.logException(e);
        }
        return itemView;
    }

    public class FeedClassItemView extends RelativeLayout {

        public LinearLayout layout;
        public TextView title;
        public ImageView icon;

        /**
         * Inflates i_feed_class_item into this view and keeps its icon, title and container for
         * getView.
         */
        public FeedClassItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_feed_class_item,
                    this);
            icon = (ImageView) findViewById(R.id.iv_face);
            title = (TextView) findViewById(R.id.tv_nick);
            layout = (LinearLayout) findViewById(R.id.feed_class_item_layout);

        }
    }
}
