/*
 * Draws a looping frame animation from the drawables listed in bitmapId. All frames are decoded
 * once at construction. While the view is attached, a background thread advances currIndex every
 * 80 ms and calls postInvalidate, so onDraw runs on the UI thread and paints the current frame at
 * the top-left corner. Detaching stops the thread, and reattaching starts a new one.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.gardavik.R;

import java.io.IOException;
import java.io.InputStream;

public class LoadingView extends View {

	int COMPONENT_WIDTH, COMPONENT_HEIGHT;

	boolean initflag = false;

	int currIndex = 0;

	volatile boolean workFlag = true;

	private volatile Thread animThread;

	int bitmapId[] = { R.drawable.looding_1, R.drawable.looding_2, R.drawable.looding_3, R.drawable.looding_4,
			R.drawable.looding_5, R.drawable.looding_6, R.drawable.looding_7, R.drawable.looding_8, R.drawable.looding_9, };

	Bitmap bmp[] = new Bitmap[bitmapId.length];

	public LoadingView(Context context) {
		super(context);
		initBitmap();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (animThread == null) {
			startAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		workFlag = false;
		if (animThread != null) {
			animThread.interrupt();
			animThread = null;
		}
		super.onDetachedFromWindow();
	}

	private void startAnimation() {
		workFlag = true;
		animThread = new Thread() {
			public void run() {
				// Checking animThread == this makes a thread exit once onDetachedFromWindow nulls
				// the field or a new thread replaces it. An interrupt during sleep is caught, and
				// the loop then re-checks both conditions.
				while (workFlag && animThread == this) {
					// Wraps to 0 after the last frame: with 9 frames, index 8 goes to 0.
					currIndex = (currIndex + 1) % bitmapId.length;
					postInvalidate();
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		animThread.start();
	}

	public void initBitmap() {
		Resources res = this.getResources();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha, half the memory of the default
		// ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		for (int i = 0; i < bitmapId.length; i++) {
			InputStream is = res.openRawResource(bitmapId[i]);
			try {
				bmp[i] = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size fields are set to 120 once, on first draw; the bitmap is drawn at its own size.
		if (!initflag) {
			COMPONENT_WIDTH = 120;
			COMPONENT_HEIGHT = 120;
			initflag = true;
		}
		Paint p = new Paint();
		canvas.drawBitmap(bmp[currIndex], 0, 0, p);
	}

}
