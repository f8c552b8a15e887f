/*
 * Presents a login form in an alert dialog built from an inflated layout. onCreateDialog inflates
 * the view, resolves its two buttons and two text fields through findViews, and attaches click
 * listeners; Cancel dismisses the dialog.
 */
package com.cysator.lifebit.common_for_all.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysator.lifebit.R;

public class LoginDialogFragment extends DialogFragment{

	private Button butCancel,butLogin;
	private EditText etLogin,etPassword;
	private View v;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		v = View.inflate(getActivity(), R.layout.dialog_login, null);
		builder.setView(v);

		// findViews reads the freshly inflated v, so it must follow the inflate; the
		// setOnClickListener calls below rely on the buttons it finds.
		findViews();

		butLogin.setOnClickListener(loginClickListener);
		butCancel.setOnClickListener(cancelClickListener);

		return builder.create();
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private void findViews() {
		// Each ID must exist in the dialog_login layout, since the buttons found here are used
		// without null checks.
		butCancel = (Button) v.findViewById(R.id.butDialogCancel);
		butLogin = (Button) v.findViewById(R.id.butDialogLogin);
		etLogin = (EditText) v.findViewById(R.id.etDialogLogin);
		etPassword = (EditText) v.findViewById(R.id.etDialogPass);
	}
}
