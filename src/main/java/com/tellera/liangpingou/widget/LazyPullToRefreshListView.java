/*
 * Pull-to-refresh list that appends a load-more footer to its inner ListView. The footer is built
 * from the load_more layout, holds a progress bar and is centred; clicking it goes to a
 * ListRetryListener that receives this view. Callers can be notified through the nested
 * ListLoadMoreListener.
 */
package com.tellera.liangpingou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellera.liangpingou.R;

public class LazyPullToRefreshListView extends PullToRefreshListView {
	LinearLayout loadMoreView;
	private LinearLayout.LayoutParams layoutParams;
	private ProgressBar progressBar;

	ListLoadMoreListener loadMoreListener;

	private void init(Context context)
	{
		loadMoreView = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.load_more, null);
		progressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout footer = new LinearLayout(getContext());
		footer.addView(loadMoreView, layoutParams);
		footer.setGravity(Gravity.CENTER);
		// The footer goes on the inner ListView from getRefreshableView, not on the
		// pull-to-refresh wrapper.
		getRefreshableView().addFooterView(footer);
		loadMoreView
				.setOnClickListener(new ListRetryListener(	this	));
	}
	
	public LazyPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; the superclass is built with context and attrs only.
		super(context, attrs);
		
		init(context);
	}
	
	public LazyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public interface ListLoadMoreListener {
		public void onLoadMore();
	}
}
