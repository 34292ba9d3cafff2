/*
 * Shows one user's page: a header with face, name, intro and follower and fan counts above a
 * pull-to-refresh list of that user's items for one of three tabs. selectTab records the tab and
 * page and starts PostsLoadTask, which asks ApiRequests.getUserPosts for that page of pageSize
 * items. Its result replaces the list on page 1 or is appended on later pages, sets the pull
 * modes, and ends in refreshUi, which pushes the items and header fields to the views. The user id
 * and name come from the launching Intent's extras, and a status image covers the list for an
 * empty result, a failed request, or a third state chosen by type.
 */
package com.tellera.liangpingou;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellera.liangpingou.feed.EventListAdapter;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.model.UserProfile;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

public class UserCenterController extends KActivity {

	/**
	 * The ListView inside pullList; it receives the header and the adapter.
	 */
	public ListView contentList;
	PullToRefreshListView pullList;
	LinearLayout headerView;

	EventListAdapter postAdapter;
	/**
	 * Holds the accumulated items of the loaded pages and the latest user info; postAdapter is
	 * pointed at its items list again in refreshUi.
	 */
	UserProfile userFeed;
	ProgressHudDialog loadingDialog;

	ImageView faceImage;
	TextView introText;
	TextView nameText;
	TextView titleText;
	Button followButton;
	Button fansButton;
	Button eventsButton;
	Button commentsButton;
	Button favsButton;

	ImageView statusView;

