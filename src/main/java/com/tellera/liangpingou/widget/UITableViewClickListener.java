/*
 * Reports a click on a table row to the UITableView's itemClickListener, passing the position that
 * bindIconTextItem stored in the row's tag; it does nothing when no listener is set.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class UITableViewClickListener implements View.OnClickListener{

    final UITableView tableView;

    UITableViewClickListener(UITableView tableView) {
        this.tableView = tableView;
    }

    @Override
    public void onClick(View view) {

        if (tableView.itemClickListener != null) {
        	tableView.itemClickListener.onItemClick((Integer) view.getTag());
        }
    }
};
