/*
 * Shows a list of LikedUser records as rows with an avatar, a name and an intro, and gives each
 * row a tap handler built from this adapter and that row's user. setUsers swaps in the list that
 * getCount and getView read. getView either reuses a recycled UserItemView or builds a new one,
 * then binds it.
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
import com.tellera.liangpingou.model.LikedUser;
import com.tellera.liangpingou.widget.KActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a follow or fans list; a row tap opens that user's center.
 */
public class UserListAdapter extends BaseListAdapter {
    /**
     * Starts empty so getCount returns 0 before setUsers is called; setUsers stores the caller's
     * list itself, not a copy.
     */
    private List users;
    KActivity activity;

    public UserListAdapter(KActivity activity, int mode) {
        this.activity = activity;
        users = new ArrayList();
    }

    public void setUsers(List users){
        this.users = users;
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserItemView itemView = null;
        if (convertView == null) {
            itemView = new UserItemView(activity);
        } else {
            // The cast expects every recycled view to be one that this adapter built.
            itemView = (UserItemView) convertView;
        }
        // Any failure while binding, such as an element that is not a LikedUser, is logged and the
        // view is still returned, so a reused view keeps what it showed before.
        try {
            LikedUser user = (LikedUser) users.get(position);

            // The avatar URL is userFace with the 80x80 suffix appended, so ".../u1" becomes
            // ".../u1_80_80.jpg"; loader comes from the base class.
            loader.displayImage(user.userFace+"_80_80.jpg", itemView.avatar);
            itemView.userName.setText(user.userName);
            itemView.intro.setText(user.intro);

            itemView.itemLayout.setOnClickListener(new UserItemClickListener(this,user));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return itemView;
    }

    public class UserItemView extends RelativeLayout {

        public LinearLayout itemLayout;
        public ImageView avatar;
        public TextView userName;
        public TextView intro;

        public UserItemView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.i_user_item,
                    this);
            itemLayout = (LinearLayout) findViewById(R.id.item_layout);
            avatar = (ImageView) findViewById(R.id.img_userface);
            userName = (TextView) findViewById(R.id.txt_username);
            intro = (TextView) findViewById(R.id.txt_userintro);
        }
    }
}
