/*
 * Opens the registration screen from the logon screen, hiding the soft keyboard first and sliding
 * the new screen in from the right.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class LogonRegisterClickListener implements View.OnClickListener{

    UserLogonController logonController;

    LogonRegisterClickListener(UserLogonController controller){
        logonController = controller;
    }

    @Override
    public void onClick(View v) {
        // Done before leaving, so the keyboard does not stay open over the next screen.
        logonController.hideKeyboard();
        Intent intent = new Intent();
        intent.setClass(logonController, UserRegController.class);
        logonController.startActivity(intent);
        logonController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
