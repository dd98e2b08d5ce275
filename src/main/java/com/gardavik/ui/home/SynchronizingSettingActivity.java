/*
 * Lists the current member's sync services with their bound state, and lets the user bind an
 * unbound one or revert a bound one. Ids "1" and "100" open Get3rdPartAccountActivity for a
 * result, id "101" binds through a HomeNetWorkTask with tag 135, and a confirmed revert runs a
 * task with tag 6. Both task results come back through bindData. getSynchronDataList turns the
 * member's service list into adapter rows and fills stateMap, which the adapter shares as its
 * isSelected map. On leaving, bindResult reads the member's bindings and, depending on the "from"
 * extra, starts a UserNetWorkTask or WXEntryActivity.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.gardavik.R;
import com.gardavik.cjversion.wxapi.WXEntryActivity;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXPlace;
import com.gardavik.model.DXSyncService;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.widget.BasicListView;
import com.gardavik.ui.widget.DXListViewItemLayout;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.DownloadImage;
import com.gardavik.util.string.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IBindData so the network tasks started here can report back through bindData, keyed
 * by the int tag passed to execute.
 */
public class SynchronizingSettingActivity extends DXActivity implements
		IBindData {

	/**
	 * Created once in initComponents and then reused; onResume and bindData replace its data list
	 * and state map instead of building a new adapter.
	 */
	private SynchronizingSettingAdapter listViewAdapter;

	private BasicListView lstSetting;
	

	/**
	 * Maps a service id to its bound flag. The same instance is handed to the adapter as
	 * isSelected, so when getSynchronDataList clears and refills it, the adapter reads the new
	 * states.
	 */
	private HashMap<String, Boolean> stateMap = null;

	private ArrayList<HashMap<String, Object>> adapterData;

	/**
	 * Lets onScroll start image downloads only once, on the first callback that has visible rows;
	 * after that, downloads start when scrolling goes idle.
	 */
	private boolean isFirstLoadingEnd = false;
	
	/**
	 * These fields are overwritten in onCreate by getStringExtra, which returns null for an absent
	 * extra, so each may be null despite the "" start value.
	 */
	private String memberActivityId ="";//买单送积分，传来的流水号
	private String tag ="";//来源页面
	private String url ="";//买单送积分，传来地点图片
	private String merchantId ="";//买单送积分，传来的商家编号
	private String description ="";//买单送积分，传来的商家描述
	
	/**
	 * These three flags are only ever set to true, in bindResult and onActivityResult, so once set
	 * they stay set for the life of the activity.
	 */
	private boolean isSY_BIND;//是否绑定新浪
	private boolean isWXBIND;//是否绑定微信
	private boolean isQQBIND;//是否绑定QQ

	
	/**
	 * Request code for Get3rdPartAccountActivity; onActivityResult handles no other code.
	 */
	private final int BACK_APPLYFORCASHBACK_CODE = 10000; // 返回Activity标识
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIsBackable = true;
		setTitle(getResources().getString(R.string.str_sync_set));
		setBackBtnText(R.string.str_ok);
		hideNextBtn();
		
		memberActivityId = getIntent().getStringExtra("memberActivityId");//买单送积分  传来的数据
		tag  = getIntent().getStringExtra("from");
		url  = getIntent().getStringExtra("url");
		merchantId = getIntent().getStringExtra("merchantID");
		description = getIntent().getStringExtra("description");

		// Runs after the extras are read because getSynchronDataList checks tag to decide whether
		// to hide the "101" row.
		initComponents();
		
	}

	private void initComponents() {
		// With no cache or member, adapterData stays null and the adapter's getCount returns 0.
		if (cache != null && cache.getCurrentDxMember() != null) {
			ArrayList<DXSyncService> mSyncService = cache.getCurrentDxMember()
					.getSyncServices();
			adapterData = getSynchronDataList(mSyncService);
		}

		if (listViewAdapter == null) {
			listViewAdapter = new SynchronizingSettingAdapter(this,
					adapterData, 1,getDownloadImage());// 1代表的是 ListView ITem展示方式
		}
		lstSetting = (BasicListView) findViewById(R.id.lst_sign_record);

		// stateMap is non-null only if getSynchronDataList has run on a non-null list.
		if (stateMap != null) {
			listViewAdapter.setCheckBoxSataeMap(stateMap);
		}
		lstSetting.setAdapter(listViewAdapter);
		
		lstSetting.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Calls doTask on the shared DownloadImage, whose queue getView fills
						// through addTask.
						getDownloadImage().doTask();
					break;

				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(visibleItemCount>0 && !isFirstLoadingEnd){
					isFirstLoadingEnd = true;
					getDownloadImage().doTask();
				}
				
			}
		});
		
		
		lstSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int index, long id) {
				final HashMap<String, Object> map = (HashMap<String, Object>) ((Adapter) adapterView
						.getAdapter()).getItem(index);
				// Null or empty rows are ignored.
				if (map != null && map.size() > 0) {
					// The bound state comes from stateMap, looked up by the row's id, not from the
					// row's "check_box" entry; getSynchronDataList sets both from the same
					// isBinded value.
					boolean b = listViewAdapter.getCheckBoxStat(index);

					if (!b) {
						final String syncId = (String) map.get("id");
						String bindFormat = getString(R.string.str_format_bind_account);
						String syn_Name = "";
						// The title is chosen by id. For example, "100" fills the bind format with
						// the QQ weibo string. Any id other than "1", "100" and "101" only gets a
						// name, and nothing is started for it below.
						if ("1".equals(syncId)) {
							syn_Name = String.format(bindFormat,
									getString(R.string.str_sina_weibo));
						} else if ("100".equals(syncId)) {
							syn_Name = String.format(bindFormat,
									getString(R.string.str_qq_weibo));
						} else if ("101".equals(syncId)) {
							syn_Name = "微信";
						} else {
							syn_Name = (String) map.get("syn_name");
						}

						// The result returns to onActivityResult under BACK_APPLYFORCASHBACK_CODE.
						if ("1".equals(syncId) || "100".equals(syncId)) {
							startActivityForResult(new Intent(
									SynchronizingSettingActivity.this,
									Get3rdPartAccountActivity.class)
									.putExtra("title", syn_Name)
									.putExtra("syncServiceID", syncId)
									.putExtra("from", tag),BACK_APPLYFORCASHBACK_CODE);
						} else if ("101".equals(syncId)) {
							// The progress dialog stays up until the task answers; the reply
							// arrives in bindData as tag 135.
							showDialog(DIALOG_PROGRESS_ID);
							(new HomeNetWorkTask())
									.execute(
											SynchronizingSettingActivity.this,
											135,
											"101", "", "", dxHandler);
						}

					} else {// 修改（通过（check_box == true的方式））
						// Nothing local changes here; the row and stateMap are updated only when
						// the tag 6 result reaches bindData.
						String syn_name = (String) map.get("syn_name");
						String too = getString(R.string.str_need_verify);
						String tooformat = String.format(too, syn_name);
						new AlertDialog.Builder(SynchronizingSettingActivity.this)
								.setTitle(R.string.str_revert_syn)
								.setMessage(tooformat)
								.setPositiveButton(R.string.str_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												showDialog(DIALOG_PROGRESS_ID);
												(new HomeNetWorkTask())
														.execute(
																SynchronizingSettingActivity.this,
																6,
																(String) map.get("id"),
																dxHandler);
											}
										})
								.setNegativeButton(R.string.str_cancel,

										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).show();

					}

				}

			}
		});
	}

	public void bindData(int tag, Object data) {

		// Results that arrive after the activity is destroyed are dropped.
		if (super.hasDetroy()) {
			return;
		}
		super.bindData(tag, data);
		// For tag 6, data is the member's new service list. It is stored on the member, the rows
		// and stateMap are rebuilt, and the adapter is refreshed. The success toast is shown even
		// when the cache or member is null.
		if (tag == 6) {
			// A single space rather than an empty string; getSynchronDataList trims it back to
			// empty before use. It is reset before the rebuild, which records the ids still bound.
			pref.setBindSyncServiceIds(" ");
			if (cache != null) {
				ArrayList<DXSyncService> mSyncService = (ArrayList<DXSyncService>) data;
				DXMember member = cache.getCurrentDxMember();
				if (member != null) {
					DXMember md = member;
					md.setSyncServices(mSyncService);
					adapterData = getSynchronDataList(mSyncService);
					if(listViewAdapter != null){
						listViewAdapter.mDataList = adapterData;
						listViewAdapter.setCheckBoxSataeMap(stateMap);
						listViewAdapter.notifyDataSetChanged();
					}
				}
			}
			DXUtils.showToast(this, R.string.str_revert_successed);
		} else if (tag == 135) {
			// For tag 135, the "101" row is marked bound and the list is stored only when the list
			// has more than two entries; otherwise only the message below is sent. Because
			// isSelected is stateMap, the put also changes stateMap.
			if(data instanceof ArrayList<?>){
				ArrayList<DXSyncService> list = (ArrayList<DXSyncService>)data;
				if (list != null && list.size() > 2) {
					listViewAdapter.isSelected.put("101", true);
					listViewAdapter.notifyDataSetChanged();
					if (cache != null && cache.getCurrentDxMember() != null) {
						DXMember md = cache.getCurrentDxMember();
						md.setSyncServices(list);
						cache.setCurrentDxMember(md);
					}
				}
			}
		}else {
			// Any other tag is reported as a failed revert.
			DXUtils.showToast(this, R.string.str_revert_failed);
		}
		// Sent for every tag that gets past the destroy check, failures included.
		dxHandler.sendEmptyMessage(5);
	}

	



	/**
	 * Returns null for a null list, leaving stateMap and the stored ids untouched.
	 */
	private ArrayList<HashMap<String, Object>> getSynchronDataList(
			ArrayList<DXSyncService> mSyncService) {

		if (mSyncService != null) {

			ArrayList<HashMap<String, Object>> lstData = new ArrayList<HashMap<String, Object>>();
			// stateMap is cleared rather than replaced, so an adapter that still holds the old
			// reference sees the new states.
			if (stateMap == null) {
				stateMap = new HashMap<String, Boolean>();
			} else {
				stateMap.clear();
			}
			
			int size = mSyncService.size();

			for (int index = 0; index < size; index++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				DXSyncService dxSyncService = mSyncService.get(index);
				
				// The "101" row is kept only when the page was not opened from "ApplyForCashBack"
				// and the com.tencent.mm app is installed with a supported API value at least the
				// one compared. A skipped row gets no stateMap entry and its id is never recorded
				// as bound.
				if (dxSyncService.getId().equals("101")) {
					if(!StringUtils.isEmpty(tag)){//从返现申请过来时不显示微信
						if(tag.equals("ApplyForCashBack")){
							continue;
						}
					}
					IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);
					
					if(DXUtils.isCheckAppInstalled(getApplicationContext(), "com.tencent.mm")
					   && api.getWXAppSupportAPI() >= 0x21020001){
						
					}else{
						continue;
					}
			
				}

				// getView reads "icon", "syn_name" and "id", and the item click reads "id" and
				// "syn_name".
				map.put("icon", dxSyncService.getImage());
				map.put("syn_name", dxSyncService.getName());
				map.put("check_box", dxSyncService.isBinded());
				map.put("id", dxSyncService.getId());
				
				stateMap.put(dxSyncService.getId(), dxSyncService.isBinded());
				
				if(dxSyncService.isBinded()){
					
					
					// trim turns the " " placeholder set in bindData back into an empty string, so
					// the first bound id is stored alone.
					StringBuffer syncServiceIds = new StringBuffer(pref.getBindSyncServiceIds().trim());
					
					if(!TextUtils.isEmpty(syncServiceIds.toString())){
						
						// Each id of the stored list is compared whole. For example, stored "1"
						// and a bound "100" gives "1,100".
						if(!("," + syncServiceIds.toString() + ",").contains("," + dxSyncService.getId() + ",")){
							syncServiceIds.append(",").append(dxSyncService.getId());
							pref.setBindSyncServiceIds(syncServiceIds.toString());
						}
						
					}else{
						// For example, a first bound id "1" stores "1"; a later bound "100" then
						// makes it "1,100" in the branch above.
						pref.setBindSyncServiceIds(dxSyncService.getId());
					}
				}
				
				
				lstData.add(map);
			}

			return lstData;
		}
		return null;
	}

	/**
	 * Non-static inner class, so getView can use the activity's cache and pref.
	 */
	public class SynchronizingSettingAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> mDataList;

		/**
		 * Only 1 is handled in getView; for any other value the row view is returned unfilled.
		 */
		private int mTag;
		/**
		 * Public so that bindData can mark id "101" bound directly.
		 */
		public HashMap<String, Boolean> isSelected;
		private DownloadImage loadImage;
		
		private Context mContext;

		public SynchronizingSettingAdapter(Context context,
				ArrayList<HashMap<String, Object>> mDataList, int tag,DownloadImage loadImage) {
			this.mDataList = mDataList;
			this.mTag = tag;
			this.mContext = context;
			this.loadImage = loadImage;
		}

		/**
		 * 设置各项的绑定状态
		 * 
		 * @param stateMap
		 */
		public void setCheckBoxSataeMap(HashMap<String, Boolean> stateMap) {
			this.isSelected = stateMap;
		}

		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return mDataList != null ? mDataList.get(index) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Returns false when either the map or the data is null; otherwise looks up the state by
		 * the row's id.
		 */
		public boolean getCheckBoxStat(int index) {
			return (isSelected != null && mDataList != null) ? isSelected
					.get(mDataList.get(index).get("id")) : false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DXListViewItemLayout currentView = null;

			// Reuses convertView and casts it, relying on the list recycling only views that this
			// adapter created.
			if (convertView == null) {
				currentView = new DXListViewItemLayout(mContext, mTag);
			} else {
				currentView = (DXListViewItemLayout) convertView;
			}

			if (mDataList != null && mDataList.size() > 0) {
				HashMap<String, Object> currentData = mDataList.get(position);

				if (mTag == 1) {// 同步方式 TextInfo前有一个Image
					String icon_path = (String) currentData.get("icon");

					// An empty icon path queues no download.
					if (!TextUtils.isEmpty(icon_path)) {
						loadImage.addTask(icon_path
								,
								currentView.mItemIcon);

					}
					String synName = (String) currentData.get("syn_name");
					currentView.mItemTextView.setText(synName);

					// Unboxes the state stored under the row's id in isSelected.
					boolean b = isSelected.get(mDataList.get(position).get(
							"id"));

					if (DXLogUtil.DEBUG) {
						DXLogUtil.v(" b ======================== " + b);
					}
					// For bound rows, the service name is replaced by the member's Sina or QQ
					// nickname when the name matches and a nickname is set. The "微信" row keeps its
					// name only if the app check passes.
					if (b) {// 已同步
						if(cache != null && cache.getCurrentDxMember() != null){
							String sinaName = cache.getCurrentDxMember().getSinaNick();
							
							if(synName.equals("新浪微博")){
								if(!TextUtils.isEmpty(sinaName)){
									currentView.mItemTextView.setText(sinaName);
								}else{
									currentView.mItemTextView.setText(synName);
								}
								}else if(synName.equals("腾讯微博")){
									//显示腾讯微博昵称
									if(!TextUtils.isEmpty(cache.getCurrentDxMember().getQqNick())){
										currentView.mItemTextView.setText(cache.getCurrentDxMember().getQqNick());
										}
									else{
											currentView.mItemTextView.setText(synName);
											}
								}else if(synName.equals("微信")){
									IWXAPI api = WXAPIFactory.createWXAPI(SynchronizingSettingActivity.this, pref.getWeixinKey(), false);
									
									if(DXUtils.isCheckAppInstalled(getApplicationContext(), "com.tencent.mm")
									   && api.getWXAppSupportAPI() >= 0x21020001){
										currentView.mItemTextView.setText(synName);
									}
								}
							if(DXLogUtil.DEBUG){
								DXLogUtil.v(" cache.getCurrentDxMember().getSinaNick() ======================== " + cache.getCurrentDxMember().getSinaNick());
								DXLogUtil.v(" cache.getCurrentDxMember().getQqNick() ======================== " + cache.getCurrentDxMember().getQqNick());
							}
						}

					}

					// The bind box background shows the bound state.
					if (b) {

						currentView.sbBind
								.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
					} else {
						currentView.sbBind
								.setBackgroundResource(R.drawable.dialog_kuang);
					}

				}

			}
			return currentView;
		}

	}

	/**
	 * Matches the Back-key path in onKeyDown: it reports the bindings, sets RESULT_OK and
	 * finishes.
	 */
	@Override
	protected void back() {

		bindResult();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected View getCenterView() {

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent view.
		View centerView = inflater.inflate(R.layout.synchron_item, null);

		return centerView;
	}

	/**
	 * Left empty because onCreate hides the next button.
	 */
	@Override
	protected void next() {

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Rebuilds the rows on every resume, so bindings saved on the cached member by other
		// screens appear here, then resumes image tasks.
		if (cache != null && cache.getCurrentDxMember() != null) {
			ArrayList<DXSyncService> mSyncService = cache.getCurrentDxMember()
					.getSyncServices();
			adapterData = getSynchronDataList(mSyncService);
			if(listViewAdapter != null){
				listViewAdapter.mDataList = adapterData;
				listViewAdapter.setCheckBoxSataeMap(stateMap);
				listViewAdapter.notifyDataSetChanged();
			}
		}
		getDownloadImage().taskRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paused here and resumed by taskRestart in onResume.
		getDownloadImage().taskPause();
	}

	@Override
	protected void onDestroy() {

		// Empties the adapter's list, stateMap and adapterData, then stops the downloader.
		super.onDestroy();
		if(lstSetting != null){
			lstSetting = null;
		}
		if (listViewAdapter != null) {
			if(listViewAdapter.mDataList != null){
				listViewAdapter.mDataList.clear();
				listViewAdapter.mDataList =null;
				
			}
			listViewAdapter = null;
		}

		if (stateMap != null) {
			
			stateMap.clear();
			stateMap = null;
		}

		if(adapterData != null){
			adapterData.clear();
			adapterData = null;
		}
		getDownloadImage().stopTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports bindings and ends the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			bindResult();
			setResult(RESULT_OK);
			finish();
		} 
		// super.onKeyDown still runs after finish.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Does nothing when the page was opened without a "from" extra. Flags set by earlier calls
	 * stay set. When id "1" or "100" is bound, it sends task 187 with memberActivityId. When id
	 * "101" is bound and the source is not "ApplyForCashBack", it opens WXEntryActivity with a
	 * DXPlace built from the extras.
	 */
	private void bindResult(){
		if(!StringUtils.isEmpty(tag)){
			DXMember md = cache.getCurrentDxMember();//获得当前用户信息、
			if(md != null){
				ArrayList<DXSyncService> syncList = md.getSyncServices();//获得用户的服务列表
				if(syncList != null && syncList.size()>0){
					for (int i = 0; i < syncList.size(); i++) {
						DXSyncService dxSync = syncList.get(i);
						if(dxSync != null){
							boolean isBinded = dxSync.isBinded();//该服务是否绑定了
							if(DXLogUtil.DEBUG){
								DXLogUtil.v("isBinded ===========>>>>>>>>>>> " + isBinded);
							}
							if(isBinded){
								if("1".equals(dxSync.getId())){//新浪
									isSY_BIND = isBinded;
								}else if("101".equals(dxSync.getId())){//微信
									isWXBIND = isBinded;
								}else if("100".equals(dxSync.getId())){//qq
									isQQBIND = isBinded;
								}
							}
						}
						
					}
				}
				if(isSY_BIND || isQQBIND){
					(new UserNetWorkTask()).execute(this, 187, "",
							"0", 4, "", dxHandler,memberActivityId);
					
				}
				if(isWXBIND && !tag.equals("ApplyForCashBack")){
					IWXAPI api = WXAPIFactory.createWXAPI(this, pref.getWeixinKey(), false);
					
					if(DXUtils.isCheckAppInstalled(getApplicationContext(), "com.tencent.mm")
					   && api.getWXAppSupportAPI() >= 0x21020001){
						DXPlace place = new DXPlace();
						place.setId(merchantId);
						place.setImage(url);
						place.setName(description);
						startActivity(new Intent(this,WXEntryActivity.class).putExtra("place", place));

						
					}
					
				}
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case BACK_APPLYFORCASHBACK_CODE:
				DXMember md = cache.getCurrentDxMember();//获得当前用户信息、
				if(md != null){
					ArrayList<DXSyncService> syncList = md.getSyncServices();//获得用户的服务列表
					// This branch runs only when the page was opened from "ApplyForCashBack".
					if(syncList != null && syncList.size()>0  && !StringUtils.isEmpty(tag) && tag.equals("ApplyForCashBack")){
						for (int i = 0; i < syncList.size(); i++) {
							DXSyncService dxSync = syncList.get(i);
							if(syncList != null){
								boolean isBinded = dxSync.isBinded();//该服务是否绑定了
								if(isBinded){
									if("1".equals(dxSync.getId())){//新浪
										isSY_BIND = isBinded;
									}else if("100".equals(dxSync.getId())){//qq
										isQQBIND = isBinded;
									}
								}
							}
							
						}
						// Both "1" and "100" must be bound. bindResult then sends task 187 and
						// skips the WX step because the source is "ApplyForCashBack", and the
						// activity closes. Otherwise it stays open.
						if(isSY_BIND && isQQBIND){
							bindResult();
							setResult(RESULT_OK);
							finish();
						}
						
					}
				}
				break;
			}
		}
	}
}
