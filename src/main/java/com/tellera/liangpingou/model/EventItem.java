package com.tellera.liangpingou.model;

import java.util.Date;

/**
 * One entry of a user's event list: a post by a user about a product (the "Ent" fields).
 */
public class EventItem {
	public String id;
	public String title;
	public String userId;
	public String userName;
	public String userFace;
	public Date createDate;
	public String entInfoId;
	public String entTitle;
	public String entPic;
	public String entIntro;
	/**
	 * The counts default to 0 and every other field to null until assigned.
	 */
	public int favCount;
	public int commentCount;
}
