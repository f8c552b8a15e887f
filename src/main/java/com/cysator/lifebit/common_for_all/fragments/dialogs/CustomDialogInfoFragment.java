/*
 * Shows HTML-formatted text in a custom alert dialog with a single cancel button. The text can be
 * given before or after the dialog exists: setContentHtmlText stores it, and either onCreateDialog
 * or the setter itself renders it into the text view through Html.fromHtml.
 */
package com.cysator.lifebit.common_for_all.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysator.lifebit.R;

public class CustomDialogInfoFragment extends DialogFragment {

	private Button butCancel;
	private View v;
	private TextView tvContent;
	/**
	 * Starts empty so that onCreateDialog has something to render even if no text was ever set.
	 */
	private String content="";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		v = View.inflate(getActivity(), R.layout.dialog_custom_info, null);
		builder.setView(v);

		findViews();

		butCancel.setOnClickListener(cancelClickListener);
		tvContent.setText(Html.fromHtml(content));

		return builder.create();
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public void setContentHtmlText(String content)
	{
		this.content = content;
		// tvContent stays null until onCreateDialog runs; before that the text is only stored and
		// shown once the dialog is built.
		if(tvContent!=null)
		{
			tvContent.setText(Html.fromHtml(content));
		}
	}

	private void findViews() {
		butCancel = (Button) v.findViewById(R.id.butDialogCancel);
		tvContent = (TextView) v.findViewById(R.id.tvDialogContent);
	}
}
