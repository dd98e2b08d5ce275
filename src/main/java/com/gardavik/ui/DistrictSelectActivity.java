/*
 * Lists the business districts of the DXCity passed in the Intent, sorted by pinyin, and returns
 * the chosen one to the caller. refreshData sorts the districts and runs rebuildCityList, which
 * swaps the first district of each initial letter for a copy that carries that letter as its index
 * name. getCityListData then fills alphaIndexer with each letter's row position, which
 * AlphabetListView uses to jump between letters. Tapping a district puts it and pos_type into the
 * result Bundle and finishes.
 */
package com.gardavik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.BusinessDistrict;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.ui.widget.AlphabetListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

// 商圈列表界面
public class DistrictSelectActivity extends DXActivity {

	private DXCityList cityList_dx = null;
	private EditText filterEdit;
	private LinearLayout editFilterLayout;
	private AlphabetListView listView;
	/**
	 * Rows shown by myAdapter; after refreshData it holds the rebuilt list, with index copies in
	 * place of each letter's first district.
	 */
	private ArrayList<BusinessDistrict> list = new ArrayList<BusinessDistrict>();
	/**
	 * Maps an upper-case initial to the row where that letter's group starts; filled by
	 * getCityListData.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	public static final int BUSINESSDISTRICT_SELECT_REQUEST_CODE = 102411;// 城市商圈选择启动
	public static final String BUSINESSDISTRICT_KEY = "businessdistrictkey";
	private final int RESULT_OK_CODE = 12;

	/**
	 * Compares upper-cased pinyin, so case is ignored; every district needs a non-null pinyin.
	 */
	public static Comparator<BusinessDistrict> comparator = new Comparator<BusinessDistrict>() {

		@Override
		public int compare(BusinessDistrict bd1, BusinessDistrict bd2) {
			String pinyin1 = bd1.getPinyin().toUpperCase();
			String pinyin2 = bd2.getPinyin().toUpperCase();
			return pinyin1.compareTo(pinyin2);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.str_select_district);
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;
		hideNextBtn();
		// Must run before setAlphabetIndex so the letter map is already filled.
		refreshData();

		editFilterLayout = (LinearLayout)findViewById(R.id.edit_filter);
		editFilterLayout.setVisibility(View.GONE);
		listView = (AlphabetListView) findViewById(R.id.alphabet_list_view);
		myAdapter adapter = new myAdapter();
		listView.setAlphabetIndex(alphaIndexer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlphabetListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BusinessDistrict bd = (BusinessDistrict) parent.getItemAtPosition(position);
				if (bd != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(BUSINESSDISTRICT_KEY, bd);
					// Callers can tell this result apart by pos_type, which is the same value as
					// this screen's request-code constant.
					int pos_type = BUSINESSDISTRICT_SELECT_REQUEST_CODE;
					bundle.putInt("pos_type", pos_type);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					// Empties the rows before finishing, so myAdapter reports a count of 0 from
					// then on.
					if (list != null)
						list.clear();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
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
		hideSoftInput();
		finish();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.city_select, null);
	}

	public void refreshData() {
		if (list != null)
			list.clear();
		// Reads the "DXCity" extra; with no city the list stays empty and the screen shows no
		// rows.
		DXCity city = (DXCity) this.getIntent().getExtras().get("DXCity");
		if (city != null) {
			list = city.getBusinessDistrict();

			// Sorts the city's own district list in place before rebuilding it.
			list = getCityListData(list);
		}
	}

	public ArrayList<BusinessDistrict> rebuildCityList(ArrayList<BusinessDistrict> list) {
		// Starts at "0", so the first district always opens a group unless its pinyin begins with
		// '0'.
		String indexPinyin = "0";
		ArrayList<BusinessDistrict> buildlist = new ArrayList<BusinessDistrict>();
		for (BusinessDistrict mBusinessDistrict : list) {
			// Needs a pinyin of at least one character; an empty pinyin makes substring throw.
			String cityPinyin = mBusinessDistrict.getPinyin().substring(0, 1).toUpperCase();
			if (!cityPinyin.equals(indexPinyin)) {
				indexPinyin = cityPinyin;
				// Puts an index copy in place of the district, so the list keeps its size. For
				// example, beijing, binhai, chaoyang become [B:beijing, binhai, C:chaoyang].
				buildlist.add(getIndexItem(mBusinessDistrict, indexPinyin));
			} else {
				buildlist.add(mBusinessDistrict);
			}
		}
		return buildlist;
	}

	public ArrayList<BusinessDistrict> getCityListData(ArrayList<BusinessDistrict> bdList) {
		// 按拼音排序
		Collections.sort(bdList, comparator);
		ArrayList<BusinessDistrict> list = rebuildCityList(bdList);

		int size = list.size();
		for (int i = 0; i < size; i++) {
			BusinessDistrict businessDistrict = list.get(i);
			String indexName = businessDistrict.getIndexName();
			if (!TextUtils.isEmpty(indexName)) {
				// For the example [B:beijing, binhai, C:chaoyang] this stores {"B": 0, "C": 2}; a
				// repeated letter would overwrite its earlier position.
				alphaIndexer.put(indexName, i);// 存入map中，key为首字母字符串，value为首字母在listview中位置
			}
		}
		return list;

	}

	public static BusinessDistrict getIndexItem(BusinessDistrict bd, String name) {
		return new BusinessDistrict(bd, name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView = null;
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when filterEdit has been assigned; otherwise nothing happens.
		if (filterEdit != null)
			imm.hideSoftInputFromWindow(filterEdit.getApplicationWindowToken(), 0);
	}

	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Guards against a cleared or shortened list. If the district is null, the view passed
			// in is returned unchanged.
			if (list != null && position < list.size()) {
				ViewHolder holder = null;
				BusinessDistrict mBusinessDistrict = list.get(position);
				if (mBusinessDistrict != null) {
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.city_select_list_item, null);
						holder = new ViewHolder();
						holder.cityNameIndex = (TextView) convertView
								.findViewById(R.id.city_select_list_item_city_index);
						holder.cityName = (TextView) convertView
								.findViewById(R.id.city_select_list_item_city);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}

					holder.cityName.setText(mBusinessDistrict.getName());
					// Only index copies have an index name, so the letter header appears on the
					// first row of each group.
					if (!TextUtils.isEmpty(mBusinessDistrict.getIndexName())) {
						holder.cityNameIndex.setVisibility(View.VISIBLE);
						holder.cityNameIndex.setText(mBusinessDistrict.getIndexName());
					} else {
						holder.cityNameIndex.setVisibility(View.GONE);
					}
				}

			}

			return convertView;
		}

		class ViewHolder {
			public TextView cityName;
			public TextView cityNameIndex;
		}
	}

}
