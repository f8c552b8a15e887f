/*
 * Shows a bitmap in an alert dialog with share and cancel buttons. The image and both listeners
 * may be set before the dialog exists, because onCreateDialog reads the stored fields when it
 * builds the views. Listener setters called after creation also update the live buttons.
 */
package com.cysator.lifebit.catalog.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.cysator.lifebit.R;

public class ShareDialogFragment extends DialogFragment {



    /**
     * Inflated in onCreateDialog; findViews depends on it, so findViews can run only after
     * inflation.
     */
    private View dialogView;
    private ImageView picture;
    private Button butCancel, butShare;


    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
      dismiss();
        }
    };

    /**
     * Does nothing until setOnShareButtonListener replaces it.
     */
    private OnClickListener shareClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
	private Bitmap image;


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Views are looked up before listeners and the image are applied. Any listener or image stored
     * earlier by the setters or getInstance is wired here.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = View.inflate(getActivity(), R.layout.dialog_share, null);
        builder.setView(dialogView);
        findViews();
        butShare.setOnClickListener(shareClickListener);
        butCancel.setOnClickListener(cancelClickListener);
        picture.setImageBitmap(image);
        return builder.create();
    }

    private void findViews() {
        butCancel = (Button) dialogView.findViewById(R.id.butDialogCancel);
        butShare = (Button) dialogView.findViewById(R.id.butDialogLogin);
        picture = (ImageView) dialogView.findViewById(R.id.imagePicture);
    }

    /**
     * Stores the listener so a later onCreateDialog uses it. If the button already exists, it is
     * also attached at once, so the call works before or after creation.
     */
    public void setOnShareButtonListener(OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
        if (butShare != null)
            butShare.setOnClickListener(shareClickListener);
    }

    public void setOnCancelButtonListener(OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        if (butCancel != null)
            butCancel.setOnClickListener(cancelClickListener);
    }
	
	/**
	 * The bitmap is only stored here and is shown when the dialog is created.
	 */
	public static ShareDialogFragment getInstance(Bitmap bitmap) {
		ShareDialogFragment dialog = new ShareDialogFragment();
		dialog.setImage(bitmap);
		return dialog;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
