package mediatracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import unnamed.VaultSettings;
import android.app.AlertDialog;

public class ImageLanding extends Activity {

	private String mediaType;
	private VaultSettings storage;

	private ImageView mediaView;
	private ImageView editButton;
	private ImageView deleteButton;
	private ImageView shareButton;
	private ImageView detailsButton;

	private TextView nameView;
	private TextView sizeView;
	private Button playButton;
private LinearLayout adsBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_observer);
		bindViews();
		loadImage();
		setupShareButton();
		setupDeleteButton();
		setupEditButton();
		setupDetailsButton();
		setupMediaClick();
		   adsBanner = (LinearLayout)findViewById(R.id.adsbanner);

	}

	private void setupMediaClick() {

		mediaView.setOnClickListener(new MediaClickListener());

	}

	private void setupDetailsButton() {

		detailsButton.setOnClickListener(new DetailsListener());

	}

	/**
	 * Same day-month-year formatting as AudioLanding; a timestamp of 0 gives 01-01-1970 when the
	 * default zone is UTC.
	 */
	private String formatDate(long lastModified) {
		String date = "";

		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(lastModified);

		date = DateFormat.format("dd-MM-yyyy", cal).toString();

		return date;
	}

	private void setupEditButton() {

		editButton.setOnClickListener(new EditListener());

	}

	class EditListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			File file = new File(storage.getPath());

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			startActivity(intent);
		}

	}

	/**
	 * Decodes the stored file with no sampling options, so it loads at full size; a missing file
	 * shows a toast and closes the activity.
	 */
	private void loadImage() {

		if (getIntent() != null) {

			// Reads the media_type extra; in this class the value only appears in the printed
			// message below.
			mediaType = getIntent().getExtras().getString("media_type");
			System.out.println("let me check the Ladning page file "
					+ storage.getPath() + " " + mediaType);

			File file = new File(storage.getPath());
			if (file.exists()) {
				mediaView.setImageBitmap(BitmapFactory.decodeFile(storage.getPath()));
			} else {
				Toast.makeText(ImageLanding.this, "File Does Not Exist",

				Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	private void setupShareButton() {

		shareButton.setOnClickListener(new ShareListener());

	}

	/**
	 * Builds the share text: the app name plus a store link built from this app's package name.
	 */
	private String getShareText() {

		String appname = getResources().getString(R.string.app_name);

		String text = "I'm using " + appname
				+ ",Download it from https://play.google.com/store/apps/details?id="
				+ getApplicationContext().getPackageName();

		return text;
	}

	class ShareListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A file Uri of the current path is attached as the stream, together with the share
			// text.
			Uri imageToShare = Uri.fromFile(new File(storage.getPath()));

			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_SUBJECT, "");
			share.putExtra(Intent.EXTRA_TEXT, getShareText());

			share.putExtra(Intent.EXTRA_STREAM, imageToShare);
			startActivity(Intent.createChooser(share, "Share Cover Image"));

		}

	}

	private void setupDeleteButton() {

		deleteButton.setOnClickListener(new DeleteListener());

	}

	/**
	 * storage is created first, because loadImage and every listener read the path from it; the
	 * name, size and play views are looked up by the same ids AudioLanding uses.
	 */
	private void bindViews() {

		storage = new VaultSettings(this);

		mediaView = (ImageView) findViewById(R.id.iv_media);
		editButton = (ImageView) findViewById(R.id.edit);
		deleteButton = (ImageView) findViewById(R.id.delete);
		shareButton = (ImageView) findViewById(R.id.share);
		detailsButton = (ImageView) findViewById(R.id.details);

		nameView = (TextView) findViewById(R.id.audio_name);
		sizeView = (TextView) findViewById(R.id.audio_size);
		playButton = (Button) findViewById(R.id.btn_play);

	}

	class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Asks for confirmation before deleting; No only dismisses the dialog and leaves the
			// image in place.
			new AlertDialog.Builder(ImageLanding.this, R.style.Dialog)

			.setTitle("Are you sure?")

			.setMessage("This Image will be deleted from your phone.")
			.setNegativeButton("No", new CancelListener())
			.setPositiveButton("Yes", new ConfirmDeleteListener()).create()

			.show();

		}

		class CancelListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}

		class ConfirmDeleteListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				File file = new File(storage.getPath());
				// The activity finishes whether or not the delete succeeded.
				if (file.delete()) {

					finish();
				}

				finish();
			}

		}
	}

	/**
	 * Opens a new details dialog on each click; the size is whole kilobytes, so 5000 bytes shows
	 * as 4 kb.
	 */
	class DetailsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final Dialog details_diag = new Dialog(ImageLanding.this);

			details_diag.requestWindowFeature(Window.FEATURE_NO_TITLE);

			details_diag.setContentView(R.layout.detail_dialog);

			File file = new File(storage.getPath());

			TextView date_view = (TextView) details_diag
					.findViewById(R.id.tv_time);

			TextView size_view = (TextView) details_diag
					.findViewById(R.id.tv_fileSize);

			TextView path_view = (TextView) details_diag
					.findViewById(R.id.tv_path);

			TextView title = (TextView) details_diag.findViewById(R.id.tv_title);

			title.setText(file.getName());

			date_view.setText(formatDate(file.lastModified()));

			size_view.setText(file.length() / 1024 + " kb");

			path_view.setText(file.getPath());

			details_diag.show();

		}

	}

	/**
	 * Tapping the picture opens the same external viewer as the edit button, re-reading the path
	 * on each tap.
	 */
	class MediaClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			File file = new File(storage.getPath());

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			startActivity(intent);
		}

	}
}
