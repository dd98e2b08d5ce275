/*
 * An ImageView that draws a caption on a background strip, darkens itself while pressed, and swaps
 * its caption halfway through an animation. Touch events set a pressed flag and invalidate. onDraw
 * picks one of two preloaded strip bitmaps using the gray flag and places the caption near the top
 * or bottom edge. It then draws the strip, an optional shadow and the text. The interpolated-time
 * callback replaces the caption with the image text once the animation passes its midpoint.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.gardavik.R;

public class SearchImageView extends ImageView implements
		RotateAnimation.InterpolatedTimeListener {

	private boolean mIsOnClick = false;
	private boolean mIsBottomItem = false;
	private String mPaintText = "";
	private String mImageText = "";
	/**
	 * Set once the caption swap has happened; nothing here clears it, so the swap runs at most
	 * once per view.
	 */
	private boolean mAnimationOver = false;
	/**
	 * Both alphas go straight into Paint.setARGB, so they use the 0–255 range: mTextBgAlpha
	 * applies to the strip, and mTextAlpha to the text and its shadow.
	 */
	private int mTextAlpha = 255;
	private int mTextBgAlpha = 255;

	private int textRed = 0;
	private int textGreen = 0;
	private int textBlue = 0;

	private Paint mPaint = null;

	private int mIndex = -1;

	private OnBlockTouchListener mOnBlockTouchListener = null;

	// 文字背景
	private Bitmap mTextBgImg = null;

	private Bitmap mTextBgImg_1 = null;
	private Bitmap mTextBgImg_2 = null;

	private Rect mTextRect = null;

	/**
	 * Both strip bitmaps are loaded up front so onDraw only has to pick one; each resource must be
	 * a bitmap drawable, or the cast throws ClassCastException.
	 */
	public SearchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (mTextBgImg_1 == null) {
			mTextBgImg_1 = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.block_text_bg_1)).getBitmap();
		}

		if (mTextBgImg_2 == null) {
			mTextBgImg_2 = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.block_text_bg_2)).getBitmap();
		}

	}

	private boolean isGray = false;

	public void setTextBackground(boolean gray) {
		isGray = gray;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsOnClick = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsOnClick = false;
			invalidate();
			break;
		}

		// Returning the superclass result keeps normal click handling; the flag only drives the
		// pressed overlay.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mIsOnClick) {
			// Drawn after super.onDraw so the translucent black covers the image while pressed.
			canvas.drawColor(0x99000000);
		}

		if (mPaint == null) {
			mPaint = new Paint();
		}

		mPaint.reset();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(getContext().getResources().getDimension(
				R.dimen.search_block_text_size));
		// The text baseline sits 50 px below the top, or 50 px above the bottom edge for bottom
		// items.
		int fontPos = 50;
		if (mIsBottomItem) {
			fontPos = this.getHeight() - 50;
		}
		if (isGray)
			mTextBgImg = mTextBgImg_1;
		else
			mTextBgImg = mTextBgImg_2;

		if (mTextRect == null) {
			mTextRect = new Rect();
		}
		// Bounds are measured only for non-empty text; with empty text the rect keeps its last
		// bounds, or zero for a fresh rect.
		if (!TextUtils.isEmpty(mPaintText)) {
			mPaint.getTextBounds(mPaintText, 0, mPaintText.length(),
					mTextRect);
		}

		mPaint.setARGB(mTextBgAlpha, 0, 0, 0);
		// Centres the strip vertically on the text. With fontPos 50, text height 20 and strip
		// height 40, the top is 50 + 1.5 - 20 - 10 = 21.5; the halving is integer division.
		canvas.drawBitmap(
				mTextBgImg,
				0,
				fontPos
						+ 1.5f
						- mTextRect.height()
						- (mTextBgImg.getHeight() - mTextRect.height()) / 2,
				mPaint);

		// 绘制阴影,对于白色文字进行阴影描边操作
		if (textGreen == 255) {
			// The shadow is a black copy drawn two pixels right and down of the main text, and
			// only when the green channel is 255.
			mPaint.setARGB(mTextAlpha, 0, 0, 0);
			canvas.drawText(mPaintText, 1.5f + mTextBgImg.getWidth() / 2,
					fontPos + 1.5f, mPaint);
		}
		// 绘制文字
		mPaint.setARGB(mTextAlpha, textRed, textGreen, textBlue);
		// The text is drawn twice in the same colour, half a pixel apart horizontally; because of
		// Align.CENTER both copies are centred on the strip width.
		canvas.drawText(mPaintText, -0.5f + mTextBgImg.getWidth() / 2,
				fontPos - 0.5f, mPaint);
		mPaint.setARGB(mTextAlpha, textRed, textGreen, textBlue);
		canvas.drawText(mPaintText, mTextBgImg.getWidth() / 2, fontPos - 0.5f,
				mPaint);
	}

	public void setTextRGB(int r, int g, int b) {
		textRed = r;
		textGreen = g;
		textBlue = b;
	}

	public void setBottmItem(boolean isBottom) {
		mIsBottomItem = isBottom;
	}

	public String getPaintText() {
		return mPaintText;
	}

	public void setPaintText(String paintText) {
		mPaintText = paintText;
	}

	public void setOnBlockTouchListener(OnBlockTouchListener l) {
		mOnBlockTouchListener = l;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public String getImageText() {
		return mImageText;
	}

	public void setImageText(String imageText) {
		mImageText = imageText;
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		// The caption switches to mImageText at the midpoint, and a later call at 1.0 or more
		// clears the animation. A first call already at 1.0 only swaps, because the branches are
		// exclusive.
		if (interpolatedTime >= 0.5f && !mAnimationOver) {
			setPaintText(mImageText);
			mAnimationOver = true;
		} else if (interpolatedTime >= 1.0f) {
			setAnimation(null);
		}
	}

	public int getTextAlpha() {
		return mTextAlpha;
	}

	public void setTextAlpha(int textAlpha) {
		mTextAlpha = textAlpha;
	}

	public int getTextBgAlpha() {
		return mTextBgAlpha;
	}

	public void setTextBgAlpha(int textAlpha) {
		mTextBgAlpha = textAlpha;
	}

	public interface OnBlockTouchListener {
		/**
		 * 格子被点击
		 */
		public void onBlockTouched(int index, int value);
	}

}
