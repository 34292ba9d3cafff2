package cn.sharesdk.framework.statistics.event;

/**
 * Stand-in for ShareSDK's statistics event: how many requests were made for a platform.
 */
public class StatRecord {
	public String platformName;
	public int count;
}
