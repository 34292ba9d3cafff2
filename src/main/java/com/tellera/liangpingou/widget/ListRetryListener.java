package com.tellera.liangpingou.widget;

import android.view.View;

/**
 * Forwards a click on the list's retry view to the list's loadMoreListener, if one is set.
 */
class ListRetryListener implements View.OnClickListener {

    final LazyPullToRefreshListView listView;

    ListRetryListener(LazyPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {

        if (listView.loadMoreListener != null) {
            listView.loadMoreListener.onLoadMore();
        }
    }
}
