package com.tellera.liangpingou.widget;

import android.view.View;

/**
 * Forwards a click on the grid's retry view to the grid's loadMoreListener, if one is set.
 */
class GridRetryListener implements View.OnClickListener {

    final LazyPullToRefreshGridView gridView;

    GridRetryListener(LazyPullToRefreshGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {

        if (gridView.loadMoreListener != null) {
            gridView.loadMoreListener.onLoadMore();
        }
    }
}
