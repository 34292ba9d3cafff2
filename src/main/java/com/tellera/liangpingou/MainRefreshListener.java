/*
 * Handles both pull directions on the product list. Pulling down reloads page 1 with the current
 * filter. Pulling up loads the next page, unless the last load came back short.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener2{
	
	final MainFragment fragment;
	MainRefreshListener(MainFragment controller){
		fragment = controller;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// page must be set before loadCategory, because ProductLoadTask reads it to decide between
		// replacing the list and appending to it.
		fragment.page = 1;
		this.fragment.loadCategory(this.fragment.categoryId, this.fragment.title, this.fragment.subCategoryId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// After a short page this only shows the no-more label and ends the pull.
		if (this.fragment.isLastPage) {
			String label = this.fragment.getResources().getString(R.string.no_message);
			refreshView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(label);
			Toast.makeText(this.fragment.getActivity(), label, Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
		} else {
			String label = DateUtils.formatDateTime(this.fragment.getActivity()
					.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(label);
			// Example: after page 2 returns a full 10 items, this moves to page 3, and its results
			// are appended below the first 20.
			this.fragment.page += 1;
			this.fragment.loadCategory(this.fragment.categoryId, this.fragment.title, this.fragment.subCategoryId);
		}
	}
	
}
