/*
 * Drives paging for the personal center's pull-to-refresh list. Pulling down stamps the
 * last-updated label with the current date and time and reloads the current tab from page 1.
 * Pulling up either stops at the last page or asks for the next one. Both directions read the
 * controller's tabType, pageIndex and isLastPage, which this class never writes.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MeCenterRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final MeCenterController meCenterController;

	MeCenterRefreshListener(MeCenterController controller){
		this.meCenterController = controller;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(meCenterController.getActivity().getApplicationContext(), System.currentTimeMillis(), 
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// The proxy with no arguments covers both the header and footer loading layouts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Only the page resets to 1; the tab stays whatever tabType currently holds.
		meCenterController.loadTab(meCenterController.tabType, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When isLastPage is true this branch shows the no-message text and stops without loading.
		if(meCenterController.isLastPage){
			String content = meCenterController.getResources().getString(R.string.no_message);
			// The arguments (false, true) select only the footer layout, so the header label is
			// left unchanged.
			ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
			endLabels.setLastUpdatedLabel(content);
			Toast.makeText(meCenterController.getActivity(), content, Toast.LENGTH_SHORT).show();
			// No load runs in this branch, so the refresh state has to be ended here or the footer
			// would stay in its refreshing state.
			refreshView.onRefreshComplete();
		}else{
			String label = DateUtils.formatDateTime(meCenterController.getActivity().getApplicationContext(), System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
			endLabels.setLastUpdatedLabel(label);
			// The next page is one past the last loaded; for example, pageIndex 2 requests page 3
			// of the same tab.
			int page = meCenterController.pageIndex + 1;
			meCenterController.loadTab(meCenterController.tabType, page);
		}
	}
}
