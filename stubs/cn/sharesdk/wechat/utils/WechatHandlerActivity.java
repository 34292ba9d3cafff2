package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback activity, which the WeChat app starts. The request comes
 * in the intent: extra "type" is "get" (WeChat asks the app for a message: onGetMessageFromWXReq)
 * or "show" (WeChat shows the app's message: onShowMessageFromWXReq); extra "extInfo" is the
 * message's WXAppExtendObject.extInfo. The activity finishes after the call.
 */
public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAppExtendObject obj = new WXAppExtendObject();
		obj.extInfo = getIntent().getStringExtra("extInfo");
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = obj;
		if ("get".equals(getIntent().getStringExtra("type"))) {
			onGetMessageFromWXReq(msg);
		} else if ("show".equals(getIntent().getStringExtra("type"))) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
