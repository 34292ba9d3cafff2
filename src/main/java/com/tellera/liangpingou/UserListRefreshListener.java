/*
 * Drives paging for the user list's pull-to-refresh view. Pulling down stamps the last-updated
 * label with the current date and time and reloads the current tab from page 1. Pulling up either
 * stops at the last page or asks for the next one. Both directions read the controller's tabIndex,
 * currentPage and isLastPage, which this class never writes.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final UserListController userListController;

	UserListRefreshListener(UserListController controller){
		this.userListController = controller;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(userListController.getActivity().getApplicationContext(), System.currentTimeMillis(), 
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// The proxy with no arguments covers both the header and footer loading layouts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Only the page resets to 1; the tab stays whatever tabIndex currently holds.
		this.userListController.switchTab(this.userListController.tabIndex, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When isLastPage is true this branch shows the no-message text and stops without loading.
		if(userListController.isLastPage){
			String content = userListController.getResources().getString(R.string.no_message);
			// The arguments (false, true) select only the footer layout, so the header label is
			// left unchanged.
			ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
			endLabels.setLastUpdatedLabel(content);
			Toast.makeText(userListController.getActivity(), content, Toast.LENGTH_SHORT).show();
			// No load runs in this branch, so the refresh state has to be ended here or the footer
			// would stay in its refreshing state.
			refreshView.onRefreshComplete();
		}else{
			String label = DateUtils.formatDateTime(userListController.getActivity().getApplicationContext(), System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
			endLabels.setLastUpdatedLabel(label);
			// This controller tracks the page in currentPage; for example, currentPage 1 requests
			// page 2 of the same tab.
			int page = userListController.currentPage + 1;
			this.userListController.switchTab(this.userListController.tabIndex, page);
		}
	}
}
