/*
 * Shows the details of one catalogue entry, found by the code in the launching intent, and lets
 * the user share a camera photo labelled with that entry. onCreate looks up the Row and fills the
 * views. Tapping either share view creates an image file and starts the camera. onActivityResult
 * loads the photo, fixes its rotation, draws the entry onto it and opens a share dialog. The
 * dialog's share button writes the labelled bitmap back to the photo file and opens a share
 * chooser; its cancel button clears the pictures directory. The photo file, the bitmap and the
 * dialog are fields shared by these steps.
 */
package com.cysator.lifebit.catalog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.catalog.dialog.ShareDialogFragment;
import com.cysator.lifebit.common_for_all.FileManager;
import com.cysator.lifebit.common_for_all.utils.Drawer;
import com.cysator.lifebit.common_for_all.utils.ImageHelper;
import com.cysator.lifebit.common_for_all.utils.Tools;

import java.io.File;
import java.io.IOException;

public class ResultSearchProductActivity extends Activity {
	private static final String FILENAME = "PICTURE";

	/**
	 * Request code that onActivityResult uses to pick out the camera result from any other result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1234;
	/**
	 * Bundle key under which onSaveInstanceState stores mCurrentPhotoPath and onCreate reads it
	 * back.
	 */
	private static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * Catalogue code read from the launching intent; prepareData matches it against Row.getKod.
	 */
	private String code;

	private TextView tvName, tvName2, tvFunction, tvDanger, tvForbidden,
			tvEffects, tvAntyKids, tvCode, tvNameHeader, tvName2Header,
			tvFunctionHeader, tvDangerHeader, tvCodeHeader, tvEffectsHeader,
			tvForbiddenHeader, tvAntyKidsHeader;

	/**
	 * The entry being shown; onActivityResult also reads it to label the photo.
	 */
	private Row row;

	private FrameLayout layBox;
	
	private ScrollView scroll;

	/**
	 * Holds the labelled photo from onActivityResult until startShareAction writes it to disk.
	 */
	private Bitmap bitmap;
	/**
	 * Set in showShareDialog; both button listeners dismiss it, so they rely on showShareDialog
	 * having run first.
	 */
	private ShareDialogFragment dialog;

	/**
	 * Static, so the photo path is kept across activity instances, and kept in the saved instance
	 * state for a new process; onActivityResult and startShareAction both read it and assume the
	 * capture step already set it.
	 */
	private static File mCurrentPhotoPath; // ZMIENIC LOKALIZACJE
	
	// Listener przyciku anulowania udostępnienia (z okna dialogowego).
	View.OnClickListener onCancelButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Usunięcie wcześniej wykorzystywanego zdjęcia z pamięci prywatnej
			FileManager.clearPicturesPrivateDirectory(ResultSearchProductActivity.this);
			
