/*
 * Loads an image file scaled to fit within 1080 by 1920 pixels, turned to its EXIF orientation and
 * passed once through JPEG compression. resizeImage reads only the bounds first and picks a target
 * size that keeps the aspect ratio. It then decodes with a sample size from calculateInSampleSize,
 * draws that into a bitmap of the exact target size, rotates it and re-encodes it. getInstance
 * gives a lazily created shared instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static class BitmapResizer {
        public static BitmapResizer instance;

        public BitmapResizer() {
        }

        public static BitmapResizer getInstance() {
            if (instance == null) {
                instance = new BitmapResizer();
            }
            return instance;
        }

        // Scales the image to fit within 1080x1920 and applies its EXIF rotation
        public Bitmap resizeImage(String path) {
            Bitmap scaledBitMap;
            BitmapFactory.Options inOptions = new BitmapFactory.Options();
            inOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this returns null and only fills outWidth and outHeight.
            Bitmap bitmap = BitmapFactory.decodeFile(path, inOptions);
            int actualHeight = inOptions.outHeight;
            int actualWidth = inOptions.outWidth;
            // 0.5625 is 1080/1920. A narrower image is fit to height 1920, a wider one to width
            // 1080, and one already in bounds keeps its size. For example, 4000x3000 has ratio
            // 1.33, so height becomes 1080/4000*3000 = 810 and width 1080.
            float ratio = (float) actualWidth / actualHeight;
            if (actualHeight > 1920.0f || actualWidth > 1080.0f) {
                if (ratio < 0.5625f) {
                    actualWidth = (int) (actualWidth * (1920.0f / actualHeight));
                    actualHeight = 1920;
                } else if (ratio > 0.5625f) {
                    actualHeight = (int) ((1080.0f / actualWidth) * actualHeight);
                    actualWidth = 1080;
                } else {
                    actualHeight = 1920;
                    actualWidth = 1080;
                }
            }
            // Runs while outWidth and outHeight still hold the file's full size.
            inOptions.inSampleSize = calculateInSampleSize(inOptions, actualWidth, actualHeight);
            inOptions.inJustDecodeBounds = false;
            inOptions.inDither = false;
            inOptions.inPurgeable = true;
            inOptions.inInputShareable = true;
            inOptions.inTempStorage = new byte[16384];
            try {
                // On out of memory, bitmap keeps the null from the bounds pass, so the method
                // returns null below.
                bitmap = BitmapFactory.decodeFile(path, inOptions);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitMap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                scaledBitMap = null;
            }
            if (bitmap == null || scaledBitMap == null) {
                return null;
            }
            // outWidth and outHeight now hold the decoded size, so these ratios take the decoded
            // bitmap the rest of the way to the target.
            float ratioX = (float) actualWidth / inOptions.outWidth;
            float ratioY = (float) actualHeight / inOptions.outHeight;
            // Scaling about the centre while drawing the bitmap centred on that same point makes
            // it fill the target exactly.
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(scaledBitMap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bitmap, middleX - (bitmap.getWidth() / 2), middleY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            Bitmap rotatedBitmap = null;
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                // Other orientations, a missing tag among them, leave the image unrotated.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90.0f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180.0f);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270.0f);
                }
                // A 90 or 270 degree turn swaps width and height in the result.
                rotatedBitmap = Bitmap.createBitmap(scaledBitMap, 0, 0, scaledBitMap.getWidth(), scaledBitMap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                // If EXIF can't be read, the scaled bitmap is used unrotated.
                rotatedBitmap = scaledBitMap;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 85 drops any alpha; the returned bitmap is decoded from those bytes.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }

        /**
         * Takes the smaller of the rounded height and width ratios, then raises it until the
         * sampled pixel count is at most twice the target's. For example, 4000x3000 toward
         * 1080x810 gives round(3.7) = 4. Then 12,000,000/16 = 750,000, which is below 1,749,600,
         * so 4 stands.
         */
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height / reqHeight);
                int widthRatio = Math.round((float) width / reqWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            float pixelCount = width * height;
            while (pixelCount / (inSampleSize * inSampleSize) > (reqWidth * reqHeight) * 2) {
                inSampleSize++;
            }
            return inSampleSize;
        }
    }
}
