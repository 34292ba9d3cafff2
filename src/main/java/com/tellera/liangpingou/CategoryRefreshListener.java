/*
 * Pull-to-refresh handler for the category list: it stamps the loading header with the current
 * date and time, then reloads the categories in the background.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final LeftFragment fragment;
	CategoryRefreshListener(LeftFragment controller){
		this.fragment = controller;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The task's handleCategories calls onRefreshComplete, which ends the pull started here.
		this.fragment.new CategoryLoadTask().execute(new Void[0]);
		
	}

}
