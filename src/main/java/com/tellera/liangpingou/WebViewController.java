/*
 * Hosts one page in an HTML5WebView whose root layout becomes the content view. Title, source and
 * toolbar visibility come from the intent extras, and the toolbar is shown by default. Lifecycle
 * events are passed on to the WebView: state is saved and restored across recreation, loading
 * stops in onStop, timers and the view pause and resume with the activity, and the view is
 * destroyed with it.
 */
package com.tellera.liangpingou;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.widget.HTML5WebView;
import com.tellera.liangpingou.widget.KActivity;

import java.lang.reflect.InvocationTargetException;

public class WebViewController extends KActivity {
    HTML5WebView webView;
    String title;
    String sourceUrl;
    boolean showToolBar = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("Title")) {
			title = bundle.getString("Title");
		}
		if (bundle.containsKey("Source")) {
			sourceUrl = bundle.getString("Source");
			// a relative Source (the agreement page) lies on the API server
			if (sourceUrl != null && !sourceUrl.contains("://")) {
				sourceUrl = getString(R.string.api_base_url) + sourceUrl;
			}
		}
		if (bundle.containsKey("ShowToolBar")) {
			showToolBar = bundle.getBoolean("ShowToolBar");
		}
		
		Logger.logInfo("load" + sourceUrl);
		
        webView = new HTML5WebView(this);
        
        // A non-null bundle means the activity is being recreated, so the saved history is
        // restored instead of loading sourceUrl again.
        if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(sourceUrl);
        }
        setContentView(webView.getRootLayout());
        webView.setTitleText(title);
        
        webView.setUrl(sourceUrl);
        webView.setToolbarVisible(showToolBar);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		webView.saveState(outState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		webView.stopLoading();
	}

	@Override
	public void onPause() {
		// pauseTimers affects every WebView in the process, which is why onResume pairs it with
		// resumeTimers.
		webView.pauseTimers();
		// When the activity is leaving for good, the page is blanked and the WebView is removed
		// from the content view before onDestroy destroys it.
		if (isFinishing()) {
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
		invokeWebViewMethod("onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.resumeTimers();
		invokeWebViewMethod("onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
	
	// calls the WebView lifecycle method by reflection, if the platform has it
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod finds only public no-argument methods; any failure is logged and
				// otherwise ignored.
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + name, e.toString());
			}
		}
	}
}
