/*
 * Opens the photo picker dialog for the profile avatar, with the profile screen as its host.
 */
package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.PhotoPickerDialog;

class ProfileAvatarClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileAvatarClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		PhotoPickerDialog.show(this.profileController);
	}
}
