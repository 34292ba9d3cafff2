/*
 * Base activity that shows one UITableView. onCreate sets the layout, finds the table, lets the
 * subclass add items in loadContent() and then calls refresh(), so rows are built only after all
 * items exist.
 */
package com.tellera.liangpingou.widget;

import android.app.Activity;
import android.os.Bundle;

import com.tellera.liangpingou.R;

public abstract class UITableViewActivity extends Activity {
	private UITableView tableView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uitableview_activity);
		tableView = (UITableView) findViewById(R.id.tableView);

		loadContent();
		tableView.refresh();
	}

	protected abstract void loadContent();

	protected UITableView getTableView() {
		return tableView;
	}
}
