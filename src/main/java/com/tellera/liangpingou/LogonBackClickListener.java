/*
 * Passes the back click on the logon screen to the controller's closeActivity method.
 */
package com.tellera.liangpingou;

import android.view.View;

class LogonBackClickListener implements View.OnClickListener{

    UserLogonController logonController;

    LogonBackClickListener(UserLogonController controller) {
        logonController = controller;
    }

    @Override
    public void onClick(View v) {
        logonController.closeActivity();
    }
}
