/*
 * Handles both pull gestures of the comment list and forwards each one to the comment controller's
 * page loader. A pull down stamps the header with the current date and time and reloads page 1. A
 * pull up loads the page after the controller's pageIndex, unless the controller reports
 * isLastPage; in that case it shows a notice and ends the refresh itself.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    CommentListController commentController;

    CommentRefreshListener(CommentListController controller) {
        commentController = controller;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(commentController.getActivity().getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Always page 1, so a pull down restarts paging from the beginning.
        commentController.loadPage(1);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!commentController.isLastPage) {
            String label = DateUtils.formatDateTime(commentController.getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
            // Example: with pageIndex 3 the request is for page 4. This listener never changes
            // pageIndex itself.
            int page = commentController.pageIndex + 1;
            commentController.loadPage(page);
        } else {
            String label = commentController.getResources().getString(R.string.no_message);
            refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
            Toast.makeText(commentController.getActivity(), label, Toast.LENGTH_SHORT).show();
            // No load is started on this branch, so the indicator is stopped here or it would keep
            // spinning.
            refreshView.onRefreshComplete();
        }
    }
}
