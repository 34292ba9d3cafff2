/*
 * Shows one product. onCreate builds a FeedItem from the opener's extras and shows it at once,
 * then loadDetail fetches the full detail by that ID. On success feedHolder is replaced by the
 * parsed detail, showItem runs again and the likers and references grids get their lists. LikeTask
 * toggles the like from the current favStatus and redraws with the count and state the server
 * returns. Sharing first loads the product picture; DetailImageLoadListener then calls share,
 * which reads picPath.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.feed.FeedLikersAdapter;
import com.tellera.liangpingou.feed.FeedRecommendAdapter;
import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedDetail;
import com.tellera.liangpingou.model.FeedItem;
import com.tellera.liangpingou.onekeyshare.OnekeyShare;
import com.tellera.liangpingou.widget.KActivity;

import org.json.JSONObject;

/**
 * Product detail. Shows the fields its opener passes at once, then loads the full detail with its
 * likers and references.
 */
public class DetailController extends KActivity {
	/**
	 * Swapped for a new object when the detail loads, so code still holding the old one keeps the
	 * item built from the intent.
	 */
	FeedDetail feedHolder = new FeedDetail();
	// 下一个商品取自本地缓存
	FeedDao itemSource;
	// 分享图片路径，加载失败时为空
	String picPath = "";

