package com.tellera.liangpingou.widget;

import android.view.View;

/**
 * Forwards a click on the retry view to the list's loadMoreListener, if one is set.
 */
class RefreshListRetryListener implements View.OnClickListener {

    final LazyRefreshListView listView;

    RefreshListRetryListener(LazyRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {

        if (listView.loadMoreListener != null) {
            listView.loadMoreListener.onLoadMore();
        }
    }
}
