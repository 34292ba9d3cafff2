/*
 * Checks the logon form before it starts the controller's LogonTask. An empty email or an empty
 * password shows a toast and stops; otherwise the task runs.
 */
package com.tellera.liangpingou;

import android.view.View;

class LogonSubmitListener implements View.OnClickListener{

    UserLogonController logonController;

    LogonSubmitListener(UserLogonController controller) {
        logonController = controller;
    }

    @Override
    public void onClick(View v) {
        String username = logonController.usernameInput.getText().toString();
        String password = logonController.passwordInput.getText().toString();
        // Only emptiness is checked here, so input made only of spaces passes on to the task.
        if (username.length() <= 0) {
            logonController.showToast("请输入登录邮箱");
            return;
        }
        if (password.length() <= 0) {
            logonController.showToast("请输入密码");
            return;
        }
        // LogonTask is an inner class, so it needs the controller instance to be created.
        logonController.new LogonTask().execute(new Void[0]);
    }
}
