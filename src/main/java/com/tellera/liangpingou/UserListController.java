/*
 * Shows a paged, pull-to-refresh list of users for one user id, split into tabs whose index is
 * sent with each request. onCreate reads the user, tab and counts from the intent extras. It uses
 * the layout with a third tab only when the stored session belongs to that same user, then opens
 * the chosen tab at page 1. switchTab highlights the tab, sets tabIndex and currentPage, and
 * starts a LoadListTask, whose background step reads those fields. Its result step appends or
 * replaces items, sets the pull mode from the page size, and shows an empty or error image.
 */
package com.tellera.liangpingou;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.feed.UserListAdapter;
import com.tellera.liangpingou.model.LikedUser;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.CommonUtil;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListController extends KActivity{
	
	TextView followCountView;
	TextView followView;
	TextView fansCountView;
	TextView fansView;
	/**
	 * Set only for the owner's layout and null otherwise, which is why switchTab checks them
	 * before each use.
	 */
	TextView recommentCountView;
	TextView recommentView;
	
	ListView listView;
	PullToRefreshListView refreshListView;
	UserListAdapter adapter;
	ImageView statusView;
	ProgressHudDialog loadingDialog;
	
	String userId = "";
	String userName = "";
	int tabIndex = 0;
	/**
	 * 1-based page of the latest request: page 1 replaces items, and higher pages append to it.
	 */
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * True when the latest page returned fewer than pageSize rows.
	 */
	boolean isLastPage = false;
	
	/**
	 * Rows shown by the adapter; handleResult replaces this list on page 1, so it is handed to the
	 * adapter again after every load.
	 */
	List items = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("UserID");
		userName = bundle.getString("UserName");
		tabIndex = bundle.getInt("TabIndex"); 
		int followCount = bundle.getInt("FollowCount");
		int fansCount = bundle.getInt("FansCount");
		
		UserSession session = UserSession.restore();
		// With no stored session, or a session for another user, the layout without the third tab
		// is used.
		if (session != null && session.userId.equals(userId)) {
			setContentView(R.layout.a_userlist_mylayout);
			recommentCountView = (TextView)findViewById(R.id.txt_recomment_count);
			recommentView = (TextView)findViewById(R.id.txt_recomment);
			
			recommentCountView.setOnClickListener(recommentClickListener);
			recommentView.setOnClickListener(recommentClickListener);
			
		}
		else {			
			setContentView(R.layout.a_userlist_layout);
		}
		
		statusView = (ImageView)findViewById(R.id.statusview);
		statusView.setVisibility(View.GONE);
		
		TextView titleView = (TextView)findViewById(R.id.titleText);
		titleView.setText(userName);
		
		
		followCountView = (TextView)findViewById(R.id.txt_follow_count);
		followCountView.setText(followCount + "");
		followView = (TextView)findViewById(R.id.txt_follow);
		
		followCountView.setOnClickListener(followClickListener);
		followView.setOnClickListener(followClickListener);
		
		fansCountView = (TextView)findViewById(R.id.txt_fans_count);
		fansCountView.setText(fansCount + "");
		fansView = (TextView)findViewById(R.id.txt_fans);
		
		fansCountView.setOnClickListener(fansClickListener);
		fansView.setOnClickListener(fansClickListener);
		
		//list view
		adapter = new UserListAdapter(this, 1);
		adapter.setUsers(items);
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.mainTable);
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);
				
		refreshListView.setOnRefreshListener(new UserListRefreshListener(this));
		
		
		ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new UserListBackListener(this));
		
		switchTab(tabIndex, 1);
	}
	
	void showStatus(boolean show, int image) {
		if (!show) {
			statusView.setVisibility(View.GONE);
		}
		else {
			String imgUri = null;
			if (image == 0) {
				imgUri = "drawable://" + R.drawable.status_empty;
			}
			else if (image == 1){ 
				imgUri = "drawable://" + R.drawable.status_error;
			}
			else {
				imgUri = "drawable://" + R.drawable.status_guest;	
			}
			statusView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(imgUri, statusView);
		}
	}
	
	
	View.OnClickListener followClickListener = new UserListFirstTabClickListener(this);
	
	
	View.OnClickListener fansClickListener = new UserListSecondTabClickListener(this);
	
	View.OnClickListener recommentClickListener = new UserListThirdTabClickListener(this);
	
	
	public void switchTab(int tab, int page) {
		// All labels are reset to dark gray first, so only the tab chosen below ends up red; a tab
		// value other than 0, 1 or 2 leaves them all gray but still loads.
		followCountView.setTextColor(Color.rgb(50, 50, 50));
		followView.setTextColor(Color.rgb(50, 50, 50));
		fansCountView.setTextColor(Color.rgb(50, 50, 50));
		fansView.setTextColor(Color.rgb(50, 50, 50));
		if (recommentCountView != null ) recommentCountView.setTextColor(Color.rgb(50, 50, 50));
		if (recommentView != null) recommentView.setTextColor(Color.rgb(50, 50, 50));
		
		
		if (tab == 0) {
			followCountView.setTextColor(Color.rgb(214, 0, 12));
			followView.setTextColor(Color.rgb(214, 0, 12));
		}
		if (tab == 1) {
			fansCountView.setTextColor(Color.rgb(214, 0, 12));
			fansView.setTextColor(Color.rgb(214, 0, 12));
		}
		if (tab == 2) {
			if (recommentCountView != null ) recommentCountView.setTextColor(Color.rgb(214, 0, 12));
			if (recommentView != null) recommentView.setTextColor(Color.rgb(214, 0, 12));
		}
		
		// These must be set before execute, since the task reads them on its background thread.
		tabIndex = tab;
		currentPage = page;
		showStatus(false, 0);
		
		new LoadListTask().execute(new Void[0]);
		// Puts the list into its refreshing state, which handleResult or onCancel ends with
		// onRefreshComplete.
		refreshListView.setRefreshing(false);
	}
	
	
	/**
	 * Raw AsyncTask that runs one list request per execute and applies the result on the UI
	 * thread; it shares loadingDialog with the activity.
	 */
	private class LoadListTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) {
			// execute is given a Void[] array, so params is that same array and the cast holds.
			return requestList((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult)result);
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			// A cancelled AsyncTask does not reach onPostExecute, so the dialog and the refresh
			// state are closed here instead.
			cancel(true);
			
			dialog.dismiss();
			refreshListView.onRefreshComplete();
		}
		
		@Override
		protected void onPreExecute() {
			// A new dialog appears only when none is already showing, so overlapping loads share
			// one; it is cancelable and reports to onCancel.
			if (loadingDialog == null || !loadingDialog.isShowing())
			{
				loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity().getResources().getString(R.string.loading), true, true, this);
			}
		}
		
		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			
			if (result != null && result.isSuccess()) {
				List pageItems = new ArrayList();
				try {
					String itemStr = result.getData().getString("Items");
					// An empty "Items" string leaves pageItems empty instead of failing the JSON
					// parse; a parse error also leaves it empty after the toast.
					if (!CommonUtil.isBlankJson(itemStr)) {
						JSONArray array = new JSONArray(itemStr);
						List<JSONObject> list = CommonUtil.toList(array);
						List<LikedUser> users = LikedUser.fromJsonList(list);
						pageItems.addAll(users);
					}
				} catch(Exception e) {
					Logger.logException(e);
					showToast("返回数据错误！");
				}
				
				// A short page ends paging: with pageSize 10, 7 rows give PULL_FROM_START and
				// isLastPage true, while 10 rows give BOTH so the list can also be pulled from its
				// end.
				if (pageItems.size() < pageSize) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					isLastPage = true;
				}
				else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					isLastPage = false;
				}
				
				// Page 1 swaps in the new list and drops the old rows; from page 2 on, rows are
				// added, so 10 rows and then 7 leave 17.
				if (currentPage > 1) {
					items.addAll(pageItems);
				}
				else {
					items = pageItems;
				}
				// The empty image shows only when no rows are held at all, not when a later page
				// comes back empty.
				if (items.size() <= 0) {
					showStatus(true, 0);
				}
				adapter.setUsers(items);
				adapter.notifyDataSetChanged();
			}
			else {
				// A null result still shows the error image, but no toast, since there is no
				// message.
				showStatus(true, 1);
				// the page that failed is asked for again on the next pull
				if (currentPage > 1) {
					currentPage--;
				}
				if (result != null) {
					showToast(result.getMessage());
				}
			}
			
			refreshListView.onRefreshComplete();
			
			super.onPostExecute(result);
		}

		protected ApiResult requestList(Void... params) {
			// Sends the tab index along with the user id, page and page size; the final false is
			// passed as is.
			return ApiRequests.userListRequest(tabIndex, userId, currentPage, pageSize, false);
		}
	}
}
