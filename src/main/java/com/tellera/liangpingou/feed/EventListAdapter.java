/*
 * Fills the rows of a list of events. getView reuses a passed row view or inflates a new
 * EventItemView, binds the EventItem at that position and sets a click listener that opens the
 * product's detail. setItems swaps in the caller's list, which getCount reads from then on; the
 * adapter does not notify itself of the change.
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

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.EventItem;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.widget.KActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a user's events; a row tap opens the product's detail.
 */
public class EventListAdapter extends BaseListAdapter {
    private List items;
    /**
     * Package-visible so EventDetailClickListener can start activities through it.
     */
    KActivity activity;

    public EventListAdapter(KActivity activity, int mode) {
        this.activity = activity;
        items = new ArrayList();
    }

    public void setItems(List items){
        // The list is kept as given, not copied, so the caller's later changes appear after
        // notifyDataSetChanged.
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
        EventItemView itemView = null;
        if (convertView == null) {
            itemView = new EventItemView(activity);
        } else {
            // A recycled row is cast to EventItemView, the only kind of view this adapter creates.
            itemView = (EventItemView) convertView;
        }
        try {
            EventItem item = (EventItem) items.get(position);

            loader.displayImage(item.userFace+"_80_80.jpg", itemView.avatar);
            loader.displayImage(item.entPic+"_160_128.jpg", itemView.picture);
            itemView.userName.setText(item.userName);
            itemView.time.setText(ApiUtils.timeAgo(item.createDate));
            itemView.title.setText(item.title);
            itemView.entTitle.setText(item.entTitle);
            itemView.counts.setText(item.favCount+"喜欢  "+item.commentCount+"条评论");

            // A fresh listener is set on each bind so a reused row opens the item it shows now,
            // not the one it showed before.
            itemView.itemLayout.setOnClickListener(new EventDetailClickListener(this,item));
        } catch (Exception e) {
            // Any failure, such as a non-EventItem in the list, is logged and the row is still
            // returned showing whatever it held last.
            Logger.logException(e);
        }
        return itemView;
    }

    public class EventItemView extends RelativeLayout {

        public LinearLayout itemLayout;
        public ImageView avatar;
        public ImageView picture;
        public TextView userName;
        public TextView time;
        public TextView title;
        public TextView entTitle;
        public TextView counts;

        public EventItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the row layout into this view itself, so the findViewById calls below
            // search its children.
            inflater.inflate(R.layout.i_event_item,
                    this);
            itemLayout = (LinearLayout) findViewById(R.id.item_layout);
            avatar = (ImageView) findViewById(R.id.img_userface);
            picture = (ImageView) findViewById(R.id.img_pic);
            userName = (TextView) findViewById(R.id.txt_username);
            time = (TextView) findViewById(R.id.txt_time);
            title = (TextView) findViewById(R.id.txt_title);
            entTitle = (TextView) findViewById(R.id.txt_ent_title);
            counts = (TextView) findViewById(R.id.txt_counts);
        }
    }
}