	ImageView picView;
	ImageView sellerFaceView;
	TextView titleView;
	TextView priceView;
	TextView introView;
	TextView sellerNameView;
	Button favButton;
	Button commentsButton;
	FeedLikersAdapter likersAdapter;
	FeedRecommendAdapter referencesAdapter;
	BroadcastReceiver commentReceiver = new DetailCommentReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_detail_layout);
		itemSource = new FeedDao(this);

		Intent intent = getIntent();
		FeedItem item = new FeedItem();
		item.setId(intent.getStringExtra("ID"));
		item.setTitle(intent.getStringExtra("Title"));
		item.setIntro(intent.getStringExtra("Intro"));
		item.setPic(intent.getStringExtra("Pic"));
		// Defaults to 0 when the opener passes no price; the event list, for one, sends none.
		item.setPrice(intent.getDoubleExtra("NowPrice", 0));
		item.setUserId(intent.getStringExtra("UserID"));
		item.setUserFace(intent.getStringExtra("UserFace"));
		item.setUserName(intent.getStringExtra("UserName"));
		feedHolder.item = item;

		picView = (ImageView) findViewById(R.id.img_pic);
		sellerFaceView = (ImageView) findViewById(R.id.img_seller_face);
		titleView = (TextView) findViewById(R.id.txt_title);
		priceView = (TextView) findViewById(R.id.txt_price);
		introView = (TextView) findViewById(R.id.txt_intro);
		sellerNameView = (TextView) findViewById(R.id.txt_seller_name);
		favButton = (Button) findViewById(R.id.btn_fav);
		commentsButton = (Button) findViewById(R.id.btn_comments);

		likersAdapter = new FeedLikersAdapter(this, 1);
		((GridView) findViewById(R.id.grid_likers)).setAdapter(likersAdapter);
		referencesAdapter = new FeedRecommendAdapter(this, 1);
		((GridView) findViewById(R.id.grid_refs)).setAdapter(referencesAdapter);

		findViewById(R.id.btn_back).setOnClickListener(new DetailBackClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new DetailCloseClickListener(this));
		findViewById(R.id.layout_seller).setOnClickListener(new DetailSellerClickListener(this));
		favButton.setOnClickListener(new DetailLikeClickListener(this));
		commentsButton.setOnClickListener(new DetailCommentsClickListener(this));
		findViewById(R.id.btn_comment).setOnClickListener(new DetailPostCommentClickListener(this));
		findViewById(R.id.btn_shop).setOnClickListener(new DetailShopClickListener(this));
		findViewById(R.id.btn_next).setOnClickListener(new DetailNextItemClickListener(this));
		// 先加载分享图片，DetailImageLoadListener 再调用 share 分享
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for the same sized URL that showItem displays.
				imageLoader.loadImage(feedHolder.item.getPic() + "_320_256.jpg",
						new DetailImageLoadListener(DetailController.this));
			}
		});

		// showItem runs before loadDetail so the opener's fields are on screen while the request
		// is in flight.
		showItem();
		loadDetail();
		registerReceiver(commentReceiver, new IntentFilter("com.tellera.liangpingou.sendcomment"));
	}

	@Override
	public void onDestroy() {
		// Balances the registration made at the end of onCreate.
		unregisterReceiver(commentReceiver);
		super.onDestroy();
	}

	void showItem() {
		FeedItem item = feedHolder.item;
		titleView.setText(item.getTitle());
		priceView.setText("￥:" + item.getPrice());
		introView.setText(item.getIntro());
		sellerNameView.setText(item.getUserName());
		// With favStatus 1 and favCount 12 the button reads "已喜欢12"; with favStatus 0 it reads
		// "喜欢12".
		favButton.setText((item.getFavStatus() > 0 ? "已喜欢" : "喜欢") + item.getFavCount());
		commentsButton.setText(item.getCommentCount() + "条评论");
		imageLoader.displayImage(item.getPic() + "_320_256.jpg", picView);
		imageLoader.displayImage(item.getUserFace() + "_80_80.jpg", sellerFaceView);
	}

	void loadDetail() {
		// The ID is passed as the task argument, so the request uses the ID held at the moment of
		// the call.
		new DetailLoadTask().execute(feedHolder.item.getId());
	}

	void goBack() {
		finish();
	}

	/**
	 * 读取详情
	 */
	class DetailLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return ApiRequests.feedDetailRequest((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			ApiResult apiResult = (ApiResult) result;
			if (apiResult != null && apiResult.isSuccess()) {
				// fromJson yields a whole new holder; the item, likers and references all come
				// from this one response.
				feedHolder = FeedDetail.fromJson(apiResult.getData());
				showItem();
				likersAdapter.setItems(feedHolder.likeUsers);
				likersAdapter.notifyDataSetChanged();
				referencesAdapter.setItems(feedHolder.references);
				referencesAdapter.notifyDataSetChanged();
			} else if (apiResult != null) {
				showToast(apiResult.getMessage());
			}
		}
	}

	/**
	 * 喜欢/取消喜欢：未喜欢时发送1，已喜欢时发送0
	 */
	class LikeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			FeedItem item = (FeedItem) params[0];
			// For example favStatus 1 sends fav 0 to take the like back, while 0 or less sends 1.
			return ApiRequests.favRequest(item.getId(), item.getFavStatus() > 0 ? 0 : 1);
		}

		@Override
		protected void onPostExecute(Object result) {
			ApiResult apiResult = (ApiResult) result;
			if (apiResult != null && apiResult.isSuccess()) {
				try {
					JSONObject jsonObject = apiResult.getData();
					// "result" carries the new like count and "status" the new state; a missing
					// key makes getInt throw into the catch below.
					feedHolder.item.setFavCount(jsonObject.getInt("result"));
					feedHolder.item.setFavStatus(jsonObject.getInt("status"));
					// Redraws so the button text follows the new count and state.
					showItem();
					showToast(feedHolder.item.getFavStatus() > 0 ? "已经喜欢！" : "已取消喜欢！");
				} catch (Exception e) {
					showToast("网络异常！");
					Logger.logException(e);
				}
			} else if (apiResult != null) {
				showToast(apiResult.getMessage());
			}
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
		FeedItem item = feedHolder.item;
		// The shared link is built from the item ID alone.
		String url = "http://shop.example/html/Product/Detail/" + item.getId() + ".html";
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setTitle(item.getTitle());
		oks.setTitleUrl(url);
		oks.setText("向大家推荐一款良品：" + item.getTitle() + url + "， #示例站# -- @示例商城 Android客户端");
		// Both image and app path take picPath, so the shared picture is whatever the image
		// listener stored there before calling share.
		oks.setImagePath(picPath);
		oks.setUrl(url);
		oks.setAppPath(picPath);
		oks.setComment("良品分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example");
		oks.setSilent(silent);
		// Only a non-null platform is passed on; with null, no platform is set on OnekeyShare.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);
	}
}
