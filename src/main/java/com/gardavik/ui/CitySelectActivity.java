/*
 * Shows a city picker built from a city list passed in the launching intent, grouped under header
 * items, with a search box that filters by pinyin prefix or name substring. refreshData reads the
 * intent extras and can narrow the cities to hotel or DX ones. getCityListData then builds the
 * display list: recommended copies first, then the cities sorted with a header at each new first
 * letter, and the GPS city ahead of all. It also records each header's position in alphaIndexer
 * for the alphabet bar. The adapter reads the list field, which the text watcher rebuilds on each
 * edit. A tap returns the chosen city as the result, or, when opened with from set to
 * "RefreshLocationFailureActivity", forwards it to SetLocationActivity and relays that screen's
 * result.
 */
package com.gardavik.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.ui.periphery.SetLocationActivity;
import com.gardavik.ui.widget.AlphabetListView;
import com.gardavik.util.DXLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 选择城市类(带拼音搜索功能)
 */
public class CitySelectActivity extends DXActivity
{	
	/** 选择城市界面的请求码 */
	public static final int CTIY_SELECT_REQUEST_CODE =5;
	/** 带入参数的key(挂载参数需pos_type) */
	public static final String CITY_LIST_KEY = "citylist";
	public static final String CTIY_LIST_RECOMMEND_TYPE = "recommend";
	public static final String MAP_KEY = "city_list_item";
	public static final String MAP_INDEX = "city_list_index";
	public static final String KEY_IS_SEARCH = "isSearch";
	public static final String KEY_ISDX ="isDX";
	public static final String KEY_ISHOTEL ="isHotel";
	
	public static final String DXCITY_KEY ="DXCity";
	
