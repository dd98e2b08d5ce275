/*
 * Shows a single-page guide screen whose image is a loading background with a guide picture
 * layered on top, and leaves it once on a click or on a touch far enough from the image's top-left
 * corner. How it leaves depends on the launch extras. With "from" equal to "AboutActivity" it just
 * finishes. With a non-empty "url" it starts a network task for event 211, and bindData routes the
 * CheckBarcode result before finishing. Otherwise it opens the search screen and finishes, delayed
 * when a transition is played. onDestroy recycles the bitmaps that getLayout created.
 */
package com.gardavik.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardavik.R;
import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.model.CheckBarcode;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.widget.BasicImageView;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class AnimationGuideActivity extends DXActivity {

	/**
	 * Pages built by getLayout and handed to the adapter by reference; destroyResouce clears and
	 * nulls this list, so it must run only once and only after getLayout.
	 */
	private ArrayList<View> views;
	private LinearLayout imageButtonLayout;// 存放圆点按钮
	private ViewPager pager;
     private String tag = "";// 添加来路标记    
	/**
	 * Shared by the touch and click listeners so that gotoMainActivity runs at most once, even
	 * when one gesture fires both.
	 */
	private boolean isEnter = false;// 逛哪儿点击进入    
	private String url = "";

	private Drawable drawableFoucs, drawableNomal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		// Null when no "url" extra was passed; later code reads it only through
		// StringUtils.isEmpty or as a value to pass on.
		this.url = getIntent().getStringExtra("url");  
		if (pager == null) {
			pager = (ViewPager) findViewById(R.id.viewpage_id);
		}

		if (imageButtonLayout == null) {
			imageButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
			// The dot row stays hidden, but getLayout still adds one dot to it, and onPageSelected
			// updates it.
			imageButtonLayout.setVisibility(View.GONE);
		}

		if (getIntent().hasExtra("from")){
			this.tag = getIntent().getStringExtra("from");
		}
		if (drawableFoucs == null) {
			drawableFoucs = getResources().getDrawable(
					R.drawable.indicator_foucs);
		}
		if (drawableNomal == null) {
			drawableNomal = getResources().getDrawable(
					R.drawable.indicator_nomal);
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// The dot at the selected index gets the focused drawable and every other dot the
				// normal one; with the single page, position 0 focuses child 0.
				if (pager == null || imageButtonLayout.getChildCount() <= 0) {
					return;
				}
				for (int i = 0; i < imageButtonLayout.getChildCount(); i++) {
					if (i == postion) {
						((ImageView) imageButtonLayout.getChildAt(postion))
								.setImageDrawable(drawableFoucs);
					} else {
						((ImageView) imageButtonLayout.getChildAt(i))
								.setImageDrawable(drawableNomal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

		// Must come after the dot layout and drawables are set, because getLayout adds dots using
		// them, and before setData, which stores this list.
		getLayout();  

		AwesomePagerAdapter adapter = new AwesomePagerAdapter();
		adapter.setData(views);
		pager.setAdapter(adapter);

	}

	/**
	 * Builds the pages and their dots; each image is a two-layer LayerDrawable whose top layer is
	 * inset on every side, e.g. left 20 and top 30 leave a 20 px left/right and 30 px top/bottom
	 * margin around anim_0.
	 */
	private void getLayout() {
		views = new ArrayList<View>();
		int top = (int) getResources().getDimension(
				R.dimen.focus_widget_content_margin_top);
		int left = (int) getResources().getDimension(
				R.dimen.focus_widget_content_margin_left);
		Drawable[] layers = new Drawable[2];
		layers[0] = new BitmapDrawable(ImageUtil.readDrawableBitmap(
				getApplicationContext(), R.drawable.loading_bg));
		// The bound of 1 makes exactly one page, so the i == 0 branches are always taken.
		for (int i = 0; i < 1; i++) {
			ImageView iamgeView = (ImageView) inflater.inflate(
					R.layout.animationguideactivity_item, null);
			if (i == 0) {
				layers[1] = new BitmapDrawable(ImageUtil.readDrawableBitmap(
						getApplicationContext(), R.drawable.anim_0));
				LayerDrawable ld = new LayerDrawable(layers);
				ld.setLayerInset(1, left, top, left, top);
				iamgeView.setImageDrawable(ld);
				setListener(iamgeView);
			}
			views.add(iamgeView);
			View buttonView = inflater.inflate(R.layout.periphery_recommend_button, null);
			if (i == 0) {
				((BasicImageView)buttonView.findViewById(R.id.imageButton)).setImageDrawable(drawableFoucs);
			} else {
				((BasicImageView)buttonView.findViewById(R.id.imageButton)).setImageDrawable(drawableNomal);
			}
			imageButtonLayout.addView(buttonView);
		}
	}
  
	private void setListener(ImageView imageView) {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				// Fires only when the touch is more than 350 px across and 500 px down, e.g. (400,
				// 600) fires but (400, 300) does not; returning false keeps the click listener
				// working.
				if (Math.abs(x) > 350.0F && Math.abs(y) > 500.0F) {
					if (!isEnter) {
						gotoMainActivity();
						isEnter = true;
					}
				}
				return false;
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnter) {
					gotoMainActivity();
					isEnter = true;

				}
			}
		});
	}
  
	private void gotoMainActivity() {
		// An "AboutActivity" source takes priority over any url and only closes this screen.
		if (tag.equals("AboutActivity")) {// 当前应用版本界面来路 finish即可  
			finish();
		} else if (!StringUtils.isEmpty(this.url)) {// 当前扫描二维码结果不为null  
			if(DXLogUtil.DEBUG){
				DXLogUtil.v("authority ==AnimationGuideActivity= "+this.url);
			}
			if (!StringUtils.isEmpty(this.url)) {
				cache.setBarcode(this.url);
			}
			// The dialog is shown before the task starts; the task's result comes back through
			// bindData, which finishes this screen.
			showDialog(DIALOG_PROGRESS_ID);
			ArroundNetWorkTask sref = new ArroundNetWorkTask();
			sref.execute(this, 211,
					this.url, dxHandler, 0);
		} else {// 从逛哪儿点击进入  
			ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", null);
			boolean isStartAnimation = true;
			try {
				// Build.VERSION.SDK is a string; if it cannot be parsed, the catch below finishes
				// at once.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("SDK 版本号：" + version);

				}
				// Above SDK 4 the enter/exit transition is applied and finish is deferred by 2000
				// ms; otherwise the screen closes immediately.
				if (version > 4 && isStartAnimation) {
					this.overridePendingTransition(R.anim.enter, R.anim.exit);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AnimationGuideActivity.this.finish();
						}
					}, 2000);
				} else {
					AnimationGuideActivity.this.finish();
				}
			} catch (NumberFormatException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
				finish();
			}
		}
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.animationguideactivity, null);
	}

	@Override
	protected void next() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyResouce();
		// destroyResouce runs first, since it reads views that were set up during onCreate.
		destroyViewGroupAndGC(layout_center);
	}

	/**
	 * Recycles the bitmap of layer 0 and layer 1 of each page, only where it is an unrecycled
	 * BitmapDrawable, then empties and nulls views; a second call would hit a null list.
	 */
	private void destroyResouce() {
		for (View view : views) {
			if (view instanceof ImageView) {
				ImageView imgView = ((ImageView) view);
				Drawable dw = imgView.getDrawable();
				if (dw instanceof LayerDrawable) {
					LayerDrawable drawable = ((LayerDrawable) dw);
					Drawable d = drawable.getDrawable(0);
					if (d != null && d instanceof BitmapDrawable) {
						BitmapDrawable bmpDrawable = (BitmapDrawable) d;
						Bitmap bmp = bmpDrawable.getBitmap();
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					d = drawable.getDrawable(1);
					if (d != null && d instanceof BitmapDrawable) {
						BitmapDrawable bmpDrawable = (BitmapDrawable) d;
						Bitmap bmp = bmpDrawable.getBitmap();
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
				}
			}
		}
		views.clear();
		views = null;
	}

	private class AwesomePagerAdapter extends PagerAdapter {
		private ArrayList<View> data;

		public void setData(ArrayList<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// Zero pages when no list was set, so the pager shows nothing instead of failing.
			return data != null ? data.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = null;
			if (data != null) {
				// The stored view itself is attached, so destroyItem must remove it before the
				// same page can be added again.
				view = data.get(position);
				((ViewPager) collection).addView(view);
			}
			return view;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on a data-set change and
			// rebuild it.
			return POSITION_NONE;
		}
	}

	/**
	 * Sends message 5 to dxHandler, handles event 211, then finishes this screen for every event,
	 * with or without the delayed transition.
	 */
	@Override
	public void bindData(int inEvent, Object object) {
		super.bindData(inEvent, object);
		dxHandler.sendEmptyMessage(5);
		boolean isStartAnimation = true;
		switch (inEvent) {
		case 211:
			if (object != null && object instanceof CheckBarcode) {
				CheckBarcode barcode = (CheckBarcode) object;
				int actionID = barcode.getActionID();
				String parameter = barcode.getParameter();
				
				// Record payload in the order parameter, scanned url, "0"; it is used only for
				// action 2.
				ArrayList<String> listTag = new ArrayList<String>();
				listTag.add(parameter);
				listTag.add(this.url);
				listTag.add("0");
				// Action 2 opens the dealer page with the parameter as placeID, action 3 opens the
				// web screen with the scanned url, and 1 or any other ID opens nothing.
				switch (actionID) {
				case 1:// 无操作    
					break;
				case 2:// 进入商铺 
					DXUtils.addAddRecord(this, "enterPlaceDetailByBarCode", listTag);
					gotoDXDealerDescribeActivity(parameter);
					break;
				case 3:// 进入网页  
					Intent intent = new Intent();
					intent.setClass(this, ShowWapActivity.class);
					intent.putExtra("url", this.url);
					intent.putExtra("from", "code");
					startActivity(intent);
					break;
				}
			}
			break;
		}
		// When this check returns true, the transition is skipped and the screen finishes without
		// the 2000 ms delay.
		if (DXUtils.isCheckNoticeCustomizedVersionFotRepeat()){
			isStartAnimation = false;
		}
		try {
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("SDK 版本号：" + version);

			}
			if (version > 4 && isStartAnimation) {
				this.overridePendingTransition(R.anim.enter, R.anim.exit);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AnimationGuideActivity.this.finish();
					}
				}, 2000);
			} else {
				AnimationGuideActivity.this.finish();
			}
		} catch (NumberFormatException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			finish();
		}
	}
	
	/**
	 * Tags the dealer screen's "from" extra with "LoadingActivity" rather than this class's name.
	 */
	private void gotoDXDealerDescribeActivity(String placeID) {
		this.startActivity(
				new Intent(this, DXDealerDescribeActivity.class)
					.putExtra("placeID", placeID)
					.putExtra("from", "LoadingActivity")
		);
	}  
}
