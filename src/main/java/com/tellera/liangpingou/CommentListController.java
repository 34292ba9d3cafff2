/*
 * Shows the comments on one feed item, whose ID comes in the "FeedID" extra, in a list that can be
 * pulled from both ends. loadPage stores the page number in pageIndex and starts a
 * CommentLoadTask, which reads pageIndex, feedId and pageSize while it runs. On success the task
 * clears comments for page 1 and otherwise appends, then tells the adapter, which shares that same
 * list, to redraw. sendReceiver listens for the send-comment broadcast from its registration in
 * onCreate until onDestroy unregisters it.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.feed.FeedCommentAdapter;
import com.tellera.liangpingou.model.CommentItem;
import com.tellera.liangpingou.util.CommonUtil;
import com.tellera.liangpingou.widget.KActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Comments of one feed item, page by page; page 1 replaces the list, later pages extend it.
 */
public class CommentListController extends KActivity {
	String feedId = "";
	int pageIndex = 1;
	int pageSize = 10;
	// 最后一页不足 pageSize 条时为 true
	boolean isLastPage = false;
	/**
	 * The adapter holds this very list through setItems, so it is only changed in place and must
	 * never be reassigned.
	 */
	List comments = new ArrayList();
	FeedCommentAdapter adapter;
	PullToRefreshListView refreshList;
	BroadcastReceiver sendReceiver = new CommentSendReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_commentlist_layout);
		feedId = getIntent().getStringExtra("FeedID");

		adapter = new FeedCommentAdapter(this, 1);
		adapter.setItems(comments);
		refreshList = (PullToRefreshListView) findViewById(R.id.mainTable);
		refreshList.getRefreshableView().setAdapter(adapter);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(new CommentRefreshListener(this));

		findViewById(R.id.btn_back).setOnClickListener(new CommentListBackListener(this));
		findViewById(R.id.btn_comment).setOnClickListener(new CommentSubmitListener(this));

		loadPage(1);
		registerReceiver(sendReceiver, new IntentFilter("com.tellera.liangpingou.sendcomment"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(sendReceiver);
		super.onDestroy();
	}

	void loadPage(int page) {
		pageIndex = page;
		// pageIndex is set before execute because the task reads the field, not an argument.
		new CommentLoadTask().execute(new Void[0]);
	}

	/**
	 * 读取评论
	 */
	class CommentLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return ApiRequests.commentListRequest(feedId, pageIndex, pageSize);
		}

		@Override
		protected void onPostExecute(Object result) {
			ApiResult apiResult = (ApiResult) result;
			if (apiResult != null && apiResult.isSuccess()) {
				try {
					List items = new ArrayList();
					String data = apiResult.getData().getString("Items");
					if (!CommonUtil.isBlankJson(data)) {
						items = CommentItem.fromJsonList(CommonUtil.toList(new JSONArray(data)));
					}
					// With pageSize 10, a page of 7 items sets isLastPage, while an exactly full
					// page of 10 leaves it false.
					isLastPage = items.size() < pageSize;
					if (pageIndex <= 1) {
						comments.clear();
					}
					comments.addAll(items);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Logger.logException(e);
					showToast("返回数据错误！");
				}
			} else if (apiResult != null) {
				// the page that failed is asked for again on the next pull
				if (pageIndex > 1) {
					pageIndex--;
				}
				showToast(apiResult.getMessage());
			}
			// Reached on success, on a failed result and on a null one alike, so the pull
			// indicator stops in each case.
			refreshList.onRefreshComplete();
		}
	}
}
