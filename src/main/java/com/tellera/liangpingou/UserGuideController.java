/*
 * Shows the a_userguide_layout screen and attaches a UserGuideBackListener to its back button; it
 * holds no other logic.
 */
package com.tellera.liangpingou;

import android.os.Bundle;
import android.widget.ImageButton;

import com.tellera.liangpingou.widget.KActivity;

public class UserGuideController extends KActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userguide_layout);

		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new UserGuideBackListener(this));
	}
}
