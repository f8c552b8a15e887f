/*
 * Asks the user to confirm or cancel in a custom alert dialog and runs a callback set by the
 * caller on confirm. The title and subtitle setters store their text and also update the text
 * views once those exist, so they can be called before or after onCreateDialog. Accept calls the
 * callback if one is set and then dismisses; cancel only dismisses.
 */
package com.cysator.lifebit.common_for_all.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.interfaces.DialogAcceptClickCallback;

public class YesNoDialog extends DialogFragment {

	private Button butCancel, butAccept;
	private View v;
	private DialogAcceptClickCallback dialogAcceptClickCallback;
	private TextView tvTitle, tvSubtitle;
	private String title, subtitle;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		v = View.inflate(getActivity(), R.layout.dialog_remove, null);
		builder.setView(v);

		findViews();

		butAccept.setOnClickListener(acceptClickListener);
		butCancel.setOnClickListener(cancelClickListener);

		subtitle = getString(R.string.dialog_remove_subtitle);

		// The views were null until findViews ran, so a title given earlier through setTitle
		// appears only once this call pushes it into tvTitle.
		setTitle(title);
		setSubTitle(subtitle);

		return builder.create();
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public void setAcceptCallback(DialogAcceptClickCallback dialogAcceptClickCallback) {
		this.dialogAcceptClickCallback = dialogAcceptClickCallback;
	}

	/**
	 * With no callback set, accept behaves like cancel and only closes the dialog.
	 */
	private View.OnClickListener acceptClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (dialogAcceptClickCallback != null) {
				dialogAcceptClickCallback.onAcceptClick();
			}
			dismiss();
		}
	};

	/**
	 * Can be called before the dialog is shown: the text is kept in the field and applied during
	 * onCreateDialog.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public void setSubTitle(String subtitle) {
		this.subtitle = subtitle;
		if (tvSubtitle != null) {
			tvSubtitle.setText(subtitle);
		}
	}

	private void findViews() {
		butCancel = (Button) v.findViewById(R.id.butDialogCancel);
		// The accept button is looked up by the butDialogLogin ID inside the dialog_remove layout.
		butAccept = (Button) v.findViewById(R.id.butDialogLogin);
		tvTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
		tvSubtitle = (TextView) v.findViewById(R.id.tvDialogSubtitle);
	}
}
