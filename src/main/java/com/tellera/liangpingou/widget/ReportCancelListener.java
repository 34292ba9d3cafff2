/*
 * Closes the report-comment dialog without reporting when the user taps its negative button.
 */
package com.tellera.liangpingou.widget;

import android.view.View;

class ReportCancelListener implements View.OnClickListener{
	final ReportCommentDialog owner;
	
	ReportCancelListener(ReportCommentDialog owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