	/** 选中城市列表 */
	private AlphabetListView listView;
	/**输入文本框（可搜索） */
	private EditText filterEdit ; 
	/**0 ,DXRecommend; 1, HotelRecommend */
	private int recommendType = 0;
	private DXCityList cityList_dx =null ;
	private ArrayList<DXCity> list = new ArrayList<DXCity>();
	/**
	 * Request code for the SetLocationActivity hand-off; onActivityResult matches on it to pass
	 * the result back to this screen's caller.
	 */
	private final int RESULT_OK_CODE = 12;
	/**标记第一个是否为GPS */
	public boolean isFirstItemGPS=false;
	private ArrayList<DXCity> mCities=null;
	/**
	 * Maps each header label to its position in the display list; getCityListData only puts
	 * entries, so a label seen again is overwritten with its newest position.
	 */
	private HashMap<String, Integer> alphaIndexer=new  HashMap<String, Integer>(); 


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		setTopTitle(R.string.str_select_city );
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;
		hideNextBtn();
		// refreshData runs before the adapter and alphabet index are attached, so list and
		// alphaIndexer are already filled when the view first draws.
		refreshData();
		listView = (AlphabetListView) findViewById(R.id.alphabet_list_view);
		myAdapter adapter = new myAdapter();
		listView.setAlphabetIndex(alphaIndexer);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlphabetListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{				

				String fromTag = getIntent().getStringExtra("from");
				// 将值当做参数传递
				Bundle bundle = new Bundle();
				// A city is attached under DXCITY_KEY only when one is found at the tapped
				// position with a non-null name; otherwise the bundle carries just pos_type.
				if(list != null && list.get(position) != null && list.size() > 0)
				{
					
					DXCity select_item = list.get(position);			
					if (DXLogUtil.DEBUG)
					{
						DXLogUtil.w("指定城市：" + select_item.getName() + ", lat "
								+ select_item.getLatitude() + ", log "
								+ select_item.getLongitude() + ", id "
								+ select_item.getId());
					}
					if (select_item != null && select_item.getName() != null)
					{
						bundle.putSerializable(DXCITY_KEY, select_item);
					}
				}
				Intent intent = new Intent();
				bundle.putInt("pos_type", CTIY_SELECT_REQUEST_CODE);
				intent.putExtras(bundle);
				// Only this caller tag sends the choice on to SetLocationActivity together with
				// the original city list; every other caller gets the result directly.
				if("RefreshLocationFailureActivity".equals(fromTag))
				{
					intent.setClass(CitySelectActivity.this, SetLocationActivity.class);
					intent.putExtra(CitySelectActivity.CITY_LIST_KEY, cityList_dx);
					intent.putExtra("from", "RefreshLocationFailureActivity");
					startActivityForResult(intent, RESULT_OK_CODE);
				}
				else{
					if(list != null)
						list.clear();
					setResult(RESULT_OK, intent);
					finish();
				}
				hideSoftInput();			
			}
		});
		

		filterEdit = (EditText) findViewById(R.id.edit_city_search);
		// Returning false leaves the touch to the EditText's own handling, so the cursor and
		// keyboard still work after focus is enabled.
		filterEdit.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {

					filterEdit.setFocusable(true) ;
					filterEdit.setFocusableInTouchMode(true);
					return false;
			}
		});
		
		filterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{			

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			}
			@Override
			public void afterTextChanged(Editable s) {	
				// Builds the match list from mCities in original order without header items. For
				// example, typing "Bei" becomes "bei", which keeps cities whose pinyin starts with
				// "bei" and cities whose name contains the typed text.
				String txt = s.toString().toLowerCase();
				if(list != null)
				{
					list.clear();
					ArrayList<DXCity> cities = mCities;
					if (cities != null && cities.size() > 0) 
					{
						for (DXCity city : cities) 
						{
							final String pinyin = city.getPinyin();
							final String name =city.getName();
							if (pinyin.startsWith(txt) || pinyin.startsWith(txt.toLowerCase()) ||
								pinyin.startsWith(txt.toUpperCase()) || name.indexOf(txt) != -1)
							{
								if (DXLogUtil.DEBUG)
								{
									DXLogUtil.w("过滤：" + pinyin + "  " + name);
								}
								list.add(city);
							}
						}
						
						// With an empty search the flat match list is replaced by the full grouped
						// list, led by cache.getCity() instead of the GPS city used in
						// refreshData.
						if("".equals(txt))
						{
							list = getCityListData (mCities, recommendType, cache.getCity());							
						}
					}
					// The view is refreshed whether or not mCities has entries.
					adapter.notifyDataSetChanged();
				}		
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/**< 有RESULT_OK进行转发， 否则直接返回 */
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
			case RESULT_OK_CODE:
				if(list != null)
					list.clear();	
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
		else
		{
			if(list != null)
				list.clear();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Hides the keyboard before finishing so it does not stay open over the previous screen.
	 */
	protected void back() {
		hideSoftInput();		
		finish();
	}

	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		// The inflated layout must contain alphabet_list_view and edit_city_search, which onCreate
		// looks up by id.
		return inflater.inflate(R.layout.city_select, null);
	}
	
	/**
	 * 更新数据
	 */
	public void refreshData() {
		list.clear();
		// The location-failure dialog appears only when the caller passed isLocationSuccess and it
		// is false; a missing extra shows nothing.
		if(getIntent().hasExtra("isLocationSuccess")){
			boolean isLocationSuccess=getIntent().getExtras().getBoolean("isLocationSuccess");
			if(!isLocationSuccess){
		         new AlertDialog.Builder(this).setTitle("定位失败").setMessage("无法获取当前位置，请选择您所在的城市").setPositiveButton("关闭", new DialogInterface.OnClickListener() {	
		        	   public void onClick(DialogInterface dialog, int which) {
			         
		        		 dialog.dismiss();
			        
		        	   }
		          }).create().show();
			}
		}
		cityList_dx =(DXCityList) getIntent().getSerializableExtra(CITY_LIST_KEY);
		recommendType = getIntent().getIntExtra(CTIY_LIST_RECOMMEND_TYPE, 0);
		boolean isHotel =getIntent().getBooleanExtra(KEY_ISHOTEL, false);
		boolean isDX =getIntent().getBooleanExtra(KEY_ISDX, false);			
		
		// Without a city list extra, mCities stays null and the filter methods below produce empty
		// lists.
		if(cityList_dx != null)
		{
			mCities = cityList_dx.getCities();
			if(isHotel){
				mCities =getCityListIsHotel(mCities);
			}
			else if(isDX){
				mCities =getCityListIsDX(mCities);
			}	
		}		
				
		DXCity GPSCity = null;		
		final DXLocationInfo dxLocationInfo = cache.getGpsLocationInfo();		
		if(dxLocationInfo!=null)
		{
			GPSCity = dxLocationInfo.getCity();
		}
		
		if(GPSCity != null)//将GPS城市定位放在首位显示
		{
			isFirstItemGPS = true;
		}
		list = getCityListData(mCities, recommendType, GPSCity); 		
	}
	
	private ArrayList<DXCity> getCityListIsHotel(ArrayList<DXCity> mcities) {
		// Null or empty input is returned as is; otherwise a new list holds only the matching
		// cities and may be empty.
		if(mcities!=null&&mcities.size()>0){
			ArrayList<DXCity> list =new ArrayList<DXCity>();
			for(DXCity dxCity:mcities){
				if(dxCity.isHotel()){
					list.add(dxCity);
				}
			}
			return list;
		}
		return mcities;
	}
	
	private ArrayList<DXCity> getCityListIsDX(ArrayList<DXCity> mcities) {
		if(mcities!=null&&mcities.size()>0){
			ArrayList<DXCity> list =new ArrayList<DXCity>();
			for(DXCity dxCity:mcities){
				if(dxCity.isDX()){
					list.add(dxCity);
				}
			}
			return list;
		}
		return mcities;
	}
	
	/**
	 * Copies field by field so a recommended entry can take its own index label without changing
	 * the city it came from.
	 */
	public static DXCity copyDXCity(DXCity dxCity){
		DXCity newCity = new DXCity();
		newCity.setId(dxCity.getId());
		newCity.setName(dxCity.getName());
		newCity.setProvinceID(dxCity.getProvinceID());
		newCity.setPinyin(dxCity.getPinyin());
		newCity.setDXRecommend(dxCity.isDXRecommend());
		newCity.setHotelRecommend(dxCity.isHotelRecommend());
		newCity.setCityDistricts(dxCity.getCityDistricts());
		newCity.setLatitude(dxCity.getLatitude());
		newCity.setLongitude(dxCity.getLongitude());
		newCity.setHotel(dxCity.isHotel());
		newCity.setIndex(dxCity.getIndex());
		newCity.setDX(dxCity.isDX());
		return newCity;
		
	}
	
	/**
	 * 获取电星推荐城市
	 * */
	public ArrayList<DXCity> filterIsDXRecommendList(ArrayList<DXCity> cities){
		ArrayList<DXCity> RecommendList = new ArrayList<DXCity>();//筛选过的数据
		ArrayList<DXCity> ordinaryList = new ArrayList<DXCity>();//普通显示的数据
		if (cities != null) {
					for (DXCity city : cities) {
						// Sets each original city's index to the upper-cased first pinyin letter,
						// for example "beijing" gives "B"; this changes the objects in the
						// caller's list.
						city.setIndex(city.getPinyin().substring(0, 1).toUpperCase());
						ordinaryList.add(city);
					}
					for (DXCity city : cities) {
						if (city.isDXRecommend()) {
							DXCity city2 =copyDXCity(city);							
							city2.setIndex("热门城市");
							RecommendList.add(city2);
						}						
					}
			}
		// Replacing the first recommended copy with a header item gives the whole hot section one
		// heading, shown above its first city.
		if(RecommendList.size()>0)
		RecommendList.set(0, getIndexItem(RecommendList.get(0),"热门城市"));
		
		// Cities must be sorted before rebuildCityList, since it opens a new header whenever the
		// first letter differs from the previous city's.
		Collections.sort(ordinaryList, comparator);
		if(ordinaryList.size() >0)
		{
			ordinaryList = rebuildCityList(ordinaryList);
		}
		RecommendList.addAll(ordinaryList);

		return RecommendList;
	}
	
	/**
	 * 获取酒店推荐城市
	 * */
	public ArrayList<DXCity> filterIsHotelRecommendList(ArrayList<DXCity> cities){
		ArrayList<DXCity> RecommendList = new ArrayList<DXCity>();
		ArrayList<DXCity> ordinaryList = new ArrayList<DXCity>();//普通的数据
		if (cities != null) {
			for (DXCity city : cities) {
				// The letter here is not upper-cased.
				city.setIndex(city.getPinyin().substring(0, 1));
				ordinaryList.add(city);
				if (city.isHotelRecommend()) {
					DXCity city2 = copyDXCity(city);
					city2.setIndex("热门城市");
					RecommendList.add(city2);
				}			
			}
		}
		if(RecommendList.size()>0)
		RecommendList.set(0, getIndexItem(RecommendList.get(0),"热门城市"));
		Collections.sort(ordinaryList, comparator);
		if(ordinaryList.size() >0)
		{
			ordinaryList = rebuildCityList(ordinaryList);
		}
		RecommendList.addAll(ordinaryList);

		return RecommendList;
		
	}
	
	
	/**
	 * 排序
	 * 
	 * */
	public static Comparator<DXCity> comparator = new Comparator<DXCity>() {
        // Upper-casing both pinyins makes the order ignore case, so "Anqing" sorts before
        // "baoding".
        public int compare(DXCity s1, DXCity s2) {
        	 String pinyin1 = s1.getPinyin().toUpperCase();
        	 String pinyin2 = s2.getPinyin().toUpperCase();
           return ((pinyin1.compareTo(pinyin2 )));
         }
       };
    
    /**
     * 重建城市列表，添加索引列表
     * */
    public ArrayList<DXCity> rebuildCityList(ArrayList<DXCity> list){
    	// The header item takes the city's place rather than being inserted before it. For sorted
    	// Anqing, Baoding and Beijing, Anqing becomes header "A", Baoding becomes header "B", and
    	// Beijing stays plain.
    	String indexPinyin = "0";
    	ArrayList<DXCity> buildlist = new ArrayList<DXCity>();	
    	for(DXCity city:list){
    		String cityPinyin = city.getPinyin().substring(0, 1).toUpperCase();
    		if(!cityPinyin.equals(indexPinyin)){
        		indexPinyin = cityPinyin;
        		buildlist.add(getIndexItem(city, indexPinyin));
    		}else{
    			buildlist.add(city);
    		}
    	}
    	return buildlist;
    }
	
	/**
     * 根据条件获取list
     * @param cities 原始城市列表
     * @param recommendType 传入的类型（电星推荐和酒店推荐）
     * @param gpsCity gps定位得到的城市
     * @return
     */
	public  ArrayList<DXCity> getCityListData (ArrayList<DXCity> cities,int recommendType,DXCity gpsCity)
	{
		ArrayList<DXCity> AlllistData =null;
		switch (recommendType) {
		// recommendType 0 builds the DX-recommended layout and 1 the hotel-recommended one; any
		// other value builds no city list here.
		case 0:
			AlllistData = filterIsDXRecommendList(cities);
			break;
		case 1:
			AlllistData = filterIsHotelRecommendList(cities);
			break;

		default:
			break;
		}
		if(gpsCity !=null)
		{
			if(AlllistData ==null)
				AlllistData =new ArrayList<DXCity>();
			// The GPS item is inserted at index 0, moving every later entry down by one, which is
			// why the positions are recorded only after this step.
			gpsCity.setIndex("GPS定位城市");
			AlllistData.add(0, getIndexItem(gpsCity,"GPS定位城市"));
		}		
		int size = AlllistData.size();
		// Positions are taken from the final list. With a GPS item at 0 and three hot cities at 1
		// to 3, header "A" lands at 4.
		for (int i = 0; i < size; i++)
		{
			DXCity dxCity = AlllistData.get(i);
			String indexName = dxCity.getIndexName(); 			
			if (! TextUtils.isEmpty(indexName))
			{
				alphaIndexer.put(indexName, i);
			}
		}
		return AlllistData;
	}

	/**
	 * 得到一个系统自定义的  指定字符串的城市
	 * @param currentCity (当前城市)
	 * @param indexName
	 * @return
	 */
	public static DXCity getIndexItem(DXCity currentCity,String indexName)
	{
		// The new item keeps the city's id, name, province, pinyin, index and coordinates, but
		// takes the given indexName, so the adapter shows a heading for it.
		DXCity item = new DXCity(currentCity.getId(), currentCity.getName(), currentCity.getProvinceID()
				, currentCity.getPinyin(), currentCity.getIndex(), indexName, currentCity.getLatitude(),
				currentCity.getLongitude());
		return item;
	}
	
	/**
	 * Drops the view and list references after the base teardown; the adapter then reports a count
	 * of zero for a null list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView = null;	
		cityList_dx =null ;
		if(list != null)
		{
			list.clear();
			list = null;
		}
	}
	
	class myAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {		
			// Reads the outer list field on every call, so a list replaced by the text watcher or
			// getCityListData is picked up on the next notifyDataSetChanged.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {		
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
		
			// For an out-of-range position or a null city, convertView is returned unchanged,
			// which may be null.
			if(list != null)
			{
				if (position < list.size())
				{
					DXCity city = list.get(position);
					if (city != null)
					{
						ViewHolder holder;
						if (convertView == null)
						{
							convertView = inflater.inflate(R.layout.city_select_list_item, null);
							holder = new ViewHolder();
							holder.cityNameIndex = (TextView) convertView
									.findViewById(R.id.city_select_list_item_city_index);
							holder.cityName = (TextView) convertView
									.findViewById(R.id.city_select_list_item_city);					
							convertView.setTag(holder);
						}else
						{
							holder = (ViewHolder) convertView.getTag();
						}
						holder.cityName.setText(city.getName());

						// Header items show their label above the city name; plain cities hide the
						// label row with GONE, so it takes no space.
						if (! TextUtils.isEmpty(city.getIndexName()))
						{
							holder.cityNameIndex.setVisibility(View.VISIBLE);
							holder.cityNameIndex.setText(city.getIndexName());
						}
						else
						{
							holder.cityNameIndex.setVisibility(View.GONE);
						}	
					}
				}
			}				
			return convertView;
		}

		class ViewHolder
		{
			/**
			 * 城市索引名称<br>
			 */
			public TextView cityNameIndex;
			/**
			 * 城市名称<br>
			 */
			public TextView cityName;
		}
	}
	
	private void hideSoftInput()
	{
		// Uses the search box's window token, so nothing is hidden before filterEdit is set in
		// onCreate.
		final InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
		if (filterEdit != null)
		{
			m.hideSoftInputFromWindow(filterEdit.getApplicationWindowToken(),0);    
		}
	}

}
