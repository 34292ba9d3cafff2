/*
 * Binds a list of FeedItem objects to rows of a feed list, where each row is a FeedItemView that
 * inflates its own layout and keeps its child views as public fields. getView reuses a recycled
 * row when the list supplies one, fills its texts and two images from the item at that position,
 * and then attaches fresh listener objects that carry this adapter and the item. Those listeners
 * reach back through the adapter's controller and fragment fields to start activities or call into
 * the fragment. The list must be supplied with setItems before the list view asks for getCount,
 * because items has no initial value.
 */
package com.tellera.liangpingou.feed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.MainController;
import com.tellera.liangpingou.MainFragment;
import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.model.FeedItem;

import java.util.List;

public class FeedAdapter extends BaseListAdapter {

    int defaultType = 0;
    int viewType = 1;
    /**
     * One shared ImageLoader instance loads both the product picture and the avatar for every row.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List items;
    /**
     * The hosting activity, which the listeners use to start screens and to show toasts.
     */
    MainController controller;
    MainFragment fragment;

    public FeedAdapter(MainFragment fragment, int viewType) {
        this.fragment = fragment;
        // The cast requires the fragment to be attached to a MainController when the adapter is
        // built, because getActivity is read only once, here.
        controller = (MainController)fragment.getActivity();
        this.viewType = viewType;
    }

    public void setItems(List items){
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the FeedItem, so a caller that needs the
        // item must index the list it passed to setItems.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(controller, msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItemView itemView = null;
        // With a single row type, any recycled view is one this adapter created, so the cast in
        // the else branch holds.
        if (convertView == null) {
            itemView = new FeedItemView(controller);
        } else {
            itemView = (FeedItemView) convertView;
        }
        try {
            // A position outside the list throws here, and the catch below handles it.
            FeedItem item = (FeedItem) items.get(position);
            itemView.title.setText(ApiUtils.truncate(item.getTitle(),12,"..."));
            itemView.userName.setText(ApiUtils.truncate(item.getUserName(),12,"..."));
            // A recycled row still holds the previous item's listener, so it is removed first;
            // otherwise setChecked would fire toggleLike for the wrong item.
            itemView.favButton.setOnCheckedChangeListener(null);
            itemView.favButton.setChecked(item.getFavStatus()>0);
            // The count and the label are joined directly, so a count of 5 shows as "5喜欢".
            itemView.favButton.setText(item.getFavCount()+"喜欢");

            itemView.commentButton.setText(item.getCommentCount()+"条评论");

            itemView.time.setText(ApiUtils.timeAgo(item.getDate()));
            itemView.intro.setText(ApiUtils.truncate(item.getIntro(),100,"..."));
            itemView.price.setText("￥:"+item.getPrice());

            // The server image path gets a size suffix appended, so a pic value of "abc" loads
            // "abc_320_256.jpg"; the avatar below uses "_80_80.jpg" in the same way.
            imageLoader.displayImage(item.getPic()+"_320_256.jpg",  itemView.picture);
            imageLoader.displayImage(item.getUserFace()+"_80_80.jpg",  itemView.userFace);

            // New listener objects are set on every bind, replacing those of a recycled row so
            // that taps act on the item now shown.
            itemView.picture.setOnClickListener(new FeedDetailClickListener(this,item));
            itemView.buyButton.setOnClickListener(new FeedBuyClickListener(this,item));

            // The favourite listener is attached only after setChecked above, so the state
            // restored from getFavStatus does not count as a user toggle.
            itemView.favButton.setOnCheckedChangeListener(new FeedFavCheckListener(this,item));
            itemView.commentButton.setOnCheckedChangeListener(new FeedCommentCheckListener(this,item));
            itemView.shareButton.setOnCheckedChangeListener(new FeedShareCheckListener(this,item));
        } catch (Exception e) {
            showToast(controller.getResources().getString(R.string.sys_fail)+","
                    +e.getMessage());
            Logger.logException(e);
        }
        return itemView;
    }

    public class FeedItemView extends RelativeLayout {

        public LinearLayout itemLayout;
        public TextView title;
        public TextView userName;
        public TextView time;
        public TextView intro;
        public TextView price;
        public ImageView picture;
        public ImageView userFace;
        public Button buyButton;
        public CheckBox favButton;
        public CheckBox commentButton;
        public CheckBox shareButton;

        /**
         * Inflates i_feed_main_item with this view as the root and looks up each child once, so
         * getView can reach the children without searching again.
         */
        public FeedItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_feed_main_item,
                    this);
            picture = (ImageView) findViewById(R.id.feed_img);
            userFace = (ImageView) findViewById(R.id.feed_userface);
            userName = (TextView) findViewById(R.id.feed_username);
            intro = (TextView) findViewById(R.id.feed_intro);
            price = (TextView) findViewById(R.id.feed_price);
            title = (TextView) findViewById(R.id.feed_title);
            time = (TextView) findViewById(R.id.txt_time);
            favButton = (CheckBox)findViewById(R.id.btnfav);
            shareButton = (CheckBox)findViewById(R.id.btnshare);
            commentButton = (CheckBox)findViewById(R.id.btncomment);
            itemLayout = (LinearLayout) findViewById(R.id.listItemLayout1);
            buyButton = (Button)findViewById(R.id.btnBuy);
        }
    }
}
