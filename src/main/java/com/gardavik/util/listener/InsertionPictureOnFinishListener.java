/*
 * Declares one callback that hands an added image's Uri and Bitmap to the implementer.
 */
package com.gardavik.util.listener;

import android.graphics.Bitmap;
import android.net.Uri;

public interface InsertionPictureOnFinishListener {

	/**
	 * 监听图片加入完毕后的操作
	 */
	public void onAddImageFinish(Uri uri, Bitmap bitmap);
}
