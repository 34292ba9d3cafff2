package com.tellera.liangpingou.widget;

import android.view.View;

/**
 * Starts a ReportCommentTask on the owner dialog once the user confirms, with no further check.
 */
class ReportConfirmListener implements View.OnClickListener{
	final ReportCommentDialog owner;
	
	ReportConfirmListener(ReportCommentDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.new ReportCommentTask().execute(new Void[0]);
	}

}