			dialog.dismiss();
		}
	};
	
	// Listener przyciku udostępnenie (z okna dialogowego).
	View.OnClickListener onShareButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			startShareAction();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_search_product);
		// Restoring the path before anything else lets onActivityResult find the photo file if the
		// process was recreated while the camera was open.
		if (savedInstanceState != null)
			mCurrentPhotoPath = (File) savedInstanceState.getSerializable(KEY_PHOTO_PATH);

		prepareData();
		// No row has the given code (e.g. the catalogue is empty in a restored process): nothing
		// to show.
		if (row == null) {
			finish();
			return;
		}
		// The views must be bound before setupDetails writes into them.
		prepareViews();
		setupDetails();

		// nazwa is an optional element in Row, so the title can be null.
		Tools.setupActionBar(this, row.getNazwa(), getActionBar());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_PHOTO_PATH, mCurrentPhotoPath);
	}

	private void prepareData() {
		code = getIntent().getStringExtra(ProductsListAdapter.INTENT_EXTRA_STRING_E_CODE);
		row = SingletonCatalogE.getInstance().search(code);
	}

	private void setupDetails() {
		tvAntyKidsHeader.setText("Szkodiwość dla dzieci");
		tvCodeHeader.setText("Kod");
		tvFunctionHeader.setText("Funkcja");
		tvForbiddenHeader.setText("Zakazano w krajach");
		tvEffectsHeader.setText("Skutki stosowania/przedawkowania");
		tvDangerHeader.setText("Szkodliwość");
		tvNameHeader.setText("Nazwa");
		tvName2Header.setText("Inne nazwy");

		tvAntyKids.setText(row.getPrzeciwwskazaniaDzieci());
		tvCode.setText(row.getKod());
		tvFunction.setText(row.getFunkcja());
		tvForbidden.setText(row.getKrajeZakazano());
		tvEffects.setText(row.getSkutki());
		tvDanger.setText(row.getSzkodliwosc());
		tvName.setText(row.getNazwa());
		String inne = prepareOtherNamesToDisplay(row);
		tvName2.setText(inne);
		
		// The checks run in this order and the first substring match picks the background, so the
		// order matters for overlapping texts. The match is case-sensitive, so "Niebezpieczny"
		// does not match "Bezpieczny". If nothing matches, the layout's own background stays.
		// szkodliwosc is a required element in Row, so it is expected to be non-null here.
		if (row.getSzkodliwosc().contains("Bezpieczny")) {
			layBox.setBackgroundResource(R.drawable.bezpieczny);
		} else if (row.getSzkodliwosc().contains("Zalecana")) {
			layBox.setBackgroundResource(R.drawable.ostroznosc);
		} else if (row.getSzkodliwosc().contains("Nale")) {
			layBox.setBackgroundResource(R.drawable.unikac);
		} else if (row.getSzkodliwosc().contains("Niekorzystny")) {
			layBox.setBackgroundResource(R.drawable.niekorzystny);
		} else if (row.getSzkodliwosc().contains("Niebezpieczny")) {
			layBox.setBackgroundResource(R.drawable.niebezpieczny);
		}
	}

	/**
	 * Joins the non-null, non-empty alternative names with ", ". For example, inna1="A", inna2="",
	 * inna3="C", inna4=null builds "A, C, ", which is trimmed to "A, C". If all four are empty,
	 * the result is "".
	 */
	public static String prepareOtherNamesToDisplay(Row row) {
		String inne = "";

		if (row.getInna1() != null && !row.getInna1().equals("")) {
			inne += row.getInna1() + ", ";
		}
		if (row.getInna2() != null && !row.getInna2().equals("")) {
			inne += row.getInna2() + ", ";
		}
		if (row.getInna3() != null && !row.getInna3().equals("")) {
			inne += row.getInna3() + ", ";
		}
		if (row.getInna4() != null && !row.getInna4().equals("")) {
			inne += row.getInna4();
		}

		// Only inna4 is added without a separator, so a trailing ", " is left whenever inna4 is
		// missing or empty.
		if (inne.endsWith(", ")) {
			inne = inne.substring(0, inne.length() - 2);
		}

		return inne;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The activity is closed for the home button, and the superclass still supplies the
			// returned value.
			finish();
			result = super.onOptionsItemSelected(item);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void startTakePhotoIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// If the file cannot be created, the exception is only logged and photoFile stays null, so
		// the camera is not started.
		File photoFile = null;
		try {
			photoFile = createImageFile();
		} catch (IOException ex) {
			Log.i("TAG", ex.getMessage());
		}

		Log.i("TAG", "Picture path: " + photoFile);

		// Continue only if the File was successfully created
		if (photoFile != null) {
			// The camera writes the full image into this file through a FileProvider content URI.
			// The authority is the package name plus ".fileprovider".
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		}
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String imageFileName = FILENAME;
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		// createTempFile adds a unique number between the prefix and the suffix, for example
		// PICTURE123456.jpg, in the app's external pictures directory. This is the file that the
		// cancel path and the clear-directory calls later remove.
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);

		// The file is recorded here, before the camera starts, because onActivityResult and
		// startShareAction both read it later.
		mCurrentPhotoPath = image;
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("PHOTO", "result");

		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// A file URI is used for the change notification and the orientation lookup, while
				// sharing uses the FileProvider URI.
				Uri uriPath = Uri.fromFile(mCurrentPhotoPath);
				// Notify observers about the new picture
				getContentResolver().notifyChange(uriPath, null);

				// Returns null when the photo cannot be loaded; the user then only sees a toast,
				// and no dialog is shown.
				bitmap = FileManager.loadScaledBitmapFromResources(mCurrentPhotoPath, 1000);
				if (bitmap == null) {
					Toast.makeText(this, getString(R.string.photo_loading_error), Toast.LENGTH_SHORT).show();
				}
				else {
					// Rotation is fixed before the description is drawn, so the text goes onto the
					// upright image.
					correctPossibleAutoRotation(uriPath);
					bitmap = Drawer.getBitmapWithDescriptionForFacebook(this, bitmap,
							row.getNazwa(), row.getSzkodliwosc(), row.getKod());
					
					showShareDialog(bitmap);
				}								
			} else {
				// Jeśli proces wykonywania zdjęcia został anulowany, to
				// należy usunąć pusty plik zdjęcia, który utworzono dla niego
				// i nie wykorzystano.
				FileManager.clearPicturesPrivateDirectory(this);
			}
		} 
	}
	
	private void correctPossibleAutoRotation(Uri uri) {
		// A result of -1 from the first lookup falls back to the second lookup. An orientation of
		// 0 leaves the bitmap unchanged; any other value replaces the bitmap field with a
		// corrected copy.
		int orientation = ImageHelper.getPhotoOrientation(this, uri);
		if (orientation == -1) 
			orientation = ImageHelper.getCameraPhotoOrientation(this, uri);
		
		if (orientation != 0)
			bitmap = ImageHelper.correctBitmapOrientation(bitmap, orientation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void showShareDialog(Bitmap sharingBitmap) {			
		// The dialog is stored in the field before the listeners are attached, because both
		// listeners call dialog.dismiss().
		dialog = ShareDialogFragment.getInstance(sharingBitmap);
		dialog.setOnCancelButtonListener(onCancelButtonListener);
		dialog.setOnShareButtonListener(onShareButtonListener);
		
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		dialog.show(fragmentTransaction, "dialog");
	}
	
	private void startShareAction() {
		// This overwrites the camera's original file with the labelled bitmap, so the shared image
		// carries the entry's description. It needs bitmap and mCurrentPhotoPath from
		// onActivityResult.
		FileManager.saveBitmapToFile(bitmap, mCurrentPhotoPath.getAbsolutePath());
		
		Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCurrentPhotoPath);
		
		Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The stream is the FileProvider content URI for the same file, sent as a generic image
        // type through a chooser.
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
	}
	
	private void prepareViews() {
		layBox = (FrameLayout) findViewById(R.id.layBoxResultDanger);
		
		// pola z danymi
		tvAntyKids = (TextView) findViewById(R.id.tvAntyKids);
		tvCode = (TextView) findViewById(R.id.tvCode);
		tvName = (TextView) findViewById(R.id.tvName);
		tvName2 = (TextView) findViewById(R.id.tvName2);
		tvDanger = (TextView) findViewById(R.id.tvDanger);
		tvEffects = (TextView) findViewById(R.id.tvEffects);
		tvForbidden = (TextView) findViewById(R.id.tvForbidden);
		tvFunction = (TextView) findViewById(R.id.tvFunction);

		// naglowki pol
		tvAntyKidsHeader = (TextView) findViewById(R.id.tvAntyKidsHeader);
		tvCodeHeader = (TextView) findViewById(R.id.tvCodeHeader);
		tvNameHeader = (TextView) findViewById(R.id.tvNameHeader);
		tvName2Header = (TextView) findViewById(R.id.tvName2Header);
		tvDangerHeader = (TextView) findViewById(R.id.tvDangerHeader);
		tvEffectsHeader = (TextView) findViewById(R.id.tvEffectsHeader);
		tvForbiddenHeader = (TextView) findViewById(R.id.tvForbiddenHeader);
		tvFunctionHeader = (TextView) findViewById(R.id.tvFunctionHeader);
		 
		scroll = (ScrollView) findViewById(R.id.scrollContainer);
		final View shareView = findViewById(R.id.viewShare);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTakePhotoIntent();
			}
		});
		// The text label and the share view both start the same camera flow.
		findViewById(R.id.textShare).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startTakePhotoIntent();
			}
		});
		
		// Placeholder in the scroll view gets the height of the share view
		shareView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	        @SuppressWarnings("deprecation") @Override 
	        public void onGlobalLayout() { 
	            // The listener removes itself on the first layout pass, so the height is copied
	            // only once, as soon as the share view has been measured.
	            shareView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
	            View sharePlaceholder = scroll.findViewById(R.id.share_placeholder);
	            // The cast requires the placeholder's parent to be a LinearLayout.
	            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) sharePlaceholder.getLayoutParams());
	            params.height = shareView.getHeight();
	            sharePlaceholder.setLayoutParams(params);
	            scroll.invalidate(); 
	        } 
	    }); 
	}
}
