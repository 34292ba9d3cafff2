package cn.sharesdk.wechat.utils;

/**
 * Stand-in for WeChat's WXAppExtendObject: an app message's extra info.
 */
public class WXAppExtendObject {
	public String extInfo;
}
