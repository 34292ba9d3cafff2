/*
 * Shows the signed-in user's profile header above a paged, pull-to-refresh list that switches
 * among three tabs. loadTab picks the tab and page, then LoadTask fetches that page off the UI
 * thread and its handleResult merges it into centerData. The adapter shows centerData's item list,
 * and refreshHeader renders centerData's info into the header. With no stored session, loadTab
 * skips the request and refreshHeader fills in a guest placeholder instead. A receiver built from
 * this activity is registered for logon and profile-change broadcasts, and onResume reloads the
 * first tab when needsReload is set.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.feed.EventListAdapter;
import com.tellera.liangpingou.model.UserProfile;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

public class MeCenterController extends KActivity {
	public ListView listView;
	UserProfile centerData;
	EventListAdapter adapter;
	PullToRefreshListView pullList;
	LinearLayout headerView;
	ImageView userFaceView;
	TextView introView;
    TextView nameView;
    TextView titleView;
    Button followButton;
    Button fansButton;
    Button followsButton;
    Button eventsButton;
    Button commentsButton;
    Button favsButton;
    ImageView statusView;
    
    /**
     * tabType and pageIndex are read by LoadTask.requestData when the request runs, so loadTab
     * must set them before starting the task.
     */
    int tabType = 0;
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Becomes true when a page returns fewer than pageSize items.
     */
    boolean isLastPage = false;
    
    ProgressHudDialog loadingDialog;
    
    /**
     * Cleared at the end of refreshHeader; when it is true, onResume reloads tab 0, page 1.
     */
    boolean needsReload = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mecenter_layout);
		
		titleView = (TextView)findViewById(R.id.titleText);
		
		statusView = (ImageView)this.findViewById(R.id.statusview);
		statusView.setVisibility(View.GONE);
		
		centerData = new UserProfile();
		adapter = new EventListAdapter(this, 1);
		// The adapter holds centerData.items, but handleResult replaces that list on page 1, so
		// refreshHeader passes the current list to the adapter again each time.
		adapter.setItems(centerData.items);
		
		pullList = (PullToRefreshListView)findViewById(R.id.mainTable);
		listView = pullList.getRefreshableView();
		
		headerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.a_mecenter_head_layout, null);
        userFaceView = (ImageView)headerView.findViewById(R.id.img_userface);
        introView = (TextView)headerView.findViewById(R.id.txt_userintro);
        nameView = (TextView)headerView.findViewById(R.id.txt_username);
        
        userFaceView.setOnClickListener(profileClickListener);
    	introView.setOnClickListener(profileClickListener);
    	nameView.setOnClickListener(profileClickListener);
        
        followButton = (Button)headerView.findViewById(R.id.btnFollow);
        // Tags 0, 1 and 2 let the single shared statClickListener tell the three counter buttons
        // apart.
        followButton.setTag(0);
        fansButton = (Button)headerView.findViewById(R.id.btnFans);
        fansButton.setTag(1);
        followsButton = (Button)headerView.findViewById(R.id.btnFollows);
        followsButton.setTag(2);
        
        eventsButton = (Button)headerView.findViewById(R.id.btnEvents);
        commentsButton = (Button)headerView.findViewById(R.id.btnComments);
        favsButton = (Button)headerView.findViewById(R.id.btnFavs);
        
        // The header is added before setAdapter because ListView on older platform versions
        // rejects headers added after the adapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        
        followButton.setOnClickListener(statClickListener);
        fansButton.setOnClickListener(statClickListener);
        followsButton.setOnClickListener(statClickListener);
        
        eventsButton.setOnClickListener(new MeCenterFirstTabClickListener(this));
        commentsButton.setOnClickListener(new MeCenterSecondTabClickListener(this));
        favsButton.setOnClickListener(new MeCenterThirdTabClickListener(this));
        
        pullList.setOnRefreshListener(new MeCenterRefreshListener(this));
        
        findViewById(R.id.btn_back).setOnClickListener(new MeCenterBackListener(this));
        findViewById(R.id.btn_setting).setOnClickListener(new MeCenterSettingsClickListener(this));
        findViewById(R.id.btnEdit).setOnClickListener(profileClickListener);
        
        // The first load uses the field defaults, which are tab 0 and page 1.
        loadTab(tabType, pageIndex);
        
        // The same receiver object is registered for two actions, and the single
        // unregisterReceiver in onDestroy removes both registrations.
        this.registerReceiver(refreshReceiver, new IntentFilter("com.tellera.liangpingou.logon"));
		this.registerReceiver(refreshReceiver, new IntentFilter("com.tellera.liangpingou.userinfochanged"));
	}
    
    @Override
    public void onDestroy()
    {
    	this.unregisterReceiver(refreshReceiver);
    	super.onDestroy();
    }
	  
	private BroadcastReceiver refreshReceiver =  new MeCenterReceiver(this);
	
	View.OnClickListener statClickListener = new MeCenterStatClickListener(this);
	View.OnClickListener profileClickListener = new MeCenterProfileClickListener(this);
	/**
	 * Every tab label is reset to dark grey and the chosen one is turned red, even in guest mode.
	 * However, tabType and pageIndex change only when UserSession.restore() finds a stored
	 * session.
	 */
	public void loadTab(int tabIndex, int page)
	{
		eventsButton.setTextColor(Color.rgb(50, 50, 50));
    	commentsButton.setTextColor(Color.rgb(50, 50, 50));
    	favsButton.setTextColor(Color.rgb(50, 50, 50));
    	
    	if(tabIndex == 0)
    		eventsButton.setTextColor(Color.rgb(214, 0, 12));
    	if(tabIndex == 1)
    		commentsButton.setTextColor(Color.rgb(214, 0, 12));
    	if(tabIndex == 2)
    		favsButton.setTextColor(Color.rgb(214, 0, 12));
    	
    	if(UserSession.restore()!=null)
    	{
    		tabType = tabIndex;
	    	pageIndex = page;
	    	this.showStatus(false, 0);
	    	// The task dismisses the progress dialog and ends the pull refresh in handleResult;
	    	// setRefreshing(false) shows the refreshing state without scrolling the list.
	    	new LoadTask().execute(new Void[0]);
	    	pullList.setRefreshing(false);
    	}
    	else
    	{
    		//加载游客模式
    		pullList.onRefreshComplete();
    		centerData.info = null;
    		centerData.items.clear();
    		this.refreshHeader();
    	}
	}
	
	/**
	 * When isShow is true, status 0 shows the empty image, 1 shows the error image and any other
	 * value shows the guest image; the image is loaded through imageLoader from a drawable URI.
	 */
	void showStatus(boolean isShow, int status)
	{
		if(!isShow)
			statusView.setVisibility(View.GONE);
		else
		{
			String statusImg;
			if(status==0)
				statusImg = "drawable://" + R.drawable.status_empty;
			else if(status==1)
				statusImg = "drawable://" + R.drawable.status_error;
			else
				statusImg = "drawable://" + R.drawable.status_guest;
			statusView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(statusImg, statusView);
		}
	}
	
	/**
	 * Rebinds the list, then fills the header and title from centerData.info, choosing the avatar
	 * and the status image from whether there are items and whether info exists.
	 */
	void refreshHeader()
	{
		adapter.setItems(centerData.items);
		adapter.notifyDataSetChanged();
		
		String userFaceUri;
		
		
		
		// There are three cases: no items and no info gives the guest placeholder with status 2;
		// no items with info shows the empty status 0; items present shows the user's avatar with
		// no status change.
		if(centerData.items.size()<=0)
		{
			if(centerData.info==null)
			{
				//游客模式
				centerData.info = new UserSession();

				centerData.info.userName = "游客用户";
				centerData.info.intro = getResources().getString(R.string.app_intro);
				centerData.info.fansCount = 0;
				centerData.info.followerCount = 0;
				userFaceUri = "drawable://" + R.drawable.avatar_guest;

				this.showStatus(true, 2);
			}
			else
			{
				// The avatar URI is userFace with a size suffix, so a userFace of "u" becomes
				// "u_80_80.jpg". An empty intro falls back to the app's intro string.
				userFaceUri = centerData.info.userFace+"_80_80.jpg";
				if(centerData.info.intro==null||centerData.info.intro.length()<=0)
					centerData.info.intro = getResources().getString(R.string.app_intro);

				this.showStatus(true, 0);
			}
		}
		else
		{
			userFaceUri = centerData.info.userFace+"_80_80.jpg";
			if(centerData.info.intro==null||centerData.info.intro.length()<=0)
				centerData.info.intro = getResources().getString(R.string.app_intro);
		}
		
		// The avatar is cached in memory and on disk and drawn with a rounded-corner radius of 60.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				  .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(60)).build();
		imageLoader.displayImage(userFaceUri, userFaceView, imageOptions);
    	nameView.setText(centerData.info.userName);
    	introView.setText(centerData.info.intro);
    	
    	followButton.setText(centerData.info.followerCount+" 关注");
    	fansButton.setText(centerData.info.fansCount+" 粉丝");
    	
    	titleView.setText(centerData.info.userName);
    	
    	needsReload = false;
	}

    /**
     * The request runs in doInBackground; onPostExecute then runs handleResult on the UI thread.
     */
    private class LoadTask extends AsyncTask implements DialogInterface.OnCancelListener
	{
		@Override
		protected Object doInBackground(Object... params) 
		{
			return this.requestData((Void[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			this.handleResult((ApiResult)result);
		}
		
		@Override
	    public void onCancel(DialogInterface dialog)
	    {
	        // Cancelling the dialog also cancels the task and stops the pull indicator, which
	        // would otherwise stay visible because handleResult is not reached.
	        cancel(true);
	        dialog.dismiss();
	        pullList.onRefreshComplete();
	    }
		
	    @Override
	    protected void onPreExecute()
	    {
	    	// If a dialog is already showing, it is reused rather than stacking a second one.
	    	if(loadingDialog==null || !loadingDialog.isShowing())
	    		loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity().getResources().getString(R.string.loading), true, true, this);
	    }
	    
	    protected void handleResult(ApiResult result)
	    {
	    	if(loadingDialog!=null && loadingDialog.isShowing())
	    		loadingDialog.dismiss();
	    	
	    	if(result!=null && result.isSuccess())
			{
	    		UserProfile data = UserProfile.fromJson(result.getData());
	    		
	    		if(data!=null)
	    		{
		    		// With pageSize 10, a page of 7 items marks the last page and allows only
		    		// pull-from-start, while a page of 10 also enables pull-from-end for the next
		    		// page.
		    		if(data.items.size() < pageSize)
		    		{
		    			pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		    			isLastPage = true;
		    		}
		    		else
		    		{
		    			pullList.setMode(PullToRefreshBase.Mode.BOTH);
		    			isLastPage = false;
		    		}
		    		
		    		// A later page is appended to the existing list, whereas page 1 replaces it.
		    		if(pageIndex>1)
		    			centerData.items.addAll(data.items);
		    		else
		    			centerData.items = data.items;
		    		
		    		// The returned profile is stored through save() before the header is redrawn.
		    		centerData.info = data.info;
		    		centerData.info.save();
		    		
		    		refreshHeader();
	    		}
	    		else
	    		{
	    			// If the JSON does not parse into a profile, the error status is shown, but
	    			// pageIndex is kept as it is.
	    			showStatus(true, 1);
	    		}
			}
			else
			{
				showStatus(true, 1);
				// the page that failed is asked for again on the next pull
				if(pageIndex>1)
					pageIndex--;
				if(result!=null)
					showToast(result.getMessage());
			}
	    	pullList.onRefreshComplete();
	    	super.onPostExecute(result);
	    }

	    protected ApiResult requestData(Void... params)
	    {
	    	return ApiRequests.myEventListRequest(tabType, pageIndex, pageSize, false);
	    }
	}
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Reloading always returns to tab 0, page 1, whichever tab was shown before.
    	if(this.needsReload)
    		loadTab(0, 1);
    }
}
