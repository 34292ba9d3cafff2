package com.tellera.liangpingou.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.app.Logger;

public class HTML5WebView extends WebView {

	private Context context;
	String url = "";
	ImageButton backButton;
	ImageButton closeButton;
	ImageView reloadButton;
	ImageView prevButton;
	ImageView shareButton;
	ImageView nextButton;
	TextView progressText;
	TextView titleText;
	View toolbar;

	/**
	 * Shared by every instance; used to make the inflated screen fill rootLayout completely.
	 */
	static final FrameLayout.LayoutParams FULL_PARAMS = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	private FrameLayout webviewScreen;
	private FrameLayout mainContent;
	private FrameLayout fullscreenContainer;
	private FrameLayout rootLayout;
	/**
	 * Held only while a custom view is shown, so onHideCustomView can tell the WebView the view is
	 * gone.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Non-null exactly while a fullscreen custom view sits in fullscreenContainer;
	 * isCustomViewShown reads this.
	 */
	private View customView;

	private ChromeClient chromeClient;

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setToolbarVisible(boolean visible) {
		if (visible)
			toolbar.setVisibility(View.VISIBLE);
		else
			toolbar.setVisibility(View.GONE);
	}

	public void setTitleText(String text) {
		if (titleText != null)
			titleText.setText(text);
	}

	private void init(Context context) {
		this.context = context;
		// Every constructor reaches this cast, so a context that is not an Activity throws
		// ClassCastException here.
		Activity activity = (Activity) this.context;

		rootLayout = new FrameLayout(context);
		// Inflated with no parent, so it gets its layout params only when added to rootLayout with
		// FULL_PARAMS.
		webviewScreen = (FrameLayout) LayoutInflater.from(activity).inflate(
				R.layout.ei_webview_screen, null);
		mainContent = (FrameLayout) webviewScreen
				.findViewById(R.id.main_content);
		fullscreenContainer = (FrameLayout) webviewScreen
				.findViewById(R.id.fullscreen_custom_content);

		rootLayout.addView(webviewScreen, FULL_PARAMS);
		toolbar = webviewScreen.findViewById(R.id.web_toolbar);
		chromeClient = new ChromeClient();
		this.setWebChromeClient(chromeClient);
		this.setWebViewClient(new WebClient());
		WebSettings settings = getSettings();
		// Enable zooming
		getSettings().setBuiltInZoomControls(true);
		getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setSavePassword(true);
		getSettings().setSaveFormData(true);
		getSettings().setJavaScriptEnabled(true);

		// enable plugins
		getSettings().setPluginsEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		requestFocus();
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

		// enable location
		settings.setGeolocationEnabled(true);
		// Geolocation permissions are stored under this fixed app-private database directory.
		settings.setGeolocationDatabasePath("/data/data/com.tellera.liangpingou/databases/");

		settings.setDomStorageEnabled(true);

		// The WebView is shown through the inflated screen, and so through rootLayout, rather than
		// on its own.
		mainContent.addView(this);

		closeButton = (ImageButton) webviewScreen.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener(this, activity));
		backButton = (ImageButton) webviewScreen.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this, activity));
		reloadButton = (ImageView) webviewScreen.findViewById(R.id.btn_reflash);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		prevButton = (ImageView) webviewScreen.findViewById(R.id.btn_pre);
		prevButton.setOnClickListener(new GoBackClickListener(this));
		nextButton = (ImageView) webviewScreen.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new GoForwardClickListener(this));
		shareButton = (ImageView) webviewScreen.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new NoOpClickListener(this));
		// The view with id tv_title receives the loading progress text; the one with id titleText
		// receives setTitleText.
		progressText = (TextView) webviewScreen.findViewById(R.id.tv_title);
		titleText = (TextView) webviewScreen.findViewById(R.id.titleText);

	}

	/**
	 * Empty hook called by ChromeClient after the activity title has been set.
	 */
	void onTitleReceived() {
		// called after a page title has been applied to the activity; nothing to do here
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}

	public boolean isCustomViewShown() {
		return customView != null;
	}

	/**
	 * Runs the same teardown as when the WebView itself asks to leave fullscreen; does nothing
	 * when no custom view is shown.
	 */
	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only when goBackIfPossible really navigated; otherwise the default
		// handling runs, for example finishing the activity.
		if ((canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& goBackIfPossible()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean goBackIfPossible() {
		// Looks one entry behind the current one: at index 2 it checks item 1, and at index 0 it
		// returns false at once.
		WebBackForwardList list = copyBackForwardList();
		if (list.getCurrentIndex() > 0) {
			WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 1);

			// If the previous URL contains this host string, no navigation happens and false lets
			// the back key fall through.
			if (!item.getUrl().contains("s.click.taobao.com")) {
				goBack();
				return true;
			}
		}
		return false;
	}

	/**
	 * Custom WebChromeClient for the WebView
	 */
	private class ChromeClient extends WebChromeClient {

		private Bitmap defaultVideoPoster;
		private View loadingProgressView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The WebView is hidden in both branches, including when a second custom view is
			// refused below.
			HTML5WebView.this.setVisibility(View.GONE);
			if (customView != null) {
				// Only one custom view at a time; a new one is declined straight away through its
				// own callback.
				callback.onCustomViewHidden();
			} else {
				fullscreenContainer.addView(view);
				customView = view;
				customViewCallback = callback;
				fullscreenContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			if (customView != null) {
				customView.setVisibility(View.GONE);
				fullscreenContainer.removeView(customView);
				customView = null;
				fullscreenContainer.setVisibility(View.GONE);
				// The callback is notified only after the view is removed, and the WebView is made
				// visible again last.
				customViewCallback.onCustomViewHidden();
				HTML5WebView.this.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once on first request and then reused for every later call.
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(
						HTML5WebView.this.getResources(),
						R.drawable.default_video_poster);
			}
			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once with no parent and cached, so the same view is returned each time.
			if (loadingProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(HTML5WebView.this.context);
				loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return loadingProgressView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) HTML5WebView.this.context).setTitle(title);
			HTML5WebView.this.onTitleReceived();
		}

		@Override
		public void onProgressChanged(WebView view, int percentLoaded) {
			Activity activity = (Activity) HTML5WebView.this.context;

			// At 40 this shows "40%" followed by the loading_text string; at 100 the activity
			// title replaces it.
			progressText.setText(percentLoaded + "%" + activity.getResources().getString(R.string.loading_text));

			activity.setProgress(percentLoaded);
			if (percentLoaded == 100) {
				progressText.setText(activity.getTitle());
			}
		}

		// tries to enable navigator.geolocation
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The dialog shows the requesting origin and cannot be dismissed without choosing; the
			// final false in invoke means the choice is not remembered.
			new AlertDialog.Builder(HTML5WebView.this.context)
					.setMessage(origin)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callback.invoke(origin, true, false);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callback.invoke(origin, false, false);
								}
							})
					.show();
		}
	}

	/**
	 * WebViewClient that stops https pages from loading and shows a local
	 * error page when a page fails to load
	 */
	private class WebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.startsWith("https://")) {
				view.stopLoading();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.logInfo("override: " + url);
			// Returning true means the WebView does not load https links; any other URL loads in
			// this WebView.
			if (url.startsWith("https://"))
				return true;
			else
				return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.logInfo("Error: " + failingUrl + " code:" + errorCode);
			// The failing page is replaced in this same view by the bundled error page.
			view.loadUrl("file:///android_asset/error.html");
		}
	}

}
