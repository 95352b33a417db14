/*
 * Shows one video file whose path comes from VaultSettings.getPath(). onCreate inflates the
 * layout, finds the views and creates prefs, then shows a thumbnail or closes when the file is
 * missing. It then wires the click listeners. Share, details and delete read the path from prefs
 * again on each click. Play and edit capture a File once when bound, and both open it in an
 * external viewer through ACTION_VIEW.
 */
package mediatracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import android.app.AlertDialog;
import unnamed.VaultSettings;

/**
 * Shows the video at prefs.getPath() with play, edit, share, delete and details actions.
 */
public class VideoLanding extends Activity {

	private LinearLayout adsBanner;
	private ImageView mediaView;
	private VaultSettings prefs;
	private ImageView editButton;
	private ImageView deleteButton;
	private ImageView shareButton;
	private ImageView detailsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_observer);

		// findViews must run first because it creates prefs, which every later step reads.
		findViews();
		showThumbnail();
		bindShareClick();
		bindDeleteClick();
		bindPlayClick();
		bindDetailsClick();
		adsBanner = (LinearLayout) findViewById(R.id.adsbanner);
	}

	private void bindDetailsClick() {
		detailsButton.setOnClickListener(new DetailsListener());
	}

	class DetailsListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A fresh dialog is built from the detail_dialog layout on each click.
			final Dialog dialog = new Dialog(VideoLanding.this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.detail_dialog);

			File file = new File(prefs.getPath());

			TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
			TextView tv_size = (TextView) dialog.findViewById(R.id.tv_fileSize);
			TextView tv_path = (TextView) dialog.findViewById(R.id.tv_path);

			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
			tv_title.setText(file.getName());

			tv_time.setText(formatDate(file.lastModified()));
			// Uses integer division by 1024: 1536 bytes shows as 1 kb, and a file under 1024
			// bytes, or a missing one, shows 0 kb.
			tv_size.setText(file.length() / 1024 + " kb");
			tv_path.setText(file.getPath());

			dialog.show();
		}

	}

	/**
	 * Formats a millisecond time as a two-digit day, a two-digit month and a four-digit year
	 * joined by dashes, in the device time zone.
	 */
	private String formatDate(long lastModified) {
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(lastModified);
		String date = DateFormat.format("dd-MM-yyyy", cal).toString();
		return date;

	}

	private void bindPlayClick() {
		// The File is fixed here, so the play and edit listeners keep this path even if prefs
		// later returns another.
		final File file = new File(prefs.getPath());
		mediaView.setOnClickListener(new PlayListener(file));
		editButton.setOnClickListener(new EditListener(file));
	}

	private void bindDeleteClick() {
		deleteButton.setOnClickListener(new DeleteListener());
	}

	private void findViews() {
		prefs = new VaultSettings(this);
		mediaView = (ImageView) findViewById(R.id.iv_media);
		editButton = (ImageView) findViewById(R.id.edit);
		deleteButton = (ImageView) findViewById(R.id.delete);
		shareButton = (ImageView) findViewById(R.id.share);
		detailsButton = (ImageView) findViewById(R.id.details);

	}

	/**
	 * Falls back to iv_default when no thumbnail can be made. A missing file shows a toast and
	 * finishes, though onCreate still binds the listeners after this returns.
	 */
	private void showThumbnail() {
		if (new File(prefs.getPath()).exists()) {
			Bitmap bitmap;
			bitmap = ThumbnailUtils.createVideoThumbnail(
					prefs.getPath(),
					MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			if (bitmap != null) {
				mediaView.setImageBitmap(bitmap);
			} else {
				mediaView.setImageResource(R.drawable.iv_default);
			}
		} else {
			Toast.makeText(VideoLanding.this, "File Does Not Exist",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void bindShareClick() {
		shareButton.setOnClickListener(new ShareListener());
	}

	class DeleteListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the Yes button reaches ConfirmDeleteListener.
			new AlertDialog.Builder(VideoLanding.this, R.style.Dialog)
					.setTitle("Are you sure?")
					.setMessage("This Video will be deleted from your phone.")
					.setNegativeButton("No", new CancelListener())
					.setPositiveButton("Yes", new ConfirmDeleteListener())
					.create().show();

		}

		class ConfirmDeleteListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The activity closes whether or not the delete succeeds.
				if (new File(prefs.getPath()).delete()) {
					finish();
				}
				finish();
			}

		}

		class CancelListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}

	}

	class ShareListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Shares a file URI of the current path together with text naming the app.
			Uri uri = Uri.fromFile(new File(prefs.getPath()));
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("video/*");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(shareIntent, "Share Cover Image"));
		}
	}

	private String getShareText() {
		// The store link ends with this app's own package name.
		String shareText = "I'm using " + getResources().getString(R.string.app_name)
				+ ",Download it from https://play.google.com/store/apps/details?id="
				+ getApplicationContext().getPackageName();
		return shareText;
	}

	class PlayListener implements android.view.View.OnClickListener {
		final File file;

		PlayListener(File file) {
			this.file = file;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
		}
	}


	/**
	 * Does the same as PlayListener, opening the file with ACTION_VIEW and a video type.
	 */
	class EditListener implements android.view.View.OnClickListener {
		final File file;

		EditListener(File file) {
			this.file = file;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
		}
	}

}
