/*
 * Confirmation dialog for clearing cached offline content and images. launch() creates it and
 * shows it through the host's support fragment manager under TAG. The dialog library then calls
 * build(), which sets the title, the message and two buttons. The button listeners keep a
 * reference to this dialog and call back into showToast() and dismiss().
 */
package com.tellera.liangpingou.widget;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class ClearCacheDialog extends SimpleDialogFragment {
	FragmentActivity hostActivity;
	public static String TAG = "repostcomment";
	
	public static void launch(FragmentActivity hostActivity) {
		ClearCacheDialog dialogFragment = new ClearCacheDialog();
		dialogFragment.show(hostActivity.getSupportFragmentManager(), TAG);
	}
	
	@Override
	public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		// Cached here because build() runs only once the fragment is attached to its activity.
		hostActivity = getActivity(); 
		builder.setTitle("清空缓存");
		builder.setMessage("你确定要清空所有缓存的离线内容以及图片吗？");
		builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
		builder.setNegativeButton("取消", new ClearCacheCancelListener(this));
		return builder;
	}
	
	public void showToast(String text) {
		Toast toast = Toast.makeText(this.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		// Places the toast at the top centre, shifted 80 pixels down from the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 80);
		toast.show();
	}
}
