/*
 * Watches the external image, audio and video collections of MediaStore. When a new item appears,
 * it records the item's path through VaultSettings and posts a notification that opens a landing
 * screen for that media type. onStartCommand registers one observer per collection. On each
 * change, an observer checks its VaultSettings switch and asks readLatestMedia for the most
 * recently added row. It then drops files modified more than a few seconds ago or whose path
 * contains "WhatsApp", and builds the notification. The observers share the service's prefs and
 * handler fields, so onStartCommand must run before any callback can do work.
 */
package mediatracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.util.Date;

import unnamed.ImageUtils;
import unnamed.VaultSettings;

public class MediaTracker extends Service {
    /**
     * One observer per MediaStore collection, created and registered in onStartCommand and
     * unregistered on the next start and in onDestroy.
     */
    private ContentObserver imageObserver;
    private ContentObserver audioObserver;
    private ContentObserver videoObserver;
    /**
     * Read by every observer callback for the per-type switches and to record new paths; it stays
     * null until onStartCommand runs.
     */
    private VaultSettings prefs;
    private Handler handler;

    public MediaTracker() {
    }

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start builds and registers a fresh set of observers. The set of an earlier start is
        // unregistered first, so the fields hold the only set, which onDestroy unregisters.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
            getContentResolver().unregisterContentObserver(audioObserver);
            getContentResolver().unregisterContentObserver(videoObserver);
        }
        // A Handler made with no arguments binds to the calling thread's looper, which for
        // onStartCommand is the main thread, so observer callbacks are delivered there.
        handler = new Handler();
        imageObserver = new ImageObserver(handler);
        audioObserver = new AudioObserver(handler);
        videoObserver = new VideoObserver(handler);
        prefs = new VaultSettings(getApplicationContext());
        System.out.println("here inside service");
        try {
            // The true argument also reports changes to descendant URIs, such as the URI of a
            // single item under the collection.
            getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    imageObserver);
            getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                    audioObserver);
            getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                    videoObserver);
        } catch (NullPointerException e) {

        } catch (Exception ex) {

        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which registers the observers anew.
        return START_STICKY ;
    }

    /**
     * Handles image changes and posts a notification with an expandable preview of the newest
     * image.
     */
    class ImageObserver extends ContentObserver {
        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            System.out.println("here inside imageObser");
            try {
                // Nothing happens unless the photo switch in VaultSettings is on.
                if (prefs.isPhotoEnabled()) {
                    System.out.println("here inside imageObser elxe");
                    // For an empty collection readLatestMedia returns null; the item.file access
                    // below then throws NullPointerException, which the catch at the end of this
                    // method absorbs.
                    MediaItem item = readLatestMedia(
                            getApplicationContext(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    File fil = new File(item.file.getPath());
                    Date lastModDate = new Date(fil.lastModified());
                    System.out.println("here i am printing the data for file  "+item.file+" "+lastModDate.getTime()+" "+System.currentTimeMillis());
                    // Only files modified within the last few seconds count as new
                    if(System.currentTimeMillis()-lastModDate.getTime()>5*1000){
                        System.out.println("here inside imageObser >3000");
                                               return ;
                    }
                    // Any path holding the substring "WhatsApp", in any folder, is skipped; the
                    // match is case-sensitive.
                    if (item.file.getPath().contains("WhatsApp")) {
                        return;
                    } else {
                        System.out.println("here inside imageObser not whatsapp");
                        String fileName = item.file.getName();
                        System.out.println("let me c file name "+item.file.getName());
                        // The resized bitmap becomes the large picture shown when the notification
                        // is expanded.
                        Bitmap bitmap = ImageUtils.BitmapResizer.getInstance()
                                .resizeImage(item.file.getPath());

                        // The path is recorded before the notification is built, so it is stored
                        // even if a later step throws.
                        prefs.addFile(item.file.getPath());

                        // ImageLanding gets only a fixed media_type extra; the file path is not
                        // put in the intent.
                        Intent i = new Intent(getApplicationContext(),
                                ImageLanding.class);
                        i.putExtra("media_type", "_media_image");

                        // With request code 0 and no flags, an existing matching PendingIntent is
                        // returned unchanged, extras included.
                        PendingIntent intent = PendingIntent.getActivity(
                                getApplicationContext(), 0, i, 0);
                        Notification.Builder builder = null;
                        Notification noti = null;
                        // BigPictureStyle and Builder.build both need API 16, Jelly Bean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder = new Notification.Builder(
                                    getApplicationContext())
                                    .setStyle(
                                            new Notification.BigPictureStyle()
                                                    .bigPicture(bitmap))
                                    .setContentTitle(fileName)
                                    .setContentText("Touch to view")
                                    .setSmallIcon(R.drawable.iv_noti_image)
                                    .setContentIntent(intent)
                                    .setAutoCancel(true);
                            noti = builder.build();
                        }

                        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        // All three observers post under id 0, so a newer media notification
                        // replaces an older one.
                        notiManager.notify(0, noti);
                    }

                }
                else
                {
                    System.out.println("here inside imageObser not setting");
                }
            } catch (NullPointerException e) {
                System.out.println("here is exp "+e);
            } catch (Exception ex) {
                System.out.println("here is exp 1 "+ex);
            }
        }
    }

    /**
     * Follows the image flow for audio, with a 3 second age window, a plain text notification and
     * the file name also stored through prefs.addName.
     */
    class AudioObserver extends ContentObserver {
        public AudioObserver(Handler handler) {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {

                if (prefs.isMusicEnabled()) {

                    MediaItem item = readLatestMedia(
                            getApplicationContext(),
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

                    System.out.println("checking file path audio "+item.file.getPath());
                    System.out.println("checking file MIME AUDIO " + item.mimeType);
                    File fil = new File(item.file.getPath());
                    Date lastModDate = new Date(fil.lastModified());
                    System.out.println("here is the creation data " +lastModDate);
                    if (System.currentTimeMillis()-lastModDate.getTime() > 3*1000)
                        return;
                    if (item.file.getPath().contains("WhatsApp"))
                        return;
                    else {


                        String fileName = item.file.getName();

                        // The decodeFile result is only printed and never used.
                        System.out.println("here is the new audio "
                                        + fileName + "  :bitmap "
                                        + BitmapFactory.decodeFile(item.file
                                        .getPath()));

                        prefs.addFile(item.file.getPath());
                        // Audio is the only media type whose file name is stored as well as its
                        // path.
                        prefs.addName(fileName);

                        Intent i = new Intent(getApplicationContext(),
                                AudioLanding.class);
                        i.putExtra("media_type", "_media_audio");

                        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notiManager
                                .notify(0,
                                        new Notification.Builder(
                                                getApplicationContext())
                                                .setContentTitle(fileName)
                                                .setContentText(
                                                        "Tap to play audio")
                                                .setSmallIcon(
                                                        R.drawable.iv_noti_media)
                                                .setContentIntent(
                                                        PendingIntent
                                                                .getActivity(
                                                                        getApplicationContext(),
                                                                        0, i, 0))
                                                .setAutoCancel(true).build());
                    }

                }
            } catch (NullPointerException e) {

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Follows the same flow for video, with a 3 second age window and no extras on the landing
     * intent.
     */
    class VideoObserver extends ContentObserver {
        public VideoObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {

                if (prefs.isVideoEnabled()) {

                    MediaItem item = readLatestMedia(
                            getApplicationContext(),
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                    File fil = new File(item.file.getPath());
                    Date lastModDate = new Date(fil.lastModified());

                    if(System.currentTimeMillis()-lastModDate.getTime()>3*1000) {
                        return ;
                    }

                    if (item.file.getPath().contains("WhatsApp"))
                        return ;
                    else {

                        String fileName = item.file.getName();

                        // VideoLanding receives no extras; it reads the path it shows from
                        // VaultSettings.
                        PendingIntent intent = PendingIntent.getActivity(
                                getApplicationContext(), 0, new Intent(
                                        getApplicationContext(),
                                        VideoLanding.class), 0);

                        prefs.addFile(item.file.getPath());
                        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notiManager
                                .notify(0,
                                        new Notification.Builder(
                                                getApplicationContext())
                                                .setContentTitle(fileName)
                                                .setContentText(
                                                        "Tap to play video")
                                                .setSmallIcon(
                                                        R.drawable.iv_noti_media)
                                                .setContentIntent(intent)
                                                .setAutoCancel(true).build());

                    }

                }
            } catch (NullPointerException e) {

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Queries the whole collection sorted by DATE_ADDED descending and reads the first row's DATA
     * path and MIME type. For example, rows added at 100, 200 and 300 seconds give the row added
     * at 300. Returns null when the cursor has no rows.
     */
    private MediaItem readLatestMedia(Context context, Uri mediaClass) {
        MediaItem latestItem = null;
        System.out.println("i am inside readFrom Media "+ mediaClass+" "+context);
        // The Images DATE_ADDED constant names the column shared by all MediaColumns tables, so it
        // also sorts the audio and video collections. A null cursor throws on the next use, and
        // the caller's catch absorbs it.
        Cursor cursor = context.getContentResolver().query(mediaClass, null,
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        System.out.println("i am inside readFrom Media "+ "cursor"+cursor);
        if (cursor.moveToNext()) {
            System.out.println("i am inside readFrom Media "+ "cursor");
            String data = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            latestItem = new MediaItem(new File(data), cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
        cursor.close();
        return latestItem;
    }

    /**
     * Pairs a file with its MIME type; only the audio observer's log line reads mimeType.
     */
    class MediaItem {
        private File file;
        private String mimeType;

        public MediaItem(File file, String mimeType) {
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the set created by the last onStartCommand.
        getContentResolver().unregisterContentObserver(imageObserver);
        getContentResolver().unregisterContentObserver(audioObserver);
        getContentResolver().unregisterContentObserver(videoObserver);

    }

}
