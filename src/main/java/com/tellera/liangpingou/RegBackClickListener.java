/*
 * Passes the back click on the registration screen to the controller's closeActivity method.
 */
package com.tellera.liangpingou;

import android.view.View;

class RegBackClickListener implements View.OnClickListener{

    private UserRegController regController;

    RegBackClickListener(UserRegController controller){
        regController = controller;
    }

    @Override
    public void onClick(View v) {
        regController.closeActivity();
    }
}
