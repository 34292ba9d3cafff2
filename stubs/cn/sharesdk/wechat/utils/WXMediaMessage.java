package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's WXMediaMessage: only the media object the app reads.
 */
public class WXMediaMessage {
	public Object mediaObject;
}
