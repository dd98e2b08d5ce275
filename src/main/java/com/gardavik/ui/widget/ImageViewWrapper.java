/*
 * Wraps a SearchImageView together with its RelativeLayout params, its size taken when attached,
 * one rotation animation and a stored animation state. setImageView must come first, since most
 * other methods use the wrapped view without a null check. setXYArray builds two per-column byte
 * arrays that callers read back through the getters.
 */
package com.gardavik.ui.widget;

import android.view.View;
import android.widget.RelativeLayout;

public class ImageViewWrapper {
	/**
	 * The wrapper only stores these values; apart from setImageView resetting to STATE_RESUMED,
	 * callers set the state.
	 */
	public static final int STATE_RESUMED   = 1;
	public static final int STATE_EXTENDED  = 2;
	public static final int STATE_RESUMING  = 3;
	public static final int STATE_EXTENDING = 4;
	
	private SearchImageView mImageView = null;
	private RelativeLayout.LayoutParams mLayoutParams = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private RotateAnimation mAnimation = null;
	private byte[] mXArray = null;
	private byte[] mYArray = null;
	
	private int mAnimationState = STATE_RESUMED;
	
	// get/set
	public SearchImageView getImageView() {
		return mImageView;
	}
	
	public void setImageView(SearchImageView imageView, View.OnClickListener onClickListener, int index, SearchImageView.OnBlockTouchListener block) {
		mImageView = imageView;	
		mImageView.setIndex(index);
		mLayoutParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
		// Taken from the layout params at attach time; setLayoutParams later does not refresh
		// them.
		mWidth  = mLayoutParams.width;
		mHeight = mLayoutParams.height;
		
		if (onClickListener != null) {
			mImageView.setOnClickListener(onClickListener);
		}
		
		if(block != null) mImageView.setOnBlockTouchListener(block);
		
		// Built only once, so later views reuse the pivot taken from the first view's width.
		if (mAnimation == null) {
			mAnimation = new RotateAnimation(mWidth / 2.0F, 0.0F, false);
			mAnimation.setFillAfter(true);
		}
		
		this.setAnimationState(STATE_RESUMED);
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		mImageView.setOnClickListener(onClickListener);
	}
	
	public RelativeLayout.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}
	
	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		mLayoutParams = layoutParams;
		
		if (mImageView != null) {
			mImageView.setLayoutParams(mLayoutParams);
		}
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public void setmHeight(int height) {
		mHeight = height;
	}
	
	public void setBottomItem(boolean bottom)
	{
		mImageView.setBottmItem(bottom);
	}
	
	public void startAnimation() {
		if (mImageView != null && mAnimation != null) {
			// Set on every start so the view being animated receives the time callbacks.
			mAnimation.setInterpolatedTimeListener(mImageView);
			mImageView.startAnimation(mAnimation);
		}
	}
	
	public int getAnimationState() {
		return mAnimationState;
	}
	
	public void setAnimationState(int animationState) {
		mAnimationState = animationState;
	}
	
	/**
	 * Each mXArray entry is 1; mYArray is 1 except at columns that are multiples of width /
	 * (height - width), which get 2 while the counter stays within the difference. Example: width
	 * 10, height 12 gives diff 2 and ratio 5, so columns 0 and 5 get 2 and mYArray sums to 12.
	 */
	public void setXYArray(int width, int height)
	{
		mXArray = new byte[width];
		mYArray = new byte[width];
		int diff = height - width;
		int ratio = 0;
		if(diff != 0) ratio = width / diff;
		int counter = 0;
		for(int k=0; k<width; k++){
			mXArray[k] = 1;
			if(ratio != 0 && k % ratio == 0){
				if(counter <= diff) mYArray[k] = 2;
				else mYArray[k] = 1;
				counter++;
			}else{
				mYArray[k] = 1;
			}
		}
	}
	
	public byte[] getXArray(){
		return mXArray;
	}
	
	public byte[] getYArray(){
		return mYArray;
	}
}
