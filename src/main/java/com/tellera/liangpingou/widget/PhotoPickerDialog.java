/*
 * Shows a titled list dialog with two image sources, camera at row 0 and album at row 1. show()
 * creates the fragment and adds it under TAG. build() then makes the ListView and adapter from
 * items and wires PhotoPickerItemClickListener, which turns the tapped row into the dialog
 * listener's positive or negative callback.
 */
package com.tellera.liangpingou.widget;

import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class PhotoPickerDialog extends SimpleDialogFragment {
    public static String TAG = "edituserface";
    public FragmentActivity activity;
    ListView listView;
    final String[] items = new String[]{"使用相机", "使用相册"};
    AdapterView.OnItemClickListener itemClickListener = new PhotoPickerItemClickListener(this);
    ArrayAdapter adapter;

    public static void show(FragmentActivity activity) {
        PhotoPickerDialog dialog = new PhotoPickerDialog();
        dialog.activity = activity;
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // activity is reset from getActivity() so it is set even when the fragment was recreated
        // without going through show().
        activity = getActivity();

        listView = new ListView(activity);
        adapter = new ArrayAdapter(activity, android.R.layout.select_dialog_item, items);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        builder.setTitle("选择图片");
        builder.setView(listView);

        return builder;
    }
}
