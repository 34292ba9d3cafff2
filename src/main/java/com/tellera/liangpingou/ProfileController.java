/*
 * Shows the stored user profile and the bound state of three social platforms, and lets the user
 * change the avatar or bind a platform. refreshBindings reads UserSession.restore() and fills the
 * views; it runs on each resume, after each platform callback, and when a bind or unbind succeeds
 * or is cancelled. ShareSDK callbacks are packed into Messages and handled on the main thread
 * through handler, where a successful authorization starts AuthSyncTask to send the token to the
 * server and store the returned platform names. For the avatar, the dialog's positive button
 * starts the camera writing to imageUri and the negative button opens a picker; onActivityResult
 * turns either result into a file path, and AvatarUploadTask uploads it, saves the new UserFace
 * value and broadcasts the userinfochanged action this activity also listens for. The three tasks
 * share loadingDialog: each shows it only when none is showing and dismisses it when its result
 * arrives.
 */
package com.tellera.liangpingou;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.KgApp;
import com.tellera.liangpingou.model.UserSession;
import com.tellera.liangpingou.util.ApiUtils;
import com.tellera.liangpingou.widget.KActivity;
import com.tellera.liangpingou.widget.ProgressHudDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileController extends KActivity implements
		Handler.Callback, PlatformActionListener, ISimpleDialogListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException,
	 * and a receiver left registered leaks the activity.
	 */
	private BroadcastReceiver userInfoReceiver = new ProfileReceiver(this);

	/**
	 * Filled only by refreshBindings: a platform counts as bound when its stored name is non-null
	 * and non-empty, which checks its box and shows that name.
	 */
	CheckBox weiboCheck;
	CheckBox renrenCheck;
	CheckBox doubanCheck;
	TextView weiboText;
	TextView renrenText;
	TextView doubanText;
	/**
	 * Shared by AvatarUploadTask, AuthSyncTask and PlatformUnbindTask. A task started while the
	 * dialog is showing keeps the existing one, so cancelling it cancels the task that created it,
	 * and the first task to finish dismisses it for all.
	 */
	ProgressHudDialog loadingDialog;
	/**
	 * Built in onCreate with this activity as its callback, so handleMessage runs on the main
	 * thread and may touch views; platform callbacks reach the UI only through it.
	 */
	protected Handler handler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_profile_layout);
		// the camera's file outlives a recreation while the camera app is in front
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}

		// Must exist before any platform callback can arrive, because onComplete, onError and
		// onCancel send straight to it.
		this.handler = new Handler(this);

		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new ProfileBackListener(this));

		Button logoffButton = (Button) findViewById(R.id.btn_logoff);
		logoffButton.setOnClickListener(new ProfileLogoutListener(this));

		weiboText = (TextView) findViewById(R.id.txt_weibo);
		weiboCheck = (CheckBox) findViewById(R.id.chk_weibo);
		weiboCheck.setOnClickListener(new ProfileSinaWeiboClickListener(this));

		renrenText = (TextView) findViewById(R.id.txt_renren);
		renrenCheck = (CheckBox) findViewById(R.id.chk_renren);
		renrenCheck.setOnClickListener(new ProfileRenrenClickListener(this));

		doubanText = (TextView) findViewById(R.id.txt_douban);
		doubanCheck = (CheckBox) findViewById(R.id.chk_douban);
		doubanCheck.setOnClickListener(new ProfileDoubanClickListener(this));

		RelativeLayout userfaceItem = (RelativeLayout) findViewById(R.id.item_userface);
		userfaceItem.setOnClickListener(new ProfileAvatarClickListener(this));

		LinearLayout usernameItem = (LinearLayout) findViewById(R.id.item_username);
		usernameItem.setOnClickListener(new ProfileNicknameClickListener(this));

		LinearLayout introItem = (LinearLayout) findViewById(R.id.item_userintro);
		introItem.setOnClickListener(new ProfileIntroClickListener(this));

		// The action string must match the one AvatarUploadTask broadcasts after a successful
		// upload.
		this.registerReceiver(this.userInfoReceiver,
				new IntentFilter("com.tellera.liangpingou.userinfochanged"));
	}

	public void onDestroy() {
		this.unregisterReceiver(this.userInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading the session on each resume picks up changes saved while another screen was in
		// front.
		refreshBindings();
	}

	/**
	 * Reads a fresh UserSession on each call instead of keeping one, so it reflects whatever the
	 * tasks last saved. The three platform blocks share one rule: a null or empty name unchecks
	 * the box and shows not_yet_authorized, any other name checks it and shows the name; qqName is
	 * stored by the tasks but not shown here.
	 */
	void refreshBindings() {
		UserSession userInfo = UserSession.restore();
		ImageView userFaceView = (ImageView) findViewById(R.id.img_userface);
		// Caches the avatar in memory and on disk and draws it with corners rounded by 30 pixels.
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(30)).build();
		// The size suffix is appended to the stored face value, so a userFace of "face/42" loads
		// "face/42_80_80.jpg".
		imageLoader.displayImage(userInfo.userFace + "_80_80.jpg",
				userFaceView, avatarOptions);
		TextView usernameText = (TextView) findViewById(R.id.txt_username);
		usernameText.setText(userInfo.userName);
		TextView introText = (TextView) findViewById(R.id.txt_userintro);
		introText.setText(userInfo.intro);

		if (userInfo.sinaName != null && userInfo.sinaName.length() > 0) {
			weiboText.setText(userInfo.sinaName);
			weiboCheck.setChecked(true);
		} else {
			weiboCheck.setChecked(false);
			weiboText.setText(R.string.not_yet_authorized);
		}

		if (userInfo.renrenName != null && userInfo.renrenName.length() > 0) {
			renrenText.setText(userInfo.renrenName);
			renrenCheck.setChecked(true);
		} else {
			renrenCheck.setChecked(false);
			renrenText.setText(R.string.not_yet_authorized);
		}

		if (userInfo.doubanName != null && userInfo.doubanName.length() > 0) {
			doubanText.setText(userInfo.doubanName);
			doubanCheck.setChecked(true);
		} else {
			doubanCheck.setChecked(false);
			doubanText.setText(R.string.not_yet_authorized);
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Packs the outcome for handleMessage: arg1 is 1 for success, 2 for error and 3 for
		// cancel, arg2 carries the action and obj the platform; the res map is not forwarded.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		// Code 2, sent after logging the error; handleMessage only refreshes the bindings for it.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform plat, int action) {

		Message msg = new Message();
		// Code 3, for a cancelled action.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		this.handler.sendMessage(msg);
	}

	/**
	 * Only code 1 acts, by starting AuthSyncTask with the platform's PlatformDb; each code then
	 * refreshes the bindings, so a check box the user toggled snaps back to the stored state until
	 * the server answers. Returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		switch (msg.arg1) {
		case 1: {
			// 成功
			PlatformDb db = plat.getDb();

			// The PlatformDb is read on the background thread by loadAuthInfo, which takes the
			// token, expiry, user id and nickname from it.
			new AuthSyncTask().execute(new PlatformDb[] { db });

		}
			break;
		case 2:
			// 失败
			break;
		case 3:
			// 取消
			break;
		}
		// This runs before AuthSyncTask has answered, so the view shows the old stored state until
		// the task's own refreshBindings.
		this.refreshBindings();
		return false;
	}

	/**
	 * For the camera it holds the file the camera writes to; for the gallery it is replaced by the
	 * picked content URI. It is written in onSaveInstanceState and read back in onCreate.
	 */
	private Uri imageUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "imageUri" key that onCreate reads; a null Uri is stored as null.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp keeps captures apart: a time of 12345 gives
		// tmp_avatar_12345.jpg in the root of external storage.
		imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
		// 指定开启系统相机的Action
		try {
			// With EXTRA_OUTPUT the camera writes the full image to this file, which is why
			// onActivityResult reads imageUri rather than the result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", true);
			// The request code is 1 here and 2 for the gallery; onActivityResult
			// tells the two sources apart by these values.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			// Also catches ActivityNotFoundException when no app handles the capture action; the
			// user then sees the sys_fail toast.
			e.printStackTrace();
			showToast(getString(R.string.sys_fail));
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		// Opens a chooser over apps that can return an image of any type; request code 2 sends the
		// result down the content-URI branch of onActivityResult.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(Intent.createChooser(intent, "选择图片来源"),
				2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 resolves the picked content URI to a file path; when the media query gives none,
		// the content is copied to a cache file, or failing that the raw URI path is used. Any
		// other code reads the camera file saved in imageUri.
		if (resultCode == RESULT_OK) {
			// Only RESULT_OK is handled; a cancelled camera or picker starts no upload.
			String path = null;
			if (requestCode == 2) {
				imageUri = data.getData();
				path = getImagePath(imageUri);
				if (path == null) {
					try {
						// The cache copy has no extension; its name carries the current
						// millisecond time like the camera file.
						File copy = new File(getCacheDir(), "tmp_avatar_" + System.currentTimeMillis());
						InputStream in = getContentResolver().openInputStream(imageUri);
						OutputStream out = new FileOutputStream(copy);
						byte[] buffer = new byte[4096];
						// Copies in 4096-byte chunks until read returns 0 or -1 at the end of the
						// stream.
						for (int count; (count = in.read(buffer)) > 0;) {
							out.write(buffer, 0, count);
						}
						in.close();
						out.close();
						// The upload then reads this private copy.
						path = copy.getPath();
					} catch (IOException e) {
						// If opening or copying fails, the path part of the content URI is used as
						// it is.
						path = imageUri.getPath();
					}
				}
				if (path != null) {
					BitmapFactory.decodeFile(path);
				}
			} else {
				// Camera branch: imageUri is the file URI built in onPositiveButtonClicked, or
				// restored after recreation, so getPath gives the file's absolute path.
				path = imageUri.getPath();
				BitmapFactory.decodeFile(path);
			}
			Log.d("imagepath-", path);
			// The path travels as a one-element array; AvatarUploadTask hands params[0] to
			// ApiRequests.uploadAvatar off the main thread.
			new AvatarUploadTask().execute(new String[] { path });
		}
	}

	/**
	 * Returns the DATA column of the first row for the URI, or null when the query returns no
	 * cursor or no row.
	 */
	public String getImagePath(Uri uri) {
		String imagePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor to the activity, which closes it with the activity's
		// lifecycle, so it is not closed here.
		Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// Throws IllegalArgumentException if the query result has no DATA column.
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			imagePath = cursor.getString(columnIndex);
		}
		return imagePath;
	}

	/**
	 * Raw AsyncTask: the parameters are path Strings and the result an ApiResult, so
	 * doInBackground and onPostExecute cast both ways.
	 */
	private class AvatarUploadTask extends AsyncTask implements
			DialogInterface.OnCancelListener {

		@Override
		protected Object doInBackground(Object... params) {
			return uploadAvatar((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the upload thread; AsyncTask then skips onPostExecute, so
			// the new face is neither saved nor broadcast.
			cancel(true);
			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = ProgressHudDialog.showProgress(getActivity(), getActivity()
						.getResources().getString(R.string.loading), true, true,
						this);
			}
		}

		/**
		 * Dismisses the shared dialog first. On success it saves the UserFace value from the
		 * response data and then broadcasts userinfochanged with Result true, even when reading
		 * the JSON threw. On failure it shows the server message; a null result shows nothing.
		 */
		protected void handleResult(ApiResult result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (result != null && result.isSuccess()) {
				try {
					JSONObject json = result.getData();
					UserSession userInfo = UserSession.restore();
					userInfo.userFace = json.getString("UserFace");
					userInfo.save();
					showToast("修改头像成功！");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(
						"com.tellera.liangpingou.userinfochanged");
				intent.putExtra("Result", true);
				// This activity's own userInfoReceiver is registered for this action.
				sendBroadcast(intent);
			} else {
				if (result != null) {
					showToast(result.getMessage());
				}

			}
			super.onPostExecute(result);
		}

		protected ApiResult uploadAvatar(String... params) {
			String imagePath = params[0];
			return ApiRequests.uploadAvatar(imagePath);
		}
	}

	/**
	 * Sends one platform's authorization to the server; the response names all four platforms, and
	 * those names replace the stored ones.
	 */
	private class AuthSyncTask extends AsyncTask implements DialogInterface.OnCancelListener {

		@Override
		protected Object doInBackground(Object... params) {
			return loadAuthInfo((PlatformDb[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
			// After a cancel the check boxes are redrawn from the stored session, undoing the
			// user's toggle.
			refreshBindings();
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
				try {
					JSONObject json = result.getData();
					UserSession userInfo = UserSession.restore();
					// getString throws JSONException on a missing key, which jumps past save() to
					// the error toast, so the session is not written.
					userInfo.sinaName = json.getString("sina_Name");
					userInfo.renrenName = json.getString("renren_Name");
					userInfo.doubanName = json.getString("douban_Name");
					userInfo.qqName = json.getString("qq_Name");
					userInfo.save();
				} catch (Exception e) {
					showToast("操作过程发生错误，请稍后重试！");
					e.printStackTrace();
				}
				// The bindings are redrawn even after a parse error, from whatever the session
				// holds.
				refreshBindings();
			} else {
				if (result != null) {
					showToast(result.getMessage());
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * Builds the bind request from the PlatformDb: the expiry becomes a Date formatted by
		 * ApiUtils.formatDate, and the platform name is mapped to an id by KgApp.getPlatformId.
		 */
		protected ApiResult loadAuthInfo(PlatformDb... params) {

			PlatformDb db = params[0];
			String token = db.getToken();

			java.util.Date expDate = new java.util.Date();
			// setTime reads the value as milliseconds since the epoch.
			expDate.setTime(db.getExpiresTime());

			String expTime = ApiUtils.formatDate(expDate);

			String uid = db.getUserId();
			String nickname = db.get("nickname");

			return ApiRequests.bindPlatformAccount(KgApp.getPlatformId(db.getPlatformNname()), token,
					expTime, uid, nickname);
		}
	}

	/**
	 * Asks the server to drop the binding of the platform named in params[0], and handles the
	 * response the same way as the auth sync.
	 */
	class PlatformUnbindTask extends AsyncTask implements DialogInterface.OnCancelListener {

		@Override
		protected Object doInBackground(Object... params) {
			return unbindPlatform((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((ApiResult) result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
			dialog.dismiss();
			// As in AuthSyncTask, a cancel redraws the bindings from the stored session.
			refreshBindings();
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

			// The unbind response is read exactly like a bind response, so refreshBindings
			// unchecks any platform whose returned name is empty.
			if (result != null && result.isSuccess()) {
				try {
					JSONObject json = result.getData();
					UserSession userInfo = UserSession.restore();
					userInfo.sinaName = json.getString("sina_Name");
					userInfo.renrenName = json.getString("renren_Name");
					userInfo.doubanName = json.getString("douban_Name");
					userInfo.qqName = json.getString("qq_Name");
					userInfo.save();
				} catch (Exception e) {
					showToast("操作过程发生错误，请稍后重试！");
					e.printStackTrace();
				}
				refreshBindings();
			} else {
				if (result != null) {
					showToast(result.getMessage());
				}
			}
			super.onPostExecute(result);
		}

		protected ApiResult unbindPlatform(String... params) {
			// params[0] is a platform name, mapped through the same KgApp.getPlatformId call that
			// loadAuthInfo uses.
			String platform = params[0];
			return ApiRequests.unbindPlatformAccount(KgApp.getPlatformId(platform));
		}
	}
}
