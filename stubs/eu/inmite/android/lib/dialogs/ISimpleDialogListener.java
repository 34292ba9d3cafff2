package eu.inmite.android.lib.dialogs;

/**
 * Stand-in for inmite's ISimpleDialogListener: the host's answer to a dialog's two buttons.
 */
public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);
}
