/*
 * Lets the user pick a search city or business district and hands the choice back to the launching
 * activity as a result. onCreate reads intent extras through refreshData, which fills the shared
 * list, mCity and BusinessDistrictList, and only then runs initView, which binds those fields into
 * two CustomTables through CityAdapter and DistrictAdapter. A tapped cell, or a result relayed
 * from CitySelectActivity or DistrictSelectActivity, ends in setResult(RESULT_OK) with pos_type 5
 * plus a DXCity, or pos_type 102411 plus a BusinessDistrict, followed by finish. The static
 * comparators and the filter/rebuild helpers turn a flat city list into a grouped list with a
 * hot-city section and alphabet headers, recording header positions in alphaIndexer.
 */
package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.ui.CitySelectActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DistrictSelectActivity;
import com.gardavik.ui.widget.AlphabetListView;
import com.gardavik.ui.widget.CustomTable;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.IMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SetSearchRegion extends DXActivity {

	/**
	 * Districts of the current city, taken from the DXCity extra; stays null when that extra is
	 * absent, which makes initView show the empty placeholder.
	 */
	ArrayList<BusinessDistrict> BusinessDistrictList;
	private DXCity mCity;
	private CustomTable city_table;
	private CustomTable district_table;
	LinearLayout table_district_none;
	/** dxRecommend 0  hotelRecommend 1*/
	private int recommendType = 0;
	/* 原始数据数组 */
	private DXCityList cityList_dx = null;
	/**
	 * Backing list of the city table; refreshData may replace this reference with the list from
	 * the citylist extra, and the adapter keeps whichever reference initView hands it.
	 */
	private ArrayList<DXCity> list = new ArrayList<DXCity>();

	private EditText filterEdit;
	private AlphabetListView listView;
	public boolean isFirstItemGPS = false;

	/** 相同字母，在城市列表中的位置 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	private final int RESULT_OK_CODE = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopTitle(R.string.str_select_region);
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;

		hideNextBtn();

		// Must run before initView, because the adapters are bound to the fields this call fills.
		refreshData();

		initView();
	}

	private void initView() {
		CityAdapter cityAdapter = new CityAdapter();
		table_district_none = (LinearLayout) findViewById(R.id.table_district_none);
		city_table = (CustomTable) findViewById(R.id.table_city);
		// Limits the city table to 10 cells; the rest are reached through the "more" listener
		// below.
		city_table.setMaxCell(10);//一页显示10个
		city_table.setOnCellClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the DXCity that CityAdapter.getView attached to the cell.
				DXCity dxcity=(DXCity) v.getTag();
				selectCityfinish(dxcity);
			}
		});
		city_table.setOnClickMoreListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goCitySelectActivity();
			}
		});
		cityAdapter.setData(list);
		city_table.setAdapter(cityAdapter);
		
		//district
		district_table = (CustomTable) findViewById(R.id.table_district);
		// The district table is shown only for a non-empty list; null and empty both fall back to
		// the placeholder layout.
		if(BusinessDistrictList!=null){
			if(BusinessDistrictList.size()>0){
				DistrictAdapter districtAdapter = new DistrictAdapter();
				district_table.setMaxCell(18);
				district_table.setOnClickMoreListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goDistrictSelectActivity();
					}
				});
				districtAdapter.setData(BusinessDistrictList);
				district_table.setAdapter(districtAdapter);
				district_table.setVisibility(View.VISIBLE);
				table_district_none.setVisibility(View.GONE);
			}
			else{
				table_district_none.setVisibility(View.VISIBLE);
				district_table.setVisibility(View.GONE);
			}
		}
		else{
			table_district_none.setVisibility(View.VISIBLE);
			district_table.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void back() {
		// Hides the keyboard before closing; this does nothing while filterEdit is still null.
		hideSoftInput();
		this.finish();
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.set_search_region, null);
	}

	public void refreshData() {

		mCity = (DXCity) getIntent().getSerializableExtra("DXCity");

		if(mCity!=null){
			BusinessDistrictList = mCity.getBusinessDistrict();
		}
		// Clears the list from any earlier call, so if no citylist extra is present the city table
		// stays empty.
		list.clear();
		
		if(getIntent().hasExtra("isLocationSuccess"))
		{
			boolean isLocationSuccess = getIntent().getExtras().getBoolean("isLocationSuccess");
			
			// The alert appears only when the extra is present and false; a missing extra shows
			// nothing.
			if(!isLocationSuccess)
			{
				//弹框
				
				AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("定位失败").setMessage("无法获取当前位置，请选择您所在的城市")
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();

				alertDialog.show();
			}
		}
		
		cityList_dx = (DXCityList) getIntent().getSerializableExtra("citylist");

		recommendType = getIntent().getIntExtra("recommend", 0);

		boolean isHotel = getIntent().getBooleanExtra("isHotel", false);
		boolean isDX = getIntent().getBooleanExtra("isDX", false);

		if (cityList_dx != null) {
			// Sorts whatever list getCities returns in place. Collections.sort is stable, so the
			// second sort keeps pinyin order inside each group: beijing(rec), anqing, chengdu(rec)
			// becomes anqing, beijing, chengdu and then beijing, chengdu, anqing.
			list = cityList_dx.getCities();
			Collections.sort(list, comparator);
			Collections.sort(list, comparatorCityHot);
		}
		DXCity GPSCity = null;
		DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();
		if(dxLocationInfo !=null)
			GPSCity = dxLocationInfo.getCity();
		
		if (GPSCity != null) {
			
			GPSCity.setGPS(true);
			// The GPS city is prepended only to a non-empty list, so with no city data the table
			// shows no GPS entry either.
			if (list != null && list.size() > 0) {
				list.add(0, GPSCity);
			}
		}
		 
	}

	/**
	 * Keeps only cities flagged as hotel cities; a null or empty input is returned as is rather
	 * than as a new list.
	 */
	private ArrayList<DXCity> getCityListIsHotel(ArrayList<DXCity> list) {
		if (list != null && list.size() > 0) {
			ArrayList<DXCity> listTemp = new ArrayList<DXCity>();
			for (DXCity city : list) {
				if (city.isHotel()) {
					listTemp.add(city);
				}
			}
			return listTemp;
		}

		return list;
	}

	private ArrayList<DXCity> getCityListIsDX(ArrayList<DXCity> list) {
		if (list != null && list.size() > 0) {
			ArrayList<DXCity> listTemp = new ArrayList<DXCity>();
			for (DXCity city : list) {
				if (city.isDX()) {
					listTemp.add(city);
				}
			}
			return listTemp;
		}

		return list;
	}

	/**
	 * Copies the listed fields into a new DXCity; anything not set here, such as the GPS flag or
	 * index name, keeps DXCity's defaults.
	 */
	public static DXCity copyDXCity(DXCity input)
	{
		DXCity output = new DXCity();
		output.setId(input.getId());
		output.setName(input.getName());
		output.setProvinceID(input.getProvinceID());
		output.setPinyin(input.getPinyin());
		output.setDXRecommend(input.isDXRecommend());
		output.setHotelRecommend(input.isHotelRecommend());
		output.setCityDistricts(input.getCityDistricts());
		output.setLatitude(input.getLatitude());
		output.setLongitude(input.getLongitude());
		output.setHotel(input.isHotel());
		output.setIndex(input.getIndex());
		output.setDX(input.isDX());
		return output;
	}

	/*
	 * 过滤出有[点评推荐]标志的城市列表
	 */
	public ArrayList<DXCity> filterIsDXRecommendList(
			ArrayList<DXCity> data_list_pinyin) {
		ArrayList<DXCity> RecommendList = new ArrayList<DXCity>();
		ArrayList<DXCity> ordinaryList = new ArrayList<DXCity>();

		if (data_list_pinyin != null) {
			for (DXCity city : data_list_pinyin) {
				String strPinyin = city.getPinyin();
				// Every city needs non-empty pinyin, otherwise substring throws
				// StringIndexOutOfBoundsException; this also changes the index of the caller's own
				// objects.
				city.setIndex(strPinyin.substring(0, 1).toUpperCase());
				ordinaryList.add(city);
			}
			for (DXCity city : data_list_pinyin) {
				if (city.isDXRecommend()) {
					// Hot entries are copies, so giving them the hot label leaves the originals in
					// the alphabetical section under their letter index.
					DXCity city2 = copyDXCity(city);
					city2.setIndex("热门城市");
					RecommendList.add(city2);
				}
			}

		}
		/* 热门字母的首城市加上提示语 */
		if (RecommendList.size() > 0) {
			// Swaps the first hot entry for a copy whose index name is the section label, so only
			// that entry heads the hot section.
			RecommendList.set(0, getIndexItem(RecommendList.get(0), "热门城市"));
		}

		Collections.sort(ordinaryList, comparator);

		if (ordinaryList.size() > 0) {
			ordinaryList = rebuildCityList(ordinaryList);
		}
		RecommendList.addAll(ordinaryList);

		return RecommendList;
	}

	/*
	 * 过滤出有[酒店推荐]标志的城市列表
	 */
	public ArrayList<DXCity> filterIsHotelRecommendList(
			ArrayList<DXCity> data_list_pinyin) {
		ArrayList<DXCity> RecommendList = new ArrayList<DXCity>();
		ArrayList<DXCity> ordinaryList = new ArrayList<DXCity>();

		if (data_list_pinyin != null) {
			for (DXCity city : data_list_pinyin) {

				String strPinyin = city.getPinyin();
				// Unlike the DX variant, the letter is not upper-cased here, and a single pass
				// fills both lists.
				city.setIndex(strPinyin.substring(0, 1));

				ordinaryList.add(city);
				if (city.isHotelRecommend()) {
					DXCity city2 = copyDXCity(city);
					city2.setIndex("热门城市");
					RecommendList.add(city2);
				}
			}
		}
		if (RecommendList.size() > 0) {
			RecommendList.set(0, getIndexItem(RecommendList.get(0), "热门城市"));
		}
		Collections.sort(ordinaryList, comparator);

		if (ordinaryList.size() > 0) {
			ordinaryList = rebuildCityList(ordinaryList);
		}
		RecommendList.addAll(ordinaryList);

		return RecommendList;
	}

	/* 给每组拼音首字母相同的第一个城市设置索引名 */
	public ArrayList<DXCity> rebuildCityList(ArrayList<DXCity> list) {
		// "0" is a sentinel that no upper-cased letter equals, so the first city always gets a
		// header. For anqing, aomen, beijing, only anqing gets "A" and beijing gets "B".
		String indexPinyin = "0";
		ArrayList<DXCity> buildlist = new ArrayList<DXCity>();
		for (DXCity city : list) {

			String cityPinyin = city.getPinyin().substring(0, 1).toUpperCase();

			/* 判断是否需要添加字母 */
			if (!cityPinyin.equals(indexPinyin)) {

				indexPinyin = cityPinyin;
				// Sets the header on the caller's own object; the returned list holds the same
				// objects in the same order.
				city.setIndexName(indexPinyin);
				buildlist.add(city);
			} else {
				buildlist.add(city);
			}
		}

		return buildlist;
	}

	/**
	 * Orders by upper-cased pinyin using String.compareTo, which compares UTF-16 code units, so it
	 * matches the upper-cased letters rebuildCityList groups by.
	 */
	public static Comparator<DXCity> comparator = new Comparator<DXCity>() {

		@Override
		public int compare(DXCity object1, DXCity object2) {
			String index1 = object1.getPinyin().toUpperCase();
			String index2 = object2.getPinyin().toUpperCase();

			return index1.compareTo(index2);

		}

	};

	/**
	 * Puts DX-recommended cities first and returns 0 for equal flags, so a stable sort keeps the
	 * earlier order inside each group.
	 */
	public static Comparator<DXCity> comparatorCityHot = new Comparator<DXCity>() {
		@Override
		public int compare(DXCity object1, DXCity object2) {
			boolean index1 = object1.isDXRecommend();
			boolean index2 = object2.isDXRecommend();

			if (index1 && !index2) {
				return -1;
			} else if (!index1 && index2) {
				return 1;
			} else {
				return 0;
			}

		}
	};

	public ArrayList<DXCity> getCityListData(ArrayList<DXCity> data_list_pinyin,int recommend,DXCity gpsCity) {

		ArrayList<DXCity> list = null;
		
		// recommend must be 0 or 1 unless a GPS city is passed; any other value leaves list null,
		// and without a GPS city list.size() then throws NullPointerException.
		switch (recommend) {
		case 0:
			// DXRecommend
			list = filterIsDXRecommendList(data_list_pinyin);
			break;

		case 1:
			// HotelRecommend
			list = filterIsHotelRecommendList(data_list_pinyin);
			break;
		}

		if (gpsCity != null) {
			
			if (list == null) {
				list = new ArrayList<DXCity>();
			}
			// Set on the original before copying, so the copy made by getIndexItem carries this
			// index too.
			gpsCity.setIndex("GPS定位城市");
			
			list.add(0, getIndexItem(gpsCity, "GPS定位城市"));
		}
		
		int size = list.size();
        // Records where each header sits; for a GPS entry, two hot cities and then an A group, "A"
        // maps to 3.
        for (int index = 0; index < size; index++) {
        	DXCity mDXCity = list.get(index);
            String indexName = mDXCity.getIndexName();
            if (!TextUtils.isEmpty(indexName)) {
            	alphaIndexer.put(indexName, index);
            }
        }
		return list;
	}

	public static DXCity getIndexItem(DXCity city, String indetName) {
		// Builds a new DXCity from selected fields plus the given index name; the passed city
		// itself is left unchanged.
		city = new DXCity(city.getId(), city.getName(), city.getProvinceID(),
				city.getPinyin(), city.getIndex(), indetName,
				city.getLatitude(), city.getLongitude());
		return city;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops references once the activity is gone; after clear, the adapter's shared list
		// reference is also empty.
		listView = null;
		cityList_dx = null;
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	private void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (filterEdit != null) {
			m.hideSoftInputFromWindow(filterEdit.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		if (data != null) {
			bundle = data.getExtras();
		}
		// Only RESULT_OK is handled; cancelled or other results leave this screen open.
		switch (resultCode) {
		case RESULT_OK:

			if (bundle != null) {
				int pos_type = bundle.getInt("pos_type");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("=========hotmail" + requestCode + resultCode
							+ pos_type);
				}

				// Both child activities use request code 1, so pos_type, not requestCode, decides
				// whether a city or a district came back; other values are ignored.
				switch (pos_type) {
				case 5:
					DXCity city = (DXCity) bundle.get("DXCity");
					selectCityfinish(city);
					break;
				case 102411:
					BusinessDistrict mBusinessDistrict = (BusinessDistrict) bundle.get("businessdistrictkey");
					selectBusinessDistrictfinish(mBusinessDistrict);
					break;
				}
			}
			break;
		}

	}
	
	
	/**
	 * A null district does nothing and leaves the screen open.
	 */
	public void selectBusinessDistrictfinish(BusinessDistrict select){
		if (select != null) {
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("businessdistrictkey", select);
			bundle.putInt("pos_type", 102411);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void selectCityfinish(DXCity selectCity) {
		// Choosing the current city finishes without setResult, so the caller receives
		// RESULT_CANCELED; with no current city, or a null selection, the result is always sent.
		if (mCity != null && selectCity != null) {
			/* 如果选择的城市与当前城市相同不处理 */
			if (mCity.getId() == selectCity.getId()) {
				this.finish();
			} else {
				actionSelectCityfinish(selectCity);
			}
		} else {
			actionSelectCityfinish(selectCity);
		}
	}

	public void actionSelectCityfinish(DXCity selectCity) {
		Bundle bundle = new Bundle();

		bundle.putSerializable("DXCity", selectCity);
		bundle.putInt("pos_type", 5);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	/***
	 * 点击更多城市
	 */

	public void goCitySelectActivity() {
		Intent intent = new Intent(this, CitySelectActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("isDX", true);
		// Reads the citylist extra again, and passes it with the current city and isDX=true to the
		// city picker.
		cityList_dx = (DXCityList) getIntent().getSerializableExtra("citylist");
		mBundle.putSerializable("citylist", cityList_dx);
		mBundle.putSerializable("DXCity", mCity);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);
	}
	
	
	public void goDistrictSelectActivity(){
		Intent intent = new Intent(this, DistrictSelectActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("DXCity",mCity);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 1);
	}
	
	
	
	/**
	 * Feeds city_table; each cell's tag is its DXCity, which the table's cell listener reads.
	 */
	class CityAdapter extends BaseAdapter {
		private List<DXCity> tempList = null;

		public void setData(List<DXCity> list) {
			tempList = list;
		}

		@Override
		public int getCount() {

			return (tempList != null) ? tempList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (tempList != null) ? tempList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new cell is inflated on every call and convertView is never reused; an out-of-range
		 * position or null city returns convertView unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			if (tempList!=null) {

				if (position<tempList.size()) {
					DXCity city = tempList.get(position);
					if (city!=null) {
						
						convertView = inflater.inflate(R.layout.table_cell, null);
						TextView cityName = new TextView(SetSearchRegion.this);
						cityName = (TextView) convertView.findViewById(R.id.cell);
						String name = city.getName();

						// The GPS entry gets a suffix and a limit of 10 passed to
						// IMUtils.StringOmit, other names a limit of 4.
						if (city.isGPS()) {
							name = IMUtils.StringOmit(name + "(GPS)", 10);
						} else {
							name = IMUtils.StringOmit(name, 4);
						}

						cityName.setText(name);
						convertView.setTag(city);
						
					}
				}

			}
			return convertView;
		}
	}
	class DistrictAdapter extends BaseAdapter {
		List<BusinessDistrict> tempList = null;

		/**
		 * Shared by all district cells; reads the position tag set in getView and returns the same
		 * result as selectBusinessDistrictfinish, after showing a toast.
		 */
		View.OnClickListener BusinessDistrictClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				BusinessDistrict bd = tempList.get(index);
				DXUtils.showToast(SetSearchRegion.this, "我点击"+bd.getName());
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessdistrictkey", bd);
				bundle.putInt("pos_type", 102411);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		};

		public void setData(List<BusinessDistrict> list) {
			tempList = list;
		}

		@Override
		public int getCount() {

			return (tempList != null) ? tempList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (tempList != null) ? tempList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			if (tempList!=null) {
			
					if (position<tempList.size()) {
						
						BusinessDistrict mBusinessDistrict = tempList.get(position);
						if (mBusinessDistrict!=null) {
							convertView = inflater.inflate(R.layout.table_cell, null);
							TextView businessDistrictName = (TextView) convertView.findViewById(R.id.cell);
							String name = mBusinessDistrict.getName();
							name = IMUtils.StringOmit(name, 4);
							
							businessDistrictName.setText(name);
							// Stores the position, not the district, so the listener looks it up
							// again in tempList.
							convertView.setTag(position);
							convertView.setOnClickListener(BusinessDistrictClickListener);
						}
						
					}

			}
		
			return convertView;
		}
		
		
	}
}
