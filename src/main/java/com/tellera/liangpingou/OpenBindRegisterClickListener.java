/*
 * Checks the bind form before submitting it. The email, the password and the agreement checkbox
 * are tested in that order, and the first failure shows its own toast and stops.
 */
package com.tellera.liangpingou;

import android.view.View;

class OpenBindRegisterClickListener implements View.OnClickListener {
	
	final OpenBindController openBindController;

	OpenBindRegisterClickListener(OpenBindController controller){
		this.openBindController = controller;
	}

	@Override
	public void onClick(View v) {
		String email = this.openBindController.emailInput.getText().toString();
		String password = this.openBindController.passwordInput.getText().toString();
		// Only an empty field fails here; whitespace-only input passes.
		if(email.length() <= 0) {
			this.openBindController.showToast("请输入登录邮箱");
		} else if(password.length() <= 0) {
			this.openBindController.showToast("请输入密码");
		} else if(!this.openBindController.agreementCheck.isChecked()) {
			this.openBindController.showToast("必须同意[用户使用协议]才能注册！");
		} else {
			// The background bind task starts only after all three checks pass. It takes no
			// parameters, hence the empty Void array.
			this.openBindController.new BindTask().execute(new Void[0]);
		}
	}
}
