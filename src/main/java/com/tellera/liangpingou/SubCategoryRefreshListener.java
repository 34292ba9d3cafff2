/*
 * Pull-to-refresh handler for the sub-category list: it stamps the header with the current date
 * and time and reloads the sub-categories for selectedCategoryId.
 */
package com.tellera.liangpingou;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubCategoryRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final LeftFragment fragment;
	SubCategoryRefreshListener(LeftFragment controller){
		this.fragment = controller;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// handleSubCategories ends the pull with onRefreshComplete; the parent id used is the one
		// the last category click stored.
		this.fragment.new SubCategoryLoadTask().execute(new Void[0]);
		
	}

}
