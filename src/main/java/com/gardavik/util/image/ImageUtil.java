/*
 * Decodes images from resources, local files, streams and byte arrays, and saves image bytes to
 * disk. Most decoders use RGB_565, two bytes per pixel, to save memory. The sized ones first read
 * only the bounds, pick a power-of-two sample rate with computeSampleSize, and then decode again.
 * An instance keeps the resource bitmaps it hands out through getBitmap so that recycleBitmaps can
 * free them together.
 */
package com.gardavik.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gardavik.util.file.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片读取：按目标边长缩小采样解码、读本地缓存图片、读资源图片、保存图片字节。
 */
public class ImageUtil {

	/** 为 true 时下载和缓存的图片按 MIN_SIDE_LENGTH 缩小采样解码（看大图时暂时关掉） */
	public static boolean isComputeSampleSize = true;

	/** 缩小采样时两边至少保留的长度（像素） */
	public static final int MIN_SIDE_LENGTH = 480;

	private Context mContext;

	/** getBitmap 读出的图片，recycleBitmaps 时释放 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public ImageUtil(Context context) {
		mContext = context;
	}

	/** 读资源图片，留待 recycleBitmaps 释放 */
	public Bitmap getBitmap(int resId) {
		Bitmap bitmap = readDrawableBitmap(mContext, resId);
		if (bitmap != null) {
			// Only bitmaps that decoded are tracked; a null result is returned without being kept.
			bitmaps.add(bitmap);
		}
		return bitmap;
	}

	/** 释放 getBitmap 读出的图片 */
	public void recycleBitmaps() {
		for (Bitmap bitmap : bitmaps) {
			// Bitmaps already recycled elsewhere are skipped. The list is then cleared so the next
			// round starts empty.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}

	/** 读资源图片为 Drawable，读不到时返回 null */
	public Drawable readBitmapResIdToDrawable(int resId) {
		Bitmap bitmap = readDrawableBitmap(mContext, resId);
		return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
	}

	/** 以 RGB_565 读资源图片，省内存 */
	public static Bitmap readDrawableBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// openRawResource gives the bytes as stored, so the image is decoded at its own size with
		// no density scaling.
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** 以 RGB_565 读图片文件，文件不存在或解不出时返回 null */
	public static Bitmap readBitmap565FromFile(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 按宽高缩小采样解码图片字节 */
	public static Bitmap getBitmapByteArray(byte[] data, int width, int height) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
		// bitmap. The second decode below, with the flag cleared, builds the image at the chosen
		// sample rate.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = computeSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** 按宽高缩小采样解码输入流（流会被读完） */
	public static Bitmap getBitmapFromStream(InputStream in, int width, int height) throws IOException {
		return getBitmapByteArray(FileHelper.readAll(in), width, height);
	}

	/** 按宽高缩小采样解码图片文件 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		// A missing file yields null bytes, which getBitmapByteArray turns into a null bitmap.
		return getBitmapByteArray(getImgCacheFromLocal2Byte(file.getPath()), width, height);
	}

	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		return getBitmapFromFile(new File(path), width, height);
	}

	/** 读本地图片文件的字节，文件不存在时返回 null */
	public static byte[] getImgCacheFromLocal2Byte(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return FileHelper.readAll(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读本地图片文件为 Bitmap */
	public static Bitmap getImgCacheFromLocal2Bitmap(String path) {
		return bytes2Bimap(getImgCacheFromLocal2Byte(path));
	}

	public static Bitmap bytes2Bimap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		// Unlike the other decoders, this one keeps the default pixel config instead of RGB_565.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 把图片字节存到 path（必要时建目录） */
	public static void saveImage(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// 存不下时不留缓存
			new File(path).delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 最大的 2 的幂采样率，使解出的宽、高仍不小于 width、height */
	private static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
		int sampleSize = 1;
		// The rate doubles while one more halving would still keep both sides at least the target
		// size. For a 2000x1500 image and a 480x480 target, rate 1 checks 1000x750 and doubles to
		// 2. Rate 2 then checks 500x375 and stops, so 2 is used and the decoded image is 1000x750.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
