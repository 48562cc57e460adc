package app.droid.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import la.droid.lib.comun.CommonUtil;

/**
 * Code from a local image: the user picks an image, it is written in the chosen format to a
 * temporary file and uploaded; ImageUploadTask then opens TextoLibre with the image's link.
 */
public class DeImagen extends QrdLib implements View.OnClickListener {
	static final String acceptedKey = QrdLib.getAppPackage() + ".imagen_aceptado";
	static final String imageExtensionsKey = QrdLib.getAppPackage() + ".imagen_extension";
	static final String[] imageExtensions = { "JPG", "PNG" };
	/** Asks the server to keep the image with no expiry. */
	private static final String KEEP_HOURS = "0";
	/** Longest side of the uploaded image, in pixels. */
	private static final int MAX_SIDE = 1024;
	private static final int PICK_IMAGE = 1;

	File imageFile = null;
	String imageExtension = "jpg";
	ImageUploadTask shareTask = null;
	ProgressDialog progressDialog;
	private Uri imageUri = null;
	private ImageView preview;
	private CheckBox acceptCheck;
	private Spinner formatSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("CodeFromImage");
		setContentView(LayoutRes.deImagen);
		((TextView) findViewById(IdRes.titleText)).setText(StringIds2.deImagen);
		setTitle(StringIds2.deImagen);
		QrdLib.setupButtons(this);

		preview = (ImageView) findViewById(IdRes.imagePreview);
		preview.setOnClickListener(this);
		acceptCheck = (CheckBox) findViewById(IdRes.acceptCheck);
		acceptCheck.setText(StringRes.imageUploadTerms);
		acceptCheck.setChecked(prefs.getBoolean(acceptedKey, false));
		acceptCheck.setOnCheckedChangeListener(new PreferenceCheckListener(this));
		formatSpinner = (Spinner) findViewById(IdRes.formatSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, imageExtensions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(adapter);
		formatSpinner.setSelection(Math.min(Math.max(prefs.getInt(imageExtensionsKey, 0), 0), imageExtensions.length - 1));
		formatSpinner.setOnItemSelectedListener(new PreferenceSpinnerListener(this));
		findViewById(IdRes.actionButton).setOnClickListener(this);

		if (savedInstanceState != null && savedInstanceState.getString("imageUri") != null) {
			showImage(Uri.parse(savedInstanceState.getString("imageUri")));
		} else {
			pickImage();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (imageUri != null) {
			outState.putString("imageUri", imageUri.toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		if (v == preview || imageUri == null) {
			pickImage();
		} else if (!acceptCheck.isChecked()) {
			CommonUtil.showToastResource(this, StringIds2.termsRequired, Toast.LENGTH_LONG);
		} else {
			upload();
		}
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, PICK_IMAGE);
		} catch (Exception e) {
			try {
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, PICK_IMAGE);
			} catch (Exception e2) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			showImage(data.getData());
		}
	}

	private void showImage(Uri uri) {
		Bitmap bitmap = decodeScaled(uri);
		if (bitmap == null) {
			CommonUtil.showToastResource(this, StringIds2.imageNotLoaded, Toast.LENGTH_LONG);
			return;
		}
		imageUri = uri;
		preview.setImageBitmap(bitmap);
	}

	/**
	 * Writes the image in the chosen format to the cache folder and starts the upload.
	 */
	private void upload() {
		Bitmap bitmap = decodeScaled(imageUri);
		boolean png = "PNG".equals(formatSpinner.getSelectedItem());
		imageExtension = png ? "png" : "jpg";
		imageFile = new File(getCacheDir(), "upload." + imageExtension);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			try {
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			CommonUtil.logError("DeImagen", "upload", e);
			CommonUtil.showToastResource(this, StringIds2.imageNotLoaded, Toast.LENGTH_LONG);
			return;
		}
		progressDialog = ProgressDialog.show(this, "", getString(StringRes.please_wait), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		shareTask = new ImageUploadTask(this);
		CommonUtil.executeAsyncTask(shareTask, KEEP_HOURS);
	}

	/** Null when the image can't be read. */
	private Bitmap decodeScaled(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			CommonUtil.logError("DeImagen", "decodeScaled", e);
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		if (shareTask != null) {
			try {
				shareTask.cancel(true);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}
}
