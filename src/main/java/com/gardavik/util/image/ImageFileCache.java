/*
 * Keeps downloaded bitmaps as PNG files in a directory on external storage, one per URL, named
 * from 16 hex characters of the URL's MD5 digest plus ".cache". Reads refresh a file's
 * modification time, so that time tracks last use. The constructor prunes the oldest files when
 * the .cache files exceed CACHE_SIZE MB or free space falls below the threshold. Writes are
 * skipped when free space is low, and the directory path is empty when storage is not mounted.
 */
package com.gardavik.util.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 通过图片URL缓存图片
 */

public class ImageFileCache {
	
	private static final String WHOLESALE_CONV = ".cache";
	private static final String CACHDIR = "/cjRes/" + "/dxCache";

	/**
	 * Compared in bytes, so the limit is 1024*1024*10 = 10,485,760.
	 */
	private static final int CACHE_SIZE = 10; // 缓存文件的总大小（MB）
    /**
     * In whole megabytes, compared with freeSpaceOnSd.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    private int MB = 1024*1024;
    
    /**
     * 604,800,000 ms; only removeExpiredCache uses it.
     */
    private static final long mTimeDiff = 7 * 24 * 60 * 60 * 1000; // 7天后过期

	// 缓存超限或SD卡空间不足时，删除最旧的.cache文件
	public ImageFileCache() {
		// 清理文件缓存
		removeCache(getDirectory());
	}

	// 从缓存中获取图片
	public Bitmap getImage(final String url) {
		if(!StringUtils.isEmpty(getDirectory())){
			final String path = getDirectory() + "/" + convertUrlToFileName(url);
			// In this branch the time is touched whether or not the read succeeded.
			if(!ImageUtil.isComputeSampleSize){
				Bitmap bmp = ImageUtil.readBitmap565FromFile(path);
				updateFileTime(path);
				return bmp;
			}
			else {
				File file = new File(path);
				if (file.exists()) {
					try {
						Bitmap bmp = ImageUtil.getBitmapFromFile(file, ImageUtil.MIN_SIDE_LENGTH, ImageUtil.MIN_SIDE_LENGTH);
						if (bmp != null) {
							updateFileTime(path);
							return bmp;
						} else {
							// An undecodable file is deleted so the next lookup misses and the
							// caller downloads again. An OutOfMemoryError leaves the file in
							// place.
							file.delete();
						}
					} catch (OutOfMemoryError e) {
						if(DXLogUtil.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return null;
	}

	// 根据url删除缓存文件
	public boolean deleteImage(final String url) {
		final String path = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(path);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}
	
	/**
	 * 保存Bitmap到本地
	 * @param bm
	 * @param url
	 */
	public void saveBmpToSd(Bitmap bm, String url) {
		if (bm != null) {
			// Free space is truncated to whole MB, so 9.9 MB counts as 9 and the write is skipped.
			if (FREE_SD_SPACE_NEEDED_TO_CACHE <= freeSpaceOnSd()) {
				String filename = convertUrlToFileName(url);
				String dir = getDirectory();
				File cacheDir = new File(dir);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				File file = new File(dir + "/" + filename);
				OutputStream outStream = null;
				try {
					file.createNewFile();
					outStream = new FileOutputStream(file);
					// PNG is lossless, so the quality argument of 100 has no effect. On a failed
					// compress the partly written file is removed.
					if (!bm.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
						// 存不下时不留缓存
						file.delete();
					}
					outStream.flush();
					outStream.close();
				} catch (FileNotFoundException e) {
					if(DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if(DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError e) {
					if(DXLogUtil.DEBUG) {
						e.printStackTrace();
					}
				} finally {
					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e) {
							if(DXLogUtil.DEBUG) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 说明：删除SD 卡中的缓存文件
	 */
	private boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// listFiles returns null when the directory is missing, which counts as success.
		if (files == null) {
			return true;
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			// Only names containing ".cache" count toward the size limit.
			if (files[i].getName().contains(WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}

		if (dirSize > MB * CACHE_SIZE
				|| FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// The count includes every file, e.g. 10 files give (int)(4.0+1) = 5. Non-.cache files
			// among the oldest five are skipped and not replaced by others.
			int removeFactor = (int) ((0.4 * files.length) + 1);

                // 根据文件的最后修改时间进行排序
            try {
                // If sorting fails, deletion still runs in the order listFiles returned.
                Arrays.sort(files, new FileLastModifSort());
            }
            catch (Exception e) {
            	if(DXLogUtil.DEBUG) {
            		e.printStackTrace();
            	}
            }
           if(DXLogUtil.DEBUG) {
        	   DXLogUtil.i("ImageFileCache", "清理缓存文件");
           }
			for (int i = 0; i < removeFactor; i++) {
				if (i < files.length && files[i].getName().contains(WHOLESALE_CONV)) {
					files[i].delete();
				}
			}

		}

		boolean status = false;
		// True only when free space ends strictly above 10 MB; the constructor ignores the result.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE < freeSpaceOnSd()) {
			status = true;
		}
		return status;
	}

	public void removeExpiredCache(String dirPath, String filename) {

		File file = new File(dirPath, filename);

		// A missing file has lastModified 0, so the difference exceeds the limit and delete is
		// called but has no effect.
		long mData = System.currentTimeMillis() - file.lastModified();

		if (mData > mTimeDiff) {
			if(DXLogUtil.DEBUG) {
				DXLogUtil.i("ImageFileCache", "删除过期文件");
			}
			file.delete();
		}

	}

    /**
     * 根据文件的最后修改时间进行排序 *
     */
    private class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File arg0, File arg1) {
            // Ascending by modification time, so the oldest files come first.
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

	/**
	 * 修改文件的最后修改时间
	 * @param path
	 */
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 计算存储卡的剩余空间
	 * 
	 * @return 返回剩余空间的大小（MB）
	 */
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// available blocks times block size, divided by 1,048,576 and truncated to whole MB.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	// 将url转成文件名
	private String convertUrlToFileName(String url) {
		// If getMD5Str returns null, concatenation yields the name "null.cache".
		return getMD5Str(url) + WHOLESALE_CONV;
	}

	/**
	 * 获取指定字符串的文件名称
	 * 
	 */
	public static String getMD5Str(String str) {

		MessageDigest messageDigest = null;

		String s = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
			byte[] byteArray = messageDigest.digest();

			StringBuffer md5StrBuff = new StringBuffer();

			for (int i = 0, size = byteArray.length; i < size; i++) {
				// Pads single-digit hex, so each of the 16 digest bytes gives exactly two
				// characters, 32 in all.
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {

					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));

				} else {

					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

				}

			}

			// Keeps characters 8 to 23 of the 32, uppercased. If an exception is caught, s stays
			// null.
			s = md5StrBuff.substring(8, 24).toString().toUpperCase();

		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return s;
	}
	
	/** 获取缓存图片文件存放路径 */
    private String getDirectory() {
    	String path = "";
    	if(!StringUtils.isEmpty(getSDPath()))
    	{
    		path = getSDPath() + "/" + CACHDIR;
    		// Example: root "/mnt/sdcard" gives "/mnt/sdcard//cjRes//dxCache", and replace removes
    		// every "/mnt", leaving "/sdcard//cjRes//dxCache".
    		if(path.substring(0,4).equals("/mnt"))
    		{
    			path = path.replace("/mnt", "");
    		}
    	}
        return path;
    }

    /** 获取SD卡根目录路径，SD卡不可用时返回空串 */
    public String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist)   
        {                               
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        if(sdDir != null)
        {   
        	return sdDir.toString();   
        }
        return "";
    }
}
