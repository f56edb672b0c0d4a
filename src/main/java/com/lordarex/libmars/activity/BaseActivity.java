package com.lordarex.libmars.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.elrolor.libsupport.FileUriUtils;

import java.io.File;

/**
 * Activity base with messages, screen size and picking an image from the album or the camera.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * onActivityResult handles only these two request codes and passes every other code to the
	 * superclass, so the app's own request codes must differ from them.
	 */
	public static final int REQUEST_PICK_IMAGE = 0x5a01;
	public static final int REQUEST_TAKE_PHOTO = 0x5a02;

	/** Gets the picked image, or the cancel. */
	public interface OnImagePickListener {
		void onImagePicked(Uri uri, String path);

		void onImagePickCancelled();
	}

	/** The same listener with the callback names some callers use. */
	public static abstract class ImagePickListener implements OnImagePickListener {
		public abstract void onPicked(Uri uri, String path);

		public abstract void onPickCancelled();

		@Override
		public void onImagePicked(Uri uri, String path) {
			onPicked(uri, path);
		}

		@Override
		public void onImagePickCancelled() {
			onPickCancelled();
		}
	}

	/** The same listener with the callback names some callers use. */
	public static abstract class OnImagePickedListener implements OnImagePickListener {
		public abstract void onCancelled();

		@Override
		public void onImagePickCancelled() {
			onCancelled();
		}
	}

	/** The same listener; its callers override one of the two pairs of callbacks. */
	public static abstract class FileCallback implements OnImagePickListener {
		/**
		 * Both callback pairs are called in turn and each defaults to doing nothing, so a subclass
		 * overrides whichever pair it likes.
		 */
		public void onResult(Uri uri, String path) {
		}

		public void onFileSelected(Uri uri, String path) {
		}

		public void onCancel() {
		}

		public void onCancelled() {
		}

		@Override
		public void onImagePicked(Uri uri, String path) {
			onResult(uri, path);
			onFileSelected(uri, path);
		}

		@Override
		public void onImagePickCancelled() {
			onCancel();
			onCancelled();
		}
	}

	/**
	 * Holds the listener for a single pick; it is cleared before each callback.
	 */
	private OnImagePickListener imagePickListener;

	/**
	 * The camera's target file, kept here because the camera result carries no data and the photo
	 * has to be found from this file.
	 */
	private File photoFile;

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		showMsg(msg);
	}

	public void showMessage(String msg) {
		showMsg(msg);
	}

	public void showAlert(String msg) {
		showDialog(msg);
	}

	/**
	 * Nothing is shown once the activity is finishing, so no dialog opens over a closing activity.
	 */
	public void showDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public void setOnImagePickListener(OnImagePickListener listener) {
		imagePickListener = listener;
	}

	public void setImagePickListener(OnImagePickListener listener) {
		setOnImagePickListener(listener);
	}

	public void setOnImagePickedListener(OnImagePickListener listener) {
		setOnImagePickListener(listener);
	}

	public void setFileCallback(OnImagePickListener listener) {
		setOnImagePickListener(listener);
	}

	public void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// When no app can handle the pick, the listener gets a cancel instead of waiting for a
		// result that will never come.
		try {
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} catch (Exception e) {
			onImagePickCancelled();
		}
	}

	public void pickFromAlbum() {
		pickImageFromGallery();
	}

	public void pickImageFromAlbum() {
		pickImageFromGallery();
	}

	public void openPhotoLibrary() {
		pickImageFromGallery();
	}

	/** Takes a photo with the camera into a new file prefix + time + suffix in dir. */
	public void takePhoto(String prefix, String suffix, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		// The time keeps each name new; for example, prefix "p_" and suffix ".jpeg" give
		// p_<millis>.jpeg.
		photoFile = new File(folder, prefix + System.currentTimeMillis() + suffix);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = FileUriUtils.getUri(this, photoFile);
		try {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			// Lets the camera app write to the output uri it is handed.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (Exception e) {
			// When the camera cannot be started, the listener gets a cancel.
			onImagePickCancelled();
		}
	}

	public void openPhotoCapture(String prefix, String suffix, String dir) {
		takePhoto(prefix, suffix, dir);
	}

	/**
	 * Maps a picked uri to its file path. A file uri gives its path directly; a content uri is
	 * looked up in the media DATA column. The result is null when there is no such column or row,
	 * or when the query throws, and the uri still reaches the listener in that case.
	 */
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * The listener is cleared before it is called, so each pick ends in one callback and a
	 * listener set from inside that callback is kept.
	 */
	private void onImagePickCancelled() {
		OnImagePickListener listener = imagePickListener;
		imagePickListener = null;
		if (listener != null) {
			listener.onImagePickCancelled();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PHOTO) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		Uri uri = null;
		String path = null;
		// Any result other than RESULT_OK, including backing out of the picker, ends as a cancel.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGE && data != null) {
				uri = data.getData();
				path = uri == null ? null : getImagePath(uri);
			} else if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
				uri = FileUriUtils.getUri(this, photoFile);
				path = photoFile.getAbsolutePath();
			}
		}
		// A result without a uri, such as a gallery result with no data, is treated as a cancel.
		if (uri == null) {
			onImagePickCancelled();
			return;
		}
		OnImagePickListener listener = imagePickListener;
		imagePickListener = null;
		if (listener != null) {
			listener.onImagePicked(uri, path);
		}
	}
}
