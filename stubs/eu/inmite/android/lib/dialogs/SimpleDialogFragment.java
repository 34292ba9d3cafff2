package eu.inmite.android.lib.dialogs;

/**
 * Stand-in for inmite's SimpleDialogFragment: a BaseDialogFragment that reports to an
 * ISimpleDialogListener.
 */
public abstract class SimpleDialogFragment extends BaseDialogFragment {

	/**
	 * The target fragment if it is an ISimpleDialogListener, else the activity if it is one,
	 * else null.
	 */
	public ISimpleDialogListener getDialogListener() {
		if (getTargetFragment() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getTargetFragment();
		}
		if (getActivity() instanceof ISimpleDialogListener) {
			return (ISimpleDialogListener) getActivity();
		}
		return null;
	}
}
