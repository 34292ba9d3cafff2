/*
 * Receives callbacks from the WeChat client through the ShareSDK handler base class: a request for
 * an app message opens MainController, and a message carrying a WXAppExtendObject has its extInfo
 * shown in a toast.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity 
{
	/**
	 * 处理微信发出的向第三方应用请求app message，打开主界面
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = new Intent(this, MainController.class);
		startActivity(iLaunchMyself);
	}
	
	/**
	 * 处理微信向第三方应用发起的消息，将应用的自定义信息以Toast展示出来
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message or any other media type is ignored.
		if (msg != null && msg.mediaObject instanceof WXAppExtendObject) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
