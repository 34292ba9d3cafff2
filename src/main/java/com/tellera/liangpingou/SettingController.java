/*
 * Settings screen: it inflates a_setting_layout and attaches a back listener and click listeners
 * for the clear-cache, help, more and score rows, each listener given this activity; the class
 * itself holds no other logic.
 */
package com.tellera.liangpingou;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tellera.liangpingou.widget.KActivity;

public class SettingController extends KActivity {

	/**
	 * The rows are kept as fields but used only in onCreate, where each receives its listener.
	 */
	LinearLayout clearCacheItem;
	LinearLayout helpItem;
	LinearLayout moreItem;
	LinearLayout scoreItem;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_setting_layout);

		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new SettingBackListener(this));
		clearCacheItem = (LinearLayout) findViewById(R.id.item_clearcache);
		clearCacheItem.setOnClickListener(new SettingCacheClickListener(this));
		helpItem = (LinearLayout) findViewById(R.id.item_help);
		helpItem.setOnClickListener(new SettingUserGuideClickListener(this));
		moreItem = (LinearLayout) findViewById(R.id.item_more);
		moreItem.setOnClickListener(new SettingMoreClickListener(this));
		scoreItem = (LinearLayout) findViewById(R.id.item_score);
		scoreItem.setOnClickListener(new SettingScoreClickListener(this));
	}

}
