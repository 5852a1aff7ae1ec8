/*
 * Static helpers for a picture-sharing flow. They turn a content Uri into a readable File, either
 * the provider's own file path or a copy in the cache dir. They downscale an image to 640 pixels
 * wide and save it as a JPEG in the app's files dir under a "pic-" prefixed name, which isTempPic
 * and deleteTempPic later recognise and remove. The rest are stream copy and close helpers, toast
 * and tab-indicator views, and a text share chooser.
 */
package com.telroria.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolia.pive.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	/**
	 * The chain is computed in long because SECOND_MILLIS is long, so DAY_MILLIS = 24 * 60 * 60 *
	 * 1000 = 86,400,000.
	 */
	public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
	
    // Returns the size of the last chunk copied, not the total.
    public static int copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 1024-byte chunks until read returns -1 and flushes once at the end; the caller
        // still owns and must close both streams.
        final byte[] buffer = new byte[1024];
        int lastRead = 0;
        int read = -1;
        while (true) {
            read = in.read(buffer);
            if (-1 == read)
                break;
            out.write(buffer, 0, read);
            lastRead = read;
        }
        out.flush();
        return lastRead;
    }

    /**
     * Accepts null and swallows IOException, so finally blocks can pass streams that were never
     * opened.
     */
    public static void close(Closeable closeable) {
    	if (closeable != null) {
    		try {
				closeable.close();
			} catch (IOException e) {
			}
    	}
	}
    
    /**
     * isTempPic keys off this prefix; TEMP_RESIZED_PREFIX "pic-r-" also starts with it, so resized
     * files count as temp pics too.
     */
    public static final String TEMP_FILENAME_PREFIX = "pic-";

    public static File createTempFile(Context c, final String extension) throws IOException {
        final File cacheDir = c.getCacheDir();
        final String timestamp = String.valueOf(System.nanoTime());
        // The name is the nanoTime digits, a random part from File.createTempFile, then the
        // extension passed as-is as the suffix; the file already exists on disk after this call.
        final File retval = File.createTempFile(timestamp, extension, cacheDir);
        retval.createNewFile();
        // Marks the cache copy for removal when the VM exits.
        retval.deleteOnExit();
        return retval;
    }

    public static File createFileIfNecessary(Context context, Uri imageUri) {
        final String filePath = Util.getFilePath(context, imageUri);
        // Uses the provider's file path only when it names an existing file; otherwise copies the
        // content into the cache, which may yield null.
        return filePath != null && new File(filePath).exists() ? new File(filePath) : Util.writeToTempFile(context, imageUri);
    }
 
    private static File writeToTempFile(Context context, Uri uri) {
    	File temp = null;
    	InputStream in = null;
    	OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The temp file is created only after the input stream opens, so an unopenable Uri
            // throws FileNotFoundException first and leaves temp null.
            temp = createTempFile(context, "jpg");
            if (temp != null) {
            	out = new FileOutputStream(temp);
            	copy(in, out);
            }
        } catch (FileNotFoundException e) {
        } catch(IOException e) {
            temp = null;
		} finally {
            // Both streams are closed on every path, including when either is still null.
            close(in);
            close(out);
        }
        // Null when the URI cannot be opened or the copy fails.
        return temp;
    }	

    private static String getFilePath(Context context, Uri fileUri) {
        // Asks the provider only for the MediaStore DATA column, which holds a file system path.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(fileUri, filePathColumn, null, null, null);
        // A file Uri has no provider to ask, so there is no cursor; the caller copies the file then.
        if (cursor == null) {
            return null;
        }
        // No row or no path column (a provider that has no file to name) also gives null.
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        // The cursor is closed before returning whichever branch produced filePath.
        cursor.close();
        return filePath;
    }
    
	public static View createIndicatorView(Context context, int labelId) {
		// The cast requires the tab_indicator layout's root to be a TextView; labelId is a string
		// resource id.
		TextView tabIndicator = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_indicator, null, false);
		tabIndicator.setText(labelId);
		return tabIndicator;
	}
	
	public static void toast(Context context, int labelId) {
		Toast message = Toast.makeText(context, labelId, Toast.LENGTH_SHORT);
		// Centers the short toast on screen instead of the default bottom position.
		message.setGravity(Gravity.CENTER, 0, 0);
		message.show();
	}
	
	public static boolean isTempPic(Uri uri) {
		// Null-safe on both the Uri and its last path segment, so a Uri without a path gives
		// false.
		return uri != null && uri.getLastPathSegment() != null && uri.getLastPathSegment().startsWith(Util.TEMP_FILENAME_PREFIX);
	}
	
	public static boolean deleteTempPic(Uri filename) {
		boolean result = false;
		if (isTempPic(filename)) {
			// getPath treats the Uri as a file Uri; the method returns false when the name is not
			// a temp pic or the delete fails.
			File temp = new File(filename.getPath());
			result = temp.delete();
		}
		return result;
	}
	
	static final int MAX_IMAGE_SIZE = 640;
	public static Uri resizeUri(Context context, Uri filename) {
		Uri result = null;
		try {
            BitmapInfo bitmapInfo = decodeUri(context, filename, MAX_IMAGE_SIZE);
            if (bitmapInfo == null) return result;

            // maintain original ratio
			int width = MAX_IMAGE_SIZE;
			// The ratio uses the original size, not the subsampled bitmap's, e.g. 3000x2000 gives
			// 2000 * 640 / 3000 = 426.67, truncated to 426.
			int height = (int) (bitmapInfo.origHeight * (double) width / bitmapInfo.origWidth);
	
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapInfo.bitmap, width, height, false);
			// writePicToFile recycles resizedBitmap after compressing, and quality 100 keeps the
			// maximum JPEG quality.
			result = writePicToFile(context, resizedBitmap, 100);
        } catch (FileNotFoundException e) {
        	result = null;
        }
        return result;
	}

    /**
     * Pairs the subsampled bitmap with the sample factor and the full-size dimensions read in the
     * bounds pass.
     */
    public static class BitmapInfo {

        public final int scale;
        public final Bitmap bitmap;
        public final int origWidth;
        public final int origHeight;

        public BitmapInfo(Bitmap bitmap, int scale, int origWidth, int origHeight) {
            this.bitmap = bitmap;
            this.scale = scale;
            this.origWidth = origWidth;
            this.origHeight = origHeight;
        }
    }

    public static BitmapInfo decodeUri(Context c, Uri uri, int requiredWidth) throws FileNotFoundException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions into o, so the stream is consumed and must be
        // reopened for the real decode.
        o.inJustDecodeBounds = true;
        InputStream in = c.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, o);
        close(in);

        int origWidth = o.outWidth;
        int origHeight = o.outHeight;
        // Integer division, e.g. width 3000 with requiredWidth 640 gives 4, so the decode is about
        // 750 wide; images narrower than 640 give 0, clamped to 1.
        int scale = origWidth / requiredWidth;
        if (scale < 1) {
            scale = 1;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = c.getContentResolver().openInputStream(uri);
        Bitmap sample = BitmapFactory.decodeStream(in, null, o2);
        close(in);
        return new BitmapInfo(sample, scale, origWidth, origHeight);
    }
    
    public static File getExternalFilesDir(Context c) {
    	// Above ECLAIR_MR1 the per-app external files dir is used; older levels get the external
    	// storage root.
    	return Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1
    			? c.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
    }

    public static File getFilesDir(Context context) {
        File result = getExternalFilesDir(context);
        // Falls back to internal storage when no external dir is available.
        if (result == null) {
        	result = context.getFilesDir();
        }
        return result;
    }
    
	public static final String TEMP_RESIZED_PREFIX = "pic-r-";
	
    public static File getTempPic(Context context, boolean isResized) {
    	File result = null;
    	final File baseDir = getFilesDir(context);
    	if (baseDir != null) {
			final String prefix = isResized ? TEMP_RESIZED_PREFIX : TEMP_FILENAME_PREFIX;
			// Only a File object is built here, not a file on disk; two calls in the same
			// millisecond produce the same name.
			final String filename = prefix + System.currentTimeMillis() + ".jpg";
			result = new File(baseDir, filename);
		}
		return result;
    }
    
	public static Uri writePicToFile(Context context, Bitmap bitmap, int quality) {
		Uri result = null;
		FileOutputStream outStream = null;
		final File temp = getTempPic(context, true);
		if (temp != null) {
			try {
				// Clamps quality to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
				quality = Math.max(0, Math.min(100, quality));
				outStream = new FileOutputStream(temp);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
				// The bitmap is recycled here, so callers must not draw or reuse it afterwards.
				bitmap.recycle();
				// Returns a file Uri, or null when no base dir exists, writing fails or memory
				// runs out.
				result = Uri.fromFile(temp);
			} catch (IOException e) {
			} catch (OutOfMemoryError oom) {
			} finally {
				closeSilently(outStream);
			}
		}
		return result;
	}

	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException t) {
			// do nothing
		}
	}
	
	public static int getByteCount(Bitmap bitmap) {
		// Bytes held by the pixel data, e.g. a 640-wide ARGB_8888 bitmap has 2560-byte rows, times
		// 426 rows = 1,090,560.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	/**
	 * Buffers the whole stream in memory and closes the input on success; returns null after
	 * printing any IOException.
	 */
	public static byte[] readByteArrayFromInputStream(InputStream input) {
		byte[] fileBytes = null;
		try {
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			byteBuffer.flush();
			byteBuffer.close();
			input.close();

			fileBytes = byteBuffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileBytes;
	}
	
	public static final String MIMETYPE_TEXT_PLAIN = "text/plain";

	public static void shareChooser(Context context, String link) {
		final Intent shareChooserIntent = new Intent(Intent.ACTION_SEND);
        shareChooserIntent.setType(MIMETYPE_TEXT_PLAIN);
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the share activity from the task when the task
        // is reset.
        shareChooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareChooserIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        shareChooserIntent.putExtra(Intent.EXTRA_TEXT, link);

        Intent chooser = Intent.createChooser(shareChooserIntent, context.getString(R.string.share));
        try {
			// If no activity can handle the chooser, the exception is ignored and nothing is
			// shown.
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
		}
	}
}
