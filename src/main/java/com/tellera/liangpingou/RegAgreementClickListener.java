/*
 * Opens the usage agreement in the in-app web view with its toolbar hidden, passing a relative API
 * path as the source.
 */
package com.tellera.liangpingou;

import android.content.Intent;
import android.view.View;

class RegAgreementClickListener implements View.OnClickListener{

    private UserRegController regController;

    RegAgreementClickListener(UserRegController controller) {
        regController = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("Title", "使用协议");
        intent.putExtra("Source", "api/v6/Agreement/");
        intent.putExtra("ShowToolBar", false);
        intent.setClass(regController, WebViewController.class);
        // NO_HISTORY finishes the agreement page once the user moves away from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        regController.startActivity(intent);
        regController.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