	/**
	 * Paging state: tabIndex picks the tab 0 to 2, pageIndex counts from 1, and a page shorter
	 * than pageSize sets isLastPage.
	 */
	String userId = "";
	String userName = "";
	int tabIndex = 0;
	int pageIndex = 1;
	int pageSize = 10;
	boolean isLastPage = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_usercenter_layout);

		// getExtras returns null when no extras were set, so callers must start this activity with
		// UserID and UserName.
		Bundle data = getIntent().getExtras();
		this.userId = data.getString("UserID");
		this.userName = data.getString("UserName");

		statusView = (ImageView) findViewById(R.id.statusview);
		statusView.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(this.userName);

		userFeed = new UserProfile();
		postAdapter = new EventListAdapter(this, 1);

		// The first binding is to the empty initial list; since page 1 replaces userFeed.items
		// with a new list, refreshUi has to call setItems again.
		postAdapter.setItems(userFeed.items);

		pullList = (PullToRefreshListView) findViewById(R.id.mainTable);
		contentList = pullList.getRefreshableView();

		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.a_usercenter_head_layout, null);

		faceImage = (ImageView) headerView.findViewById(R.id.img_userface);
		introText = (TextView) headerView.findViewById(R.id.txt_userintro);
		nameText = (TextView) headerView.findViewById(R.id.txt_username);

		followButton = (Button) headerView.findViewById(R.id.btnFollow);
		// The tags 0 and 1 let the shared statClickListener tell the follow button from the fans
		// button.
		followButton.setTag(0);
		fansButton = (Button) headerView.findViewById(R.id.btnFans);
		fansButton.setTag(1);
		eventsButton = (Button) headerView.findViewById(R.id.btnEvents);
		commentsButton = (Button) headerView.findViewById(R.id.btnComments);
		favsButton = (Button) headerView.findViewById(R.id.btnFavs);

		// Added before setAdapter, which older Android versions require for header views.
		contentList.addHeaderView(headerView);
		contentList.setAdapter(postAdapter);

		followButton.setOnClickListener(statClickListener);
		fansButton.setOnClickListener(statClickListener);
		eventsButton.setOnClickListener(new UserCenterFirstTabClickListener(this));
		commentsButton.setOnClickListener(new UserCenterSecondTabClickListener(this));
		favsButton.setOnClickListener(new UserCenterThirdTabClickListener(this));
		pullList.setOnRefreshListener(new UserCenterRefreshListener(this));

		Button followThisButton = (Button) findViewById(R.id.btnFollowThis);
		followThisButton.setOnClickListener(new UserCenterNoopClickListener(this));

		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new UserCenterBackListener(this));
		ImageButton rightButton = (ImageButton) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new UserCenterHomeClickListener(this));

		// Initial load: first tab, page 1.
		selectTab(tabIndex, pageIndex);
	}

	/**
	 * As a field initializer it runs during construction, before onCreate attaches it to the two
	 * stat buttons.
	 */
	View.OnClickListener statClickListener = new UserCenterStatClickListener(this);

	void setStatusVisible(boolean visible, int type) {
		if (!visible) {
			statusView.setVisibility(View.GONE);
		} else {
			String bgImage = "";
			if (type == 0) {
				bgImage = "drawable://" + R.drawable.status_empty;
			} else if (type == 1) {
				bgImage = "drawable://" + R.drawable.status_error;
			} else {
				bgImage = "drawable://" + R.drawable.status_guest;
			}

			statusView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(bgImage, statusView);
		}
	}

	/**
	 * Resets the three tab labels to dark gray and marks the chosen one red; an index outside 0 to
	 * 2 leaves all gray but still loads. It then hides the status image, starts a load for the tab
	 * and page, and shows the refresh indicator without scrolling; handleResult or a cancel ends
	 * it with onRefreshComplete.
	 */
	public void selectTab(int index, int page) {
		eventsButton.setTextColor(Color.rgb(50, 50, 50));
		commentsButton.setTextColor(Color.rgb(50, 50, 50));
		favsButton.setTextColor(Color.rgb(50, 50, 50));

		if (index == 0) {
			eventsButton.setTextColor(Color.rgb(214, 0, 12));
		}
		if (index == 1) {
			commentsButton.setTextColor(Color.rgb(214, 0, 12));
		}
		if (index == 2) {
			favsButton.setTextColor(Color.rgb(214, 0, 12));
		}

		this.tabIndex = index;
		this.pageIndex = page;

		setStatusVisible(false, 0);
		new PostsLoadTask().execute(new Void[0]);

		pullList.setRefreshing(false);
	}

	private class PostsLoadTask extends AsyncTask implements DialogInterface.OnCancelListener {

		@Override
		protected Object doInBackground(Object... params) {
			return fetchPosts((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
			// Ends the pull indicator here, since onPostExecute does not run after a cancel.
			pullList.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity()
						.getResources().getString(R.string.loading), true, true,
						this);
			}
		}

		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (result != null && result.isSuccess()) {
				UserProfile profile = UserProfile
						.fromJson(result.getData());
				if (profile != null) {
					// A page with fewer items than pageSize turns off pulling from the end.
					if (profile.items.size() < pageSize) {
						// With pageSize 10, a page of 7 items gives PULL_FROM_START and isLastPage
						// true; a full page of 10 allows pulls from both ends.
						pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						isLastPage = true;
					} else {
						pullList.setMode(PullToRefreshBase.Mode.BOTH);
						isLastPage = false;
					}
					// Page 2 or later appends to the items already shown; page 1 replaces the
					// list, which also drops a previous tab's items.
					if (pageIndex > 1) {
						userFeed.items.addAll(profile.items);
					} else {
						userFeed.items = profile.items;
					}
					userFeed.info = profile.info;
					refreshUi();
				} else {
					// A response that fails to parse is shown as an error.
					setStatusVisible(true, 1);
				}
			} else {
				setStatusVisible(true, 1);
				// the page that failed is asked for again on the next pull
				if (pageIndex > 1) {
					// A failed page 3 sets pageIndex back to 2.
					pageIndex--;
				}
				if (result != null) {
					showToast(result.getMessage());
				}
			}
			// Reached after each branch, ending the refresh indicator.
			pullList.onRefreshComplete();
			super.onPostExecute(result);
		}

		protected ApiResult fetchPosts(Void... params) {
			return ApiRequests.getUserPosts(tabIndex, userId, pageIndex,
					pageSize, false);
		}
	}

	/**
	 * Rebinds the adapter to the current list, shows the empty image when there are no items, and
	 * fills the header. A null or empty intro is replaced in the held info by the app_intro
	 * string, so later calls see the fallback.
	 */
	void refreshUi() {
		this.postAdapter.setItems(this.userFeed.items);
		this.postAdapter.notifyDataSetChanged();

		if (this.userFeed.items.size() <= 0) {
			this.setStatusVisible(true, 0);
		}

		if (userFeed.info.intro == null || userFeed.info.intro.length() <= 0) {
			userFeed.info.intro = this.getResources().getString(
					R.string.app_intro);
		}

		// The header avatar uses a corner radius of 60 with the same _80_80 size suffix as the
		// profile screen.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(60)).build();
		imageLoader.displayImage(this.userFeed.info.userFace + "_80_80.jpg", faceImage,
				options);
		nameText.setText(userFeed.info.userName);
		introText.setText(userFeed.info.intro);

		// The count comes first, so a followerCount of 12 shows as "12 关注" and a fansCount of 3 as
		// "3 粉丝".
		followButton.setText(this.userFeed.info.followerCount + " 关注");
		fansButton.setText(this.userFeed.info.fansCount + " 粉丝");

		// The title starts as the UserName extra and is replaced by the server's name once loaded.
		titleText.setText(this.userFeed.info.userName);
	}
}
