/*
 * Shows one stored audio file whose path and name come from VaultSettings: its embedded cover art,
 * name and size, plus buttons to play or open it, share it, view details and delete it. onCreate
 * must call bindViews first, because it also creates the VaultSettings instance that every later
 * step reads. Play and edit capture the File at setup, while share, details and delete re-read the
 * path on each click.
 */
package mediatracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import unnamed.VaultSettings;
import android.app.AlertDialog;

public class AudioLanding extends Activity {
	
	
	private ImageView mediaView;
	private ImageView editButton;
	private ImageView deleteButton;
	private ImageView shareButton;
	private ImageView detailsButton;
	
	private TextView nameView;
	private TextView sizeView;
	private Button playButton;
	
	/**
	 * Created in bindViews; supplies the selected file's path and display name.
	 */
	private VaultSettings storage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_observer);

		bindViews();
		loadFileInfo();

		setupDetailsButton();
		setupDeleteButton();
		setupPlayButton();
		setupShareButton();


		
	}
	private void setupDetailsButton() {
		
		detailsButton.setOnClickListener(new DetailsListener());
		
	}
	/**
	 * Formats a millisecond timestamp as day-month-year; for example, 0 gives 01-01-1970 when the
	 * default zone is UTC.
	 */
	private String formatDate(long lastModified) {
		String date = "";

		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(lastModified);

		date = DateFormat.format("dd-MM-yyyy", cal).toString();

		return date;
	}
	private void setupDeleteButton() {
	
		
		deleteButton.setOnClickListener(new DeleteListener());
		
	}
	private void bindViews() {
		
		storage = new VaultSettings(this);
		
		mediaView = (ImageView)findViewById(R.id.iv_media);
		editButton = (ImageView)findViewById(R.id.edit);
		deleteButton = (ImageView)findViewById(R.id.delete);
		shareButton = (ImageView)findViewById(R.id.share);
		detailsButton = (ImageView)findViewById(R.id.details);
		
		nameView = (TextView)findViewById(R.id.audio_name);
		sizeView = (TextView)findViewById(R.id.audio_size);
		playButton = (Button)findViewById(R.id.btn_play);
		
	}
	private void loadFileInfo() {

		String path = storage.getPath();
		
		File file = new File(path);
		// A missing file only shows a toast; the activity stays open with its views unfilled.
		if(file.exists()){
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		    BitmapFactory.Options opt = new BitmapFactory.Options();
		   
		    // The retriever is released right after the art bytes are read, before any decoding
		    // happens.
		    mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
		    byte[] artBytes =  mediaMetadataRetriever.getEmbeddedPicture();
		    try {
		        mediaMetadataRetriever.release();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    // With no embedded picture, mediaView keeps its layout image; only art that cannot be
		    // decoded switches it to iv_default.
		    if(artBytes!=null)
		    {
		        Bitmap bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length,opt);
		        if(bm!=null){
		        	 mediaView.setImageBitmap(bm);
		        }else{
		    		mediaView.setImageResource(R.drawable.iv_default);
		        }
		       
		    }
			nameView.setText(storage.getName());
			// Bytes become whole kilobytes, and then megabytes once the value reaches 1024 KB,
			// both by integer division: 3,500,000 bytes gives 3417 KB, shown as 3 Mb.
			long size = AudioLanding.getFileSize(file)/1024;
			String sizeText = null;
			if(size >=1024){
				sizeText = size/1024+" Mb";
			}else{
				sizeText = size+" Kb";
			}
					
			sizeView.setText(sizeText);
			
		}else{
			Toast.makeText(AudioLanding.this, "File Does Not Exist", Toast.LENGTH_SHORT).show();
				
		}

		
		
	}
	private void setupShareButton() {
		
		shareButton.setOnClickListener(new ShareListener());
		
	}
	/**
	 * Text sent with each share: the app name plus a store link built from this app's package
	 * name.
	 */
	private String getShareText() {
		String text = "I'm using " + getResources().getString(R.string.app_name)
				+ ",Download it from https://play.google.com/store/apps/details?id="
				+ getApplicationContext().getPackageName();
		return text;
	}
	
	class ShareListener implements android.view.View.OnClickListener{

	
		@Override
		public void onClick(View v) {
			
			// A file Uri of the current path is attached as EXTRA_STREAM, together with the share
			// text.
			Uri audioURI = Uri.fromFile(new File(storage.getPath()));
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("audio/*");
			share.putExtra(Intent.EXTRA_SUBJECT, "");
			share.putExtra(Intent.EXTRA_TEXT, getShareText());
			share.putExtra(Intent.EXTRA_STREAM, audioURI);
			startActivity(Intent.createChooser(share, "Share Cover Image"));
			
		}
		
	}
	
	private void setupPlayButton() {
		
		final File file = new File(storage.getPath());
		
		playButton.setOnClickListener(new PlayListener(file));
		
		editButton.setOnClickListener(new EditListener(file));
		
	}
	
	class PlayListener implements android.view.View.OnClickListener{
		
		final File file;
		PlayListener(File media){
			this.file = media;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			startActivity(intent);
		}
		
	}
	
class EditListener implements android.view.View.OnClickListener{
		
		final File file;
		EditListener(File media){
			this.file = media;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			startActivity(intent);
		}
		
	}
	  /**
	   * For a directory, adds up the sizes of its contents recursively; otherwise returns the
	   * file's length, which File.length gives as 0 for a missing file.
	   */
	  public static long getFileSize(File dir) {
	        long size = 0;
	        if (dir.isDirectory()) {
	            for (File file : dir.listFiles()) {
	                size += getFileSize(file);
	            }
	        } else {
	            size = dir.length();
	        }
	        return size;
	    }
	
	class DeleteListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			new AlertDialog.Builder(AudioLanding.this, R.style.Dialog)
		    .setTitle("Are you sure?")
		    .setMessage("This Audio will be deleted from your phone.")
		    .setNegativeButton("No",new CancelListener())
		    .setPositiveButton("Yes", new ConfirmDeleteListener())
		    .create()
		    .show();
			
		}
		
		class CancelListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		}
		
		class ConfirmDeleteListener implements DialogInterface.OnClickListener{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				File file = new File(storage.getPath());
				// finish runs whether or not the delete succeeded, so the screen closes either
				// way.
				if(file.delete()){
					
					finish();
				}
				
				finish();
			}
			
		}
	}
	
	/**
	 * Builds a new dialog on every click, so the details reflect the file at that moment; the size
	 * is whole kilobytes by integer division, so 2047 bytes shows as 1 kb.
	 */
	class DetailsListener implements View.OnClickListener{

		@Override

		public void onClick(View v) {

			final Dialog details_diag = new Dialog(AudioLanding.this);

			details_diag.requestWindowFeature(Window.FEATURE_NO_TITLE);

			details_diag.setContentView(R.layout.detail_dialog);

			File file = new File(storage.getPath());

			TextView date_view = (TextView)details_diag.findViewById(R.id.tv_time);

			TextView size_view = (TextView)details_diag.findViewById(R.id.tv_fileSize);

			TextView path_view = (TextView)details_diag.findViewById(R.id.tv_path);

			TextView title = (TextView)details_diag.findViewById(R.id.tv_title);

			title.setText(file.getName());
			
			

			date_view.setText(formatDate(file.lastModified()));

			size_view.setText(file.length()/1024+" kb");
			
			path_view.setText(file.getPath());

			details_diag.show();

		}

	}
	

}
