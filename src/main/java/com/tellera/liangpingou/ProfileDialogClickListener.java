package com.tellera.liangpingou;

import android.view.View;

import com.tellera.liangpingou.widget.PhotoPickerDialog;

/**
 * Opens the photo picker dialog on the profile screen.
 */
class ProfileDialogClickListener implements View.OnClickListener {
	
	final ProfileController profileController;

	ProfileDialogClickListener(ProfileController controller){
		this.profileController = controller;
	}

	@Override
	public void onClick(View v) {
		PhotoPickerDialog.show(this.profileController);
	}
}
