/*
 * Shows a message dialog whose title and body come from the fragment arguments stored under
 * EXTRA_TITLE and EXTRA_CONTENT, so a Bundle with these keys must be set before the dialog is
 * created. setCancelable(false) stops back presses and outside taps from closing it, which leaves
 * the OK button, whose handler is empty, as the way to close it.
 */
package com.cysator.lifebit.common_for_all.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogInfoFragment extends DialogFragment{

	public static final String EXTRA_CONTENT= "extra content";
	public static final String EXTRA_TITLE= "extra title";

	private String info;
	private String title;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		info = getArguments().getString(EXTRA_CONTENT);
		title = getArguments().getString(EXTRA_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(info)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
