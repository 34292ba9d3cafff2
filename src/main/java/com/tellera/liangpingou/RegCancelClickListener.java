/*
 * Cancel on the registration screen does the same as back: it calls the controller's closeActivity
 * method.
 */
package com.tellera.liangpingou;

import android.view.View;

class RegCancelClickListener implements View.OnClickListener{

    private UserRegController regController;

    RegCancelClickListener(UserRegController controller){
        regController = controller;
    }

    @Override
    public void onClick(View v) {
        regController.closeActivity();
    }
}
