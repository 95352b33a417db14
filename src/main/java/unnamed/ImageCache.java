/*
 * Static helpers that save and load a single PNG cache image. The directory depends on storage
 * state: a Tegaky folder on mounted external storage, or the device data directory otherwise.
 * Exceptions are swallowed, so a failed load returns null and a failed save leaves no sign.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCache {
	
	public static File getCacheDirectory() {
		File cacheDir;
        if (!isExternalStorageMounted()) {
                cacheDir = Environment.getDataDirectory();
        }
        else{
        	
           
        	cacheDir = new File(getExternalStoragePath()+"/Tegaky/");      
            // mkdir creates only the last level and its result is ignored; an existing folder is
            // fine.
            cacheDir.mkdir();            
        }
        return cacheDir;        
	}
	
	public static String getCacheFilePath() {
		return getCacheDirectory().getAbsolutePath()+"/cache.png";        
	}
	
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		 // decodeFile also returns null for a file it cannot decode.
		 try{
			 if((new File(path)).exists())
				 bitmap = BitmapFactory.decodeFile(path);
         }catch(Exception e){}
		 return bitmap;
	}
	
	public static Bitmap loadCache() {
	    return loadBitmap(getCacheFilePath());
     }
	
	public static void saveCache(Bitmap bmp) {
		saveBitmap(getCacheFilePath(), bmp);
	}
     
     public static void saveBitmap(String path, Bitmap bmp) {
    	 // try-with-resources closes the stream even if compress throws.
    	 try(FileOutputStream out = new FileOutputStream(path)){
             // The quality value of 100 is ignored for lossless PNG.
             bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
             out.flush();
         }catch(Exception e){}
	}
     
     public static boolean isExternalStorageMounted() {
    	 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
     }
     
     public static String getExternalStoragePath() {
    	 return Environment.getExternalStorageDirectory().getAbsolutePath();
     }
	

}
