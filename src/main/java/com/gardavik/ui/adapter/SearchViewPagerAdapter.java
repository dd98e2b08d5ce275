/*
 * Supplies the search screen's ViewPager with pages built from the new_search_item layout, each
 * holding six SearchImageView tiles. instantiateItem inflates a page on first use, lets
 * NSearchActivity.relayoutChildren0 arrange it and keeps it in mConvertViews. adaptData then
 * labels each tile with a GridItem name from the application cache's grid list and sets a drawable
 * from mResArray. getItemPosition returns POSITION_NONE, so on notifyDataSetChanged the pager
 * destroys and re-instantiates its pages, which rebinds the same cached views.
 */
package com.gardavik.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.gardavik.R;
import com.gardavik.model.GridItem;
import com.gardavik.ui.periphery.NSearchActivity;
import com.gardavik.ui.widget.SearchImageView;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.image.ImageUtil;

public class SearchViewPagerAdapter extends PagerAdapter{
	
	private NSearchActivity mSearchActivity 		= null ;
	private View[]          mConvertViews           = null ;
	/**
	 * Refilled from the current page on every adaptData call, so it only refers to the last page
	 * bound.
	 */
	private SearchImageView[] mImageArray 			= new SearchImageView[6];
	
	/**
	 * Read when the constructor sizes mConvertViews, so changing this public static afterwards
	 * does not resize the page cache.
	 */
	public static int 		PAGE_NUM 				= 1;
	/**
	 * Indexed by offset plus tile index, with one drawable for each of the six tiles.
	 */
	private int[] mResArray = {
			R.drawable.default_1,
			R.drawable.default_2,
			R.drawable.default_3,
			R.drawable.default_4,
			R.drawable.default_5,
			R.drawable.default_6
	};
	private DXCacheApplication    mCache   		= null ;
	
	public SearchViewPagerAdapter(NSearchActivity context) {
		super();
		mSearchActivity = context;
		// The application context must be a DXCacheApplication, or this cast throws
		// ClassCastException.
		mCache = (DXCacheApplication)context.getApplicationContext() ;
		
		mConvertViews = new View[ PAGE_NUM ] ;
	}
	
	/**
	 * Binds and returns page 0 whatever position is passed.
	 */
	public View getConvertView(int position) {
		adaptData(0, 0) ;
		
		return mConvertViews[0] ;
	}
	
	
	
	@Override
	public int getCount() {
		return PAGE_NUM;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(mConvertViews[position%PAGE_NUM]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		adaptData(position, 0) ;
		
		((ViewPager)container).addView(mConvertViews[position]);
		
		return mConvertViews[position];
	}

	@Override
	public void finishUpdate(View container) {
		
	}
	
	private void adaptData(int position, int offset) {
		
		//初始化  View
		if( mConvertViews[position] == null ){
			// A page is inflated only once per slot and then kept, so later calls only rebind its
			// tiles.
			mConvertViews[position] = mSearchActivity.getLayoutInflater().inflate(R.layout.new_search_item, null);
			
			mConvertViews[position].setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT ,  Gallery.LayoutParams.FILL_PARENT));
			
			mSearchActivity.relayoutChildren0((RelativeLayout)mConvertViews[position]);
	
		}
		
		
		mImageArray[0] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_0);
		mImageArray[1] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_1);
		mImageArray[2] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_2);
		mImageArray[3] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_3);
		mImageArray[4] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_4);
		mImageArray[5] = (SearchImageView) mConvertViews[position].findViewById(R.id.imageview_5);
		
		for (int i = 0; i < mImageArray.length; i++)
		{
			// Reads grid entries offset through offset+5, so the cached grid list needs at least
			// offset+6 entries, which is six for offset 0.
			mImageArray[i].setPaintText(((GridItem) mCache.getGrids().get(offset + i)).name);
			mImageArray[i].setImageBitmap( ImageUtil.readDrawableBitmap(mCache, mResArray[offset + i]) ); 
			
			// Every tile gets white text, and only tile 1 on page 0 also gets a text background.
			if(position == 0 && i == 1){
				mImageArray[i].setTextRGB(255, 255, 255);
				mImageArray[i].setTextBackground(true);
			}else{
				mImageArray[i].setTextRGB(255, 255, 255);
				mImageArray[i].setTextBackground(false);
			}
		}
	}
	
	@Override
	public int getItemPosition( Object object ){ 
		return POSITION_NONE ; 
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
