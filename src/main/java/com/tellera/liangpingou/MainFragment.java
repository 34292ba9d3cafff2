/*
 * Shows the paged product feed with a title bar, a status image for an empty result, like toggling
 * and sharing. loadCategory records the filter and title and starts ProductLoadTask. That task
 * fetches the current page from feedListRequest and saves each item to ProductStore, or reads
 * FeedDao when the request fails, and on the main thread either replaces or extends products
 * depending on page. page, pageSize and isLastPage are shared with MainRefreshListener, which sets
 * page before it calls loadCategory. setProduct loads a share image, and ShareImageListener then
 * calls share.
 */
package com.tellera.liangpingou;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellera.liangpingou.feed.FeedAdapter;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.KgApp;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedItem;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.CommonUtil;
import com.tellera.liangpingou.util.ProductStore;
import com.tellera.liangpingou.onekeyshare.OnekeyShare;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends Fragment {
	ImageButton leftButton;
	ImageButton rightButton;
	ImageButton logoButton;
	TextView titleText;
	public ListView listView;
	ProductStore store;
	FeedAdapter adapter;
	PullToRefreshListView refreshList;
	/**
	 * Reassigned to the fetched list on page 1 and appended to on later pages; handleProducts
	 * gives it to the adapter again each time.
	 */
	List products = new ArrayList();

	/**
	 * Current filter and heading, kept so that MainRefreshListener can reload with the same
	 * values.
	 */
	String categoryId = "";
	String subCategoryId = "";
	String title = "";
	// 分页
	int page = 1;
	/**
	 * Page length for both the server request and the local fallback query.
	 */
	int pageSize = 10;
	/**
	 * True when the last page came back short, so there is nothing more to load.
	 */
	boolean isLastPage = false;
	/**
	 * Held across tasks so that a new load does not open a second dialog while one is showing.
	 */
	ProgressHudDialog loadingDialog;
	ImageLoader imageLoader = ImageLoader.getInstance();
	FeedDao repository;
	// 分享用的商品
	public FeedItem product = new FeedItem();
	/**
	 * Written by ShareImageListener just before it calls share; empty when the image did not load.
	 */
	public String sharePicPath = "";
	ImageView statusView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		repository = new FeedDao(getActivity());
		store = new ProductStore(getActivity());
		View view = inflater.inflate(R.layout.f_main_fragment_layout, null);
		this.leftButton = (ImageButton) view.findViewById(R.id.showLeft);
		this.rightButton = (ImageButton) view.findViewById(R.id.showRight);
		this.logoButton = (ImageButton) view.findViewById(R.id.titleLogo);
		this.titleText = (TextView) view.findViewById(R.id.titleText);

		statusView = (ImageView)view.findViewById(R.id.statusview);
		statusView.setVisibility(View.GONE);
		adapter = new FeedAdapter(this, 1);
		this.refreshList = (PullToRefreshListView)view.findViewById(R.id.mainTable);
		
		
		adapter.setItems(products);
		this.listView = refreshList.getRefreshableView();
		this.listView.setAdapter(adapter);
		this.refreshList.setOnRefreshListener(new MainRefreshListener(this));
		
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.requestFocus();
		// Loads the unfiltered feed with the logo in the title bar; page is still 1 from its
		// initializer.
		loadCategory("", "", "");
		return view;
	}
	

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}


	/**
	 * 显示或隐藏状态图片
	 */
	void setStatusImage(boolean show, int status){
		// Status 0 shows the empty image, 1 the error image, and any other value the guest image;
		// this file only ever passes 0.
		if( !show ){
			statusView.setVisibility(View.GONE);
			return;
		}else{
			String path = "";
			if( status == 0 ){
				path = "drawable://" + R.drawable.status_empty;
			}else if( status == 1){
				path = "drawable://" + R.drawable.status_error;
			}else{
				path = "drawable://" + R.drawable.status_guest;
			}
			statusView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(path, statusView);
		}

		
	}
	
	
	/**
	 * 切换like状态
	 */
	public void toggleLike(FeedItem item) {
		// Without a restored session the login screen opens and no like request is sent.
		if (UserSession.restore() == null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), UserLogonController.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else{
			new LikeTask().execute(new FeedItem[]{item});
		}
	}

	/**
	 * 喜欢请求任务
	 */
	private class LikeTask extends AsyncTask implements
			DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestLike( (FeedItem[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleLikeResult((ApiResult) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
			dialog.dismiss();
		}
		/**
		 * Applies the server's count and status to every loaded item whose id matches, saves each
		 * one to the store and shows one toast per match; a missing key in the reply lands in the
		 * catch and shows the network-error toast.
		 */
		protected void handleLikeResult(ApiResult apiResult){
			if (apiResult != null && apiResult.isSuccess() ){
				try {
					JSONObject jsonObject = apiResult.getData();
					int count = jsonObject.getInt("result");
					int status = jsonObject.getInt("status");
					String id = jsonObject.getString("id");
					for( int i=0; i<products.size(); i++ ){
						FeedItem item = (FeedItem) products.get(i);
						if( item.getId().equals(id) ){
							item.setFavCount(count);
							item.setFavStatus(status);
							store.save(item, null);
							if( status > 0){
								showToast("已经喜欢！");
							}else{
								showToast("已取消喜欢！");
							}
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					showToast("网络异常！");
					Logger.logException(e);
				}
			}
			else if (apiResult !=null ){
				showToast(apiResult.getMessage());
			}
			super.onPostExecute(apiResult);
		}
		protected ApiResult requestLike(FeedItem... items){
			// Sends the opposite of the current state: favStatus 0 sends 1, and any positive
			// favStatus, such as 2, sends 0.
			FeedItem item = items[0];
			int fav = 1;
			if (item.getFavStatus() > 0) {
				fav = 0;
			}
			return ApiRequests.favRequest(item.getId(), fav);
		}
	}

	/**
	 * 
	 * 加载栏目
	 */
	public void loadCategory(String categoryId, String title,String subCategoryId) {
		this.categoryId = categoryId;
		this.title = title;
		this.subCategoryId = subCategoryId;
		// A non-empty title replaces the logo with the title text; an empty title, as for the all
		// entry, brings the logo back.
		if (this.title.length() > 0) {
			this.logoButton.setVisibility(View.GONE);
			this.titleText.setText(title);
			this.titleText.setVisibility(View.VISIBLE);
		} else {
			this.logoButton.setVisibility(View.VISIBLE);
			this.titleText.setVisibility(View.GONE);
		}
		// page is not changed here, so callers must set it first; the status image stays hidden
		// until the new result is known.
		setStatusImage(false, 0);
		new ProductLoadTask().execute(new Void[0]);
		this.refreshList.setRefreshing(false);
	}

	/**
	 * 显示message
	 * 
	 * @param message
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(this.getActivity()
				.getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 80);
		toast.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has found the buttons.
		this.leftButton.setOnClickListener(new LeftButtonListener(
				this));
		this.rightButton.setOnClickListener(new RightButtonListener(
				this));
	}

	/**
	 * 读取商品
	 * 
	 */
	private class ProductLoadTask extends AsyncTask implements
			DialogInterface.OnCancelListener {
		// Set in the background, shown on the main thread by handleProducts.
		boolean dataError = false;

		@Override
		protected void onPreExecute() {
			// Only one progress dialog is shown at a time; this task is its cancel listener, so
			// dismissing the dialog cancels the load.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = ProgressHudDialog.showProgress(getActivity(),
						getActivity().getResources().getString(R.string.loading), true,
						true, this);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchProducts((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleProducts((List) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// A cancelled AsyncTask skips onPostExecute, so the pull has to be ended here.
			this.cancel(true);
			dialog.dismiss();
			refreshList.onRefreshComplete();
		}

		protected void handleProducts(List result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// dataError comes from fetchProducts; the list is still shown with whatever was
			// returned.
			if (dataError) {
				showToast("返回数据错误！");
			}
			// 检查是否还有更多
			if (result.size() < pageSize) {
				// With pageSize 10, a 7-item page disables pull-up and sets isLastPage; a full
				// 10-item page keeps both directions, and if the following page then comes back
				// empty, that ends paging.
				refreshList.setMode(Mode.PULL_FROM_START);
				isLastPage = true;
			} else {
				refreshList.setMode(Mode.BOTH);
				isLastPage = false;
			}
			
			// Page 1 swaps in the new list and drops earlier pages; later pages are appended to
			// what is already shown.
			if (page > 1) {
				products.addAll(result);
			} else {
				products = result;
			}
			// The empty image appears only when nothing at all is listed, not when a later page
			// comes back empty.
			if(products.size()<=0){
				setStatusImage(true, 0);
			}
			adapter.setItems(products);
			adapter.notifyDataSetChanged();
			refreshList.onRefreshComplete();
			super.onPostExecute(result);
		}

		protected List fetchProducts(Void... params) {
			// Page 1 is sent as a reset request; later pages are not.
			boolean isReset = page > 1 ? false : true;
			ApiResult apiResult = ApiRequests.feedListRequest(categoryId,
					subCategoryId, page, pageSize, isReset);
			List result = new ArrayList();
			if ( apiResult != null && apiResult.isSuccess() ) {
				try {
					JSONObject jsonObject = apiResult.getData();
					String data = jsonObject.getString("Items");

					if (!CommonUtil.isBlankJson(data)) {
						JSONArray jsonArray = new JSONArray(data);
						List jsonObjects = CommonUtil.toList(jsonArray);
						List items = FeedItem.fromJsonList(jsonObjects);
						result.addAll(items);
					}
					// Every fetched item is cached in the store; the cast holds because result is
					// the ArrayList built above.
					for (FeedItem item : (ArrayList<FeedItem>) result) {
						store.save(item, null);
					}
				} catch (Exception e) {
					// A parse or save failure is logged and flagged, and whatever was already
					// added to result is still returned.
					Logger.logException(e);
					dataError = true;
				}
			}
			// 优先使用网络数据
			else {
				// Only a failed or null request falls back to the local FeedDao page for the same
				// filter; a successful request with bad data does not.
				result = repository.queryPage(categoryId, subCategoryId,
						page, pageSize);
			}

			return result;
		}
	}

	/**
	 * 设置分享项，并显示
	 */

	public void setProduct(FeedItem product) {
		// A null product is ignored; otherwise the share dialog opens only after
		// ShareImageListener hears back from the image load.
		if (product != null) {
			this.product = product;
			// 加载分享图片
			String url =product.getPic()+"_320_256.jpg";
			imageLoader.loadImage(url,
					new ShareImageListener(this));
		}
	}

	/**
	 * 分享当前商品
	 * 
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            分享平台
	 */

	void share(boolean silent, String platform) {
		Context context = getActivity();
		// 初始化ShareSDK
		KgApp.initShareSdk(context);

		// Product page link built from the item id; it is used as the title URL, the page URL and
		// inside the text.
		String url = "http://shop.example/html/Product/Detail/"+product.getId()+".html";

		String text = "向大家推荐一款良品："+product.getTitle() +url+"， #示例站# -- @示例商城 Android客户端";

		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,
				context.getString(R.string.app_name));
		oks.setTitle(product.getTitle());
		oks.setTitleUrl(url);
		oks.setText(text);
		// sharePicPath may be empty when the image failed to load; it is passed as both the image
		// path and the app path.
		oks.setImagePath(this.sharePicPath);
		oks.setUrl(url);
		oks.setAppPath(this.sharePicPath);
		oks.setComment("良品分享");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example");
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(context);
	}

}
