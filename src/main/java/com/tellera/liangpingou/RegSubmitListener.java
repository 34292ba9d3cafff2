/*
 * Validates the registration form in a fixed order before it starts the controller's RegTask:
 * email, then password, then nickname, then the agreement box. The first check that fails shows
 * its own toast and returns, so each tap shows at most one message.
 */
package com.tellera.liangpingou;

import android.view.View;

class RegSubmitListener implements View.OnClickListener{

    private UserRegController regController;

    RegSubmitListener(UserRegController controller){
        regController = controller;
    }

    @Override
    public void onClick(View v) {
        String username = regController.usernameInput.getText().toString();
        String password = regController.passwordInput.getText().toString();
        String nickname = regController.nicknameInput.getText().toString();
        // Only emptiness is checked; content and format are left to the task.
        if (username.length() <= 0) {
            regController.showToast("请输入登录邮箱");
            return;
        }
        if (password.length() <= 0) {
            regController.showToast("请输入密码");
            return;
        }
        if (nickname.length() <= 0) {
            regController.showToast("请输入昵称");
            return;
        }
        // The agreement must be ticked even when all three fields are filled.
        if (!regController.agreementCheckBox.isChecked()) {
            regController.showToast("必须同意[用户使用协议]才能注册！");
            return;
        }
        // RegTask is an inner class, so it needs the controller instance to be created.
        regController.new RegTask().execute(new Void[0]);
    }
}
