/*
 * Holds an icon resource id, a title, a subtitle and a title color for a row, and isClickable
 * answers the Checkable check from the clickable flag.
 */
package com.tellera.liangpingou.model;

public class IconTextItem implements Checkable {
	   private int iconResId;
	   private String title;
	   private String subtitle;
	   private int titleColor;
	   private boolean clickable;

	   public int getIconResId() {
	      return iconResId;
	   }

	   public String getTitle() {
	      return title;
	   }

	   public String getSubtitle() {
	      return subtitle;
	   }

	   public int getTitleColor() {
	      return titleColor;
	   }

	   @Override
	   public boolean isClickable() {
	      return clickable;
	   }
	}
