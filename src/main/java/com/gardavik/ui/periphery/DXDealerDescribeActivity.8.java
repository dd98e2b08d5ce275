package com.gardavik.ui.periphery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXActivityItem;
import com.gardavik.model.DXMember;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.privilege.SubbranchListActivity;
import com.gardavik.ui.widget.TextViewEllipseEndFixed;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import java.util.List;

@SuppressWarnings("deprecation")
public class DXDealerDescribeActivity extends DXActivity implements InsertionPictureOnFinishListener, DXActivity.IBindMicroBlogListener {
	private RelativeLayout mainLayout;
	private GalleryFlowAdapter galleryFlowAdapter;
	private int size = 10;
	/**
	 * Shared by all rows. Each click overwrites it with the last row used, so only the most recent
	 * action is tracked.
	 */
	private long currentID;//记录当前选中ID
	/**
	 * Values set here: 1 claim, 2 send to phone, 3 collect.
	 */
	private int actionType;//记录当前选中操作
	private View viewDailog;//弹出框之手机号警示
	private EditText mobileEdit;

	private ProgressBar progressBar;

	/**
	 * Called after a login started from a row. The type tells which pending action to resume: 1
	 * for collect, 2 for claim.
	 */
	public interface IForcedLoginListener {
		public void onLoginComplete(int actionType);
	}
	
	/**
	 * Binds activity items to coupon cards. Each card is either a notice with a single image or a
	 * coupon with claim, send and collect actions.
	 */
	class GalleryFlowAdapter extends BaseAdapter{
		private List<DXActivityItem> iPageLists = null;

		/**
		 * Shows the full use description in a dialog with a single OK button.
		 */
		class DescriptionOnClickListener implements View.OnClickListener{
			private String description;
			
			public DescriptionOnClickListener(String description) {
				super();
				this.description = description;
			}

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DXDealerDescribeActivity.this);
				View view =inflater.inflate(R.layout.view_user_terms,null);
				TextView tx = (TextView)view.findViewById(R.id.terms);
				tx.setText(description);
				builder.setView(view);
				builder.setNegativeButton(R.string.str_ok,null);
				builder.create();
				builder.show();
			}
			
		}
		
		/**
		 * Opens any image URL in the preview screen. It always tags the request as "barCodeUrl".
		 */
		class LookBigPictrue implements View.OnClickListener{
			private String url;

			public LookBigPictrue(String url){
				this.url = url;
			}
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(DXDealerDescribeActivity.this,DXImagePreview.class);
				intent.putExtra(PeripheryConstants.KEY_IMAGEURI,url);
				intent.putExtra("from", "barCodeUrl");
				startActivity(intent);
			}
		}

		class ViewHolder{
			RelativeLayout mainLayout;
			TextView activityNameTextView,activityCodeTextView,activityTimeTextView,activityUsedCountTextView,
			statusTipsTextView,subbranchMerchantTextView,sendMobileTextView,collectTextView,activityDetailTimeTextView,daysTextView;
			TextViewEllipseEndFixed useRuleTextView;
			ImageView activityImageView, activityBigImageView,activityBackImageView,imgInfoImageView;
			TextView statusTextView;//领取优惠
			LinearLayout statusLayout,img_infoLinearLayout,listItem;
			View viewSelpView,activityDetailLayout;//分割线
			ProgressBar progressBar;
			ImageView more_arr;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_ui_item, null);
				viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
				viewHolder.activityImageView = (ImageView) convertView.findViewById(R.id.activity_img_id);
				viewHolder.viewSelpView = convertView.findViewById(R.id.view_selp);
				viewHolder.activityNameTextView = (TextView)convertView.findViewById(R.id.activity_name);
				viewHolder.activityCodeTextView = (TextView)convertView.findViewById(R.id.activity_code);
				viewHolder.activityBigImageView = (ImageView) convertView.findViewById(R.id.activity_img);
				viewHolder.activityTimeTextView = (TextView)convertView.findViewById(R.id.activity_time);
				viewHolder.activityUsedCountTextView = (TextView)convertView.findViewById(R.id.activity_usedCount);
				viewHolder.statusTextView = (TextView)convertView.findViewById(R.id.status_textview);
				viewHolder.statusTipsTextView = (TextView)convertView.findViewById(R.id.status_tips);
				viewHolder.statusLayout = (LinearLayout)convertView.findViewById(R.id.status_layout);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.content_progress);
				viewHolder.sendMobileTextView = (TextView) convertView.findViewById(R.id.send_mobile);
				viewHolder.collectTextView = (TextView) convertView.findViewById(R.id.collect_tv);
				viewHolder.img_infoLinearLayout = (LinearLayout)convertView.findViewById(R.id.img_info_layout);
				viewHolder.imgInfoImageView = (ImageView) convertView.findViewById(R.id.img_info);
				viewHolder.activityDetailLayout = convertView.findViewById(R.id.activity_detail_layout);
				viewHolder.activityDetailTimeTextView = (TextView)convertView.findViewById(R.id.activity_time_tv);
				viewHolder.daysTextView = (TextView)convertView.findViewById(R.id.days_tv);
				viewHolder.useRuleTextView = (TextViewEllipseEndFixed)convertView.findViewById(R.id.use_rule_tv);
				viewHolder.listItem = (LinearLayout) convertView.findViewById(R.id.list_item);
				viewHolder.subbranchMerchantTextView = (TextView) convertView.findViewById(R.id.subbranch_merchant);
				viewHolder.activityBackImageView = (ImageView) convertView.findViewById(R.id.activity_img_back);
				viewHolder.more_arr = (ImageView) convertView.findViewById(R.id.more_arr);
				convertView.setTag(viewHolder);
			}else{
				// Rows are recycled, so every visibility, text and listener a branch relies on
				// must be set again here. Anything left alone keeps the previous row's state.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			/**新增查看详情**/
			new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "clickActivityDetail", null);
			
			// An empty list or a null item returns the view unbound, still showing whatever the
			// recycled row held.
			if(iPageLists != null && iPageLists.size() > 0){
				final DXActivityItem dxActivity = iPageLists.get(position);
				if(dxActivity != null){
					ViewGroup.LayoutParams imageViewLayoutParams = viewHolder.activityBigImageView.getLayoutParams();
					if(imageViewLayoutParams != null){
						int height = dxActivity.getImageHigh();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("height =============  "+height);
						}
						// The height read from the item is only logged. The height actually used
						// depends on the screen: 110 when the screen height is at most 480 and the
						// width at most 320, otherwise 150.
						height = DXUtils.SRCEEN_HIGHT <= 480 && DXUtils.getScreenWidth(DXDealerDescribeActivity.this) <= 320 ? 110 : 150;/****小屏幕使用较小的高度**/
						// Items with status "5" get 100, which overrides both screen-based
						// heights.
						if(!StringUtils.isEmpty(dxActivity.getStatus()) && dxActivity.getStatus().equals("5")){
							height = 100;
						}
						imageViewLayoutParams.height = 1*height;
					}
					
					ViewGroup.LayoutParams mainLayoutParams = viewHolder.mainLayout.getLayoutParams();
					if(mainLayoutParams != null){
						// The card is 80% of the screen width, truncated to int. For example, a
						// 480 px wide screen gives 384.
						float width = 0.8f*DXUtils.getScreenWidth(DXDealerDescribeActivity.this);
						mainLayoutParams.width = (int) width;
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("DXUtils.SRCEEN_WIDTH ==== "+width+"    width === "+width);
							DXLogUtil.v("mainLayoutParams.width ==== "+mainLayoutParams.width);
						}
					}
					
					ViewGroup.LayoutParams activityDetailLayoutParams = viewHolder.activityDetailLayout.getLayoutParams();
					if(activityDetailLayoutParams != null){
						float width = 0.8f*DXUtils.getScreenWidth(DXDealerDescribeActivity.this);
						activityDetailLayoutParams.width = (int) width;
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("DXUtils.SRCEEN_WIDTH ==== "+width+"    width === "+width);
							DXLogUtil.v("activityDetailLayoutParams.width ==== "+activityDetailLayoutParams.width);
						}
					}
					
					// Notice items show only the big image and a "查看详情" button. All coupon
					// controls are hidden.
					if(dxActivity.isNotice()){
						String url = dxActivity.getImage();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("url =========说明是广告===="+"//活动大图================= "+url);
						}
						if(!StringUtils.isEmpty(url)){
							viewHolder.activityBigImageView.setVisibility(View.VISIBLE);
							getDownloadImage().addTask(url, viewHolder.activityBigImageView);
							viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(url));
						}else{
							// INVISIBLE rather than GONE keeps the image's space in the card.
							viewHolder.activityBigImageView.setVisibility(View.INVISIBLE);
						}
						
						viewHolder.activityImageView.setVisibility(View.GONE);
						viewHolder.img_infoLinearLayout.setVisibility(View.INVISIBLE);
						viewHolder.activityDetailLayout.setVisibility(View.INVISIBLE);
						viewHolder.statusLayout.setVisibility(View.GONE);
						viewHolder.statusTipsTextView.setVisibility(View.GONE);
						viewHolder.viewSelpView.setVisibility(View.INVISIBLE);
						viewHolder.activityNameTextView.setVisibility(View.GONE);
						viewHolder.activityTimeTextView.setVisibility(View.GONE);
						viewHolder.activityUsedCountTextView.setVisibility(View.GONE);
						viewHolder.statusTextView.setText("查看详情");
						viewHolder.statusTextView.setVisibility(View.VISIBLE);
						viewHolder.statusTextView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String urlString = dxActivity.getContentUrl();
								// An empty content URL makes the button do nothing, and no event
								// is sent.
								if(!StringUtils.isEmpty(urlString)){
									Intent intent =new Intent(DXDealerDescribeActivity.this,ShowWapActivity.class);
									intent.putExtra("url",urlString);
									startActivity(intent);
									new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "enterLatestActivityDetail", null);
								}
							}
						});
					}else{
						viewHolder.activityImageView.setVisibility(View.VISIBLE);
						String iconUrl = dxActivity.getIcon();
						if(!StringUtils.isEmpty(iconUrl)){
							getDownloadImage().addTask(iconUrl, viewHolder.activityImageView);
						}
						String merchantName = dxActivity.getMerchantName();
						String imgUrl = dxActivity.getImage();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("imgUrl =====position====="+position+"======>>>>>>>>>>>>> "+imgUrl);
						}
						if(!StringUtils.isEmpty(imgUrl)){
							viewHolder.activityBigImageView.setVisibility(View.VISIBLE);
							viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(imgUrl));
							getDownloadImage().addTask(imgUrl, viewHolder.activityBigImageView);
							viewHolder.activityNameTextView.setVisibility(View.GONE);
							viewHolder.activityCodeTextView.setVisibility(View.GONE);
							viewHolder.activityTimeTextView.setVisibility(View.GONE);
						}else{
							String activityName = dxActivity.getName();
							if(!StringUtils.isEmpty(activityName)){
								viewHolder.activityNameTextView.setText(activityName);
								viewHolder.activityNameTextView.setVisibility(View.VISIBLE);
								viewHolder.activityBigImageView.setVisibility(View.GONE);
							}else{
								// An empty name clears the text but does not change the big
								// image's visibility.
								viewHolder.activityNameTextView.setText("");
							}
							viewHolder.activityCodeTextView.setVisibility(View.GONE);
							viewHolder.viewSelpView.setVisibility(View.VISIBLE);
						}

						String status = dxActivity.getStatus();
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("status ==================  "+status);
						}
						// For status "5" the bar code image is loaded into the same big image
						// view, and tapping it previews the bar code instead of the item image.
						if(!StringUtils.isEmpty(status) && status.equals("5")){
							String barCodeUrl = dxActivity.getBarCodeUrl();
							if(!StringUtils.isEmpty(barCodeUrl)){
								getDownloadImage().addTask(barCodeUrl, viewHolder.activityBigImageView);
								viewHolder.activityBigImageView.setOnClickListener(new LookBigPictrue(barCodeUrl));

								String code = dxActivity.getCode();
								if(!StringUtils.isEmpty(code)){
									viewHolder.activityCodeTextView.setText("优惠码 : "+code);
									viewHolder.activityCodeTextView.setVisibility(View.VISIBLE);
								}
								String name = dxActivity.getName();
								if(!StringUtils.isEmpty(name)){
									viewHolder.activityNameTextView.setText(name);
									viewHolder.activityNameTextView.setVisibility(View.VISIBLE);
									viewHolder.activityNameTextView.setTextSize(16f);
								}
								viewHolder.viewSelpView.setVisibility(View.GONE);
							}
						}

						String ruleTypeTips = dxActivity.getRuleTypeTips();
						if(!StringUtils.isEmpty(ruleTypeTips)){
							viewHolder.statusTipsTextView.setText(ruleTypeTips);
						}else{
							viewHolder.statusTipsTextView.setText("");
						}
						if(DXLogUtil.DEBUG){
							DXLogUtil.v("ruleTypeTips === "+ruleTypeTips+"position ==== "+position);
						}
						// The same listener type is attached to both the info area and the back
						// image, each with its own instance.
						viewHolder.img_infoLinearLayout.setOnClickListener(new MyOnClickListener(convertView, viewHolder));
						viewHolder.activityBackImageView.setOnClickListener(new MyOnClickListener(convertView, viewHolder));
						
						String startTime = dxActivity.getBeginDate();
						if(!TextUtils.isEmpty(startTime)){
							// Expects "yyyy-MM-ddT..." and turns it into "yyyy.M.d". For example
							// "yyyy-07-09T10:00:00" becomes "yyyy.7.9", because parseInt drops the
							// leading zeros. A value without "T" makes indexOf return -1, and
							// substring then throws.
							String startTimesub = startTime.substring(0, startTime.indexOf("T"));
							String timeYear=startTimesub.substring(0, 4);
							String timeMonth=new StringBuilder(String.valueOf(Integer.parseInt(startTimesub.substring(5, 7)))).toString();
							String timeDay=new StringBuilder(String.valueOf(Integer.parseInt(startTimesub.substring(8, 10)))).toString();
							startTime = new StringBuilder(String.valueOf(timeYear)).append(".").append(timeMonth).append(".").append(timeDay).toString();
						}
						
						String endTime = dxActivity.getEndDate();
						if(!TextUtils.isEmpty(endTime)){
							String endTimesub = endTime.substring(0, endTime.indexOf("T"));
							String timeYear=endTimesub.substring(0, 4);
							String timeMonth=new StringBuilder(String.valueOf(Integer.parseInt(endTimesub.substring(5, 7)))).toString();
							String timeDay=new StringBuilder(String.valueOf(Integer.parseInt(endTimesub.substring(8, 10)))).toString();
							endTime = new StringBuilder(String.valueOf(timeYear)).append(".").append(timeMonth).append(".").append(timeDay).toString();
						}
						
						// If a date is null, String.valueOf writes it as the text "null" on either
						// side of the dash.
						viewHolder.activityDetailTimeTextView.setText(new StringBuilder(String.valueOf(startTime)).append(" - ").append(endTime).toString());
						
						String overplusDays = dxActivity.getOverplusDays();
						if(!StringUtils.isEmpty(overplusDays)){
							viewHolder.daysTextView.setText(overplusDays);
						}
						
						String description = dxActivity.getUseDescription();
						if(!StringUtils.isEmpty(description)){
							viewHolder.useRuleTextView.setText(description);
						}else{
							viewHolder.useRuleTextView.setText("");
						}

						if(!StringUtils.isEmpty(description)){
							viewHolder.useRuleTextView.setText(description);
							// Text longer than 40 characters shows the arrow and opens the full
							// text in a dialog. Shorter text does not replace a listener left from
							// a recycled row.
							if(description.length() > 40){
								viewHolder.more_arr.setVisibility(View.VISIBLE);
								viewHolder.useRuleTextView.setOnClickListener(new DescriptionOnClickListener(description));
							}else{
								viewHolder.more_arr.setVisibility(View.GONE);
							}
						}else{
							viewHolder.more_arr.setVisibility(View.GONE);
							viewHolder.useRuleTextView.setText("");
						}
						if(DXLogUtil.DEBUG) DXLogUtil.v("useDescription =============  "+description);
	
						
						final int placeCount = dxActivity.getPlaceCount();
						// More than one place opens the branch list for this activity. Exactly one
						// reopens this activity for that merchant. Zero or less leaves the text
						// and listener as they were.
						if(placeCount > 1){
							viewHolder.subbranchMerchantTextView.setText("适用商户( 共"+placeCount+"家 )");
							viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									/**新增点击适用商户列表**/
									new NetWorkTask().execute(DXDealerDescribeActivity.this, 26, "clickPlaceListInActivityDetail", null);
									
									startActivity(new Intent(DXDealerDescribeActivity.this, SubbranchListActivity.class).putExtra("activityID", dxActivity.getId()));
								}
							});
						}else if(placeCount == 1){
							viewHolder.subbranchMerchantTextView.setText(merchantName);
							viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									startActivity(new Intent(DXDealerDescribeActivity.this, DXDealerDescribeActivity.class).putExtra("placeID", dxActivity.getMerchantID()));
								}
							});
						}

						// Claimed items hide the progress bar and the validity text. The validity
						// text is set again below when a description exists.
						if("5".equals(status)){
							viewHolder.progressBar.setVisibility(View.GONE);
							viewHolder.activityTimeTextView.setVisibility(View.GONE);
						}
						
						final int ruleType = dxActivity.getRuleType();
						if(DXLogUtil.DEBUG) DXLogUtil.v("ruleType ============= "+ruleType);
						// Rule types used here: 1 and 5 offer send-to-phone and collect, 2 offers
						// claim, and 4 offers cash back. Type 3 changes nothing.
						if(ruleType == 1 || ruleType == 5){//收藏or发短信
							viewHolder.statusLayout.setVisibility(View.VISIBLE);
							viewHolder.statusTextView.setVisibility(View.GONE);
							viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.VISIBLE);
							viewHolder.sendMobileTextView.setText("发到手机");
							viewHolder.collectTextView.setText("收藏");
						}else if(ruleType == 2){//领取
							viewHolder.statusLayout.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.GONE);
							// Once claimed (status "5"), a type 2 item offers only send-to-phone
							// instead of the claim button.
							if(!StringUtils.isEmpty(status) && status.equals("5")){
								viewHolder.statusTextView.setVisibility(View.GONE);
								viewHolder.sendMobileTextView.setText("发到手机");
								viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							}else{
								viewHolder.statusTextView.setVisibility(View.VISIBLE);
								// This label is replaced below for status "1" or "2".
								viewHolder.statusTextView.setText("领取优惠");
								viewHolder.sendMobileTextView.setVisibility(View.GONE);
								viewHolder.statusLayout.setVisibility(View.GONE);
							}
						}else if(ruleType == 3){
							
						}else if(ruleType == 4){//返利
							viewHolder.statusTextView.setVisibility(View.GONE);
							viewHolder.sendMobileTextView.setVisibility(View.VISIBLE);
							viewHolder.collectTextView.setVisibility(View.VISIBLE);
							viewHolder.sendMobileTextView.setText("申请返利");
							viewHolder.collectTextView.setText(R.string.str_btn_favorites);
						}
						
						String validDateDes = dxActivity.getValidDateDes();
						if(!StringUtils.isEmpty(validDateDes)){
							viewHolder.activityTimeTextView.setVisibility(View.VISIBLE);
							viewHolder.activityTimeTextView.setText(validDateDes);
						}else{
							viewHolder.activityTimeTextView.setText("");
							viewHolder.activityTimeTextView.setVisibility(View.INVISIBLE);
						}
						if(DXLogUtil.DEBUG) DXLogUtil.v(ruleType+"ruleType == validDateDes === "+validDateDes);
						
						final ViewHolder holder = viewHolder;
						viewHolder.sendMobileTextView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Send-to-phone opens the phone dialog for types 1 and 5 or any
								// item with status "5". Type 4 goes to cash back, or to login with
								// request code 2013.
								if(ruleType == 1 || ruleType == 5 || "5".equals(dxActivity.getStatus())){
									DXMember dxMember = cache.getCurrentDxMember();
									String mobile = null;
									if(dxMember != null){
										mobile = dxMember.getPhone();
									}
									if(DXLogUtil.DEBUG){
										DXLogUtil.v("mobile == "+mobile+",,, dxMember === "+dxMember);
									}
									// Kept in fields so the picked contact can be written into the
									// same field later. Both fields are reset when the dialog
									// closes.
									viewDailog =  inflater.inflate(R.layout.privilege_ticket_details_dialog, null);
									mobileEdit = (EditText)viewDailog.findViewById(R.id.privilege_ticket_details_dialog_edit);
									AlertDialog.Builder builder = new AlertDialog.Builder(DXDealerDescribeActivity.this);
									builder.setView(viewDailog);
									mobileEdit.requestFocus();
									mobileEdit.getSelectionEnd();
									final ImageView icon_pheon = (ImageView) viewDailog.findViewById(R.id.icon_pheon);
									icon_pheon.setOnClickListener(new View.OnClickListener() {  
										@Override  
										public void onClick(View v) {  
											// An empty field opens the contacts picker (request
											// code 10022). A non-empty field is cleared instead,
											// matching the clear icon set by the watcher.
											if(mobileEdit.getText().toString().trim().length()<1){  
												Uri uri = Uri.withAppendedPath(  
												Uri.parse("content://com.android.contacts"), "contacts"); //调用系统的手机通讯录  
												startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 10022);  
											}else{  
												mobileEdit.setText(""); 
											} 
										}  
									});
						
									// The watcher is attached before the saved phone number is
									// filled in below, so a prefilled number already switches the
									// icon to the clear icon.
									mobileEdit.addTextChangedListener(new TextWatcher() {
										
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count) {
											Drawable drawable = null;
											if(s !=null && s.length() > 0){
												drawable = getResources().getDrawable(R.drawable.icon_xa);
											}else{
												drawable = getResources().getDrawable(R.drawable.icon_blue_telephone);
											}
											icon_pheon.setImageDrawable(drawable);
										}
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										}
										@Override
										public void afterTextChanged(Editable s) {
										}
									});
									if(!StringUtils.isEmpty(mobile)){
										mobileEdit.setText(mobile);
									}
									mobileEdit.requestFocus();
									mobileEdit.getSelectionEnd();
									builder.setPositiveButton( "取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
												imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);   

												dialog.cancel();
												viewDailog = null;
											}
										});
									builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
									    	// The positive button is labelled "取消" (cancel) and
									    	// the negative one "发送" (send). Only a number that
									    	// matches the pattern closes the dialog here and
									    	// starts the send; a wrong or empty number shows a
									    	// toast.
									    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
											imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);   

									    	String mobile = mobileEdit.getText().toString().trim();
									    	if(!StringUtils.isEmpty(mobile)){
												// Eleven digits: 13 plus any digit, 15 plus any
												// digit but 4, or 180 and 185 to 189, then eight
												// more digits.
												String regularExpression = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
												if(mobile.matches(regularExpression)){
													dialog.cancel();
													viewDailog = null;
													actionType = 2;
													useMyActivity(dxActivity, actionType, mobile);
													// The buttons are hidden and progress is shown right
													// away, before any result of the send arrives.
													holder.collectTextView.setVisibility(View.GONE);
													holder.progressBar.setVisibility(View.VISIBLE);
													holder.statusTextView.setVisibility(View.GONE);
													holder.sendMobileTextView.setVisibility(View.GONE);
												}else{
													
													DXUtils.showToast(DXDealerDescribeActivity.this, "请输入正确的手机号码");
												}
											}else{
												DXUtils.showToast(DXDealerDescribeActivity.this, "手机号不能空");
											}
									    }
									});
									builder.create().show();
								}else if(ruleType == 4){
									// Records which row was tapped, because the result arrives
									// after this click returns.
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ========//返利======>>>>>>  "+currentID+",,,,,dxActivity.getMemberActivityId() === "+dxActivity.getMemberActivityId());
									if(isCheckMemberInfo()){
										gotoApplyForCashBack(dxActivity);
									}else{
										Intent intent = new Intent();
										intent.putExtra("requestCode",2013);
										ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2013);
									}
								}
							}
						});
						// A finished item hides the collect button and its progress, whatever the
						// rule type set above.
						if(dxActivity.isSucceed()){
							viewHolder.collectTextView.setVisibility(View.GONE);
							viewHolder.progressBar.setVisibility(View.GONE);
						}
						viewHolder.collectTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(isCheckMemberInfo()){
									// Action 3 means collect. A logged-out user goes to login with
									// request code 2017, and the collect runs only when login
									// reports type 1.
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ========//收藏======>>>>>>  "+currentID);
									actionType = 3;
									useMyActivity(holder, dxActivity, actionType, "");
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode",2017);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2017);
									/**设置强行登录监听**/
									setForcedLoginListener(new IForcedLoginListener() {
										@Override
										public void onLoginComplete(int type) {
											if(type == 1){
												currentID = galleryFlowAdapter.getItemId(position);
												if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ====onLoginComplete====//收藏======>>>>>>  "+currentID);
												actionType = 3;
												useMyActivity(holder, dxActivity, actionType, "");
											}
										}
									});
								}
							}
						});
						

						viewHolder.statusTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(isCheckMemberInfo()){
									// Action 1 means claim. A logged-out user goes to login with
									// request code 2016, and the claim runs only when login
									// reports type 2.
									currentID = galleryFlowAdapter.getItemId(position);
									if(DXLogUtil.DEBUG) DXLogUtil.v("currentID =======//领取======>>>>>>  "+currentID);
									actionType = 1;
									useMyActivity(holder, dxActivity, actionType, "");
								}else{
									Intent intent = new Intent();
									intent.putExtra("requestCode",2016);
									ActivityNavigate.startActivityForResult(DXDealerDescribeActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, 2016);
									/**设置强行登录监听**/
									setForcedLoginListener(new IForcedLoginListener() {
										@Override
										public void onLoginComplete(int type) {
											if(type == 2){
												currentID = galleryFlowAdapter.getItemId(position);
												if(DXLogUtil.DEBUG) DXLogUtil.v("currentID ====onLoginComplete===//领取======>>>>>>  "+currentID);
												actionType = 1;
												useMyActivity(holder, dxActivity, actionType, "");
											}
										}
									});
								}
								
							}
						});
						
						// Status "1" (expired) and "2" (all claimed) replace the action buttons
						// with a plain status label and the claimed count.
						if(!StringUtils.isEmpty(status)){
							if(status.equals("1") ||status.equals("2")){
								if(status.equals("2")){
									viewHolder.statusTextView.setText("已领光");
								}else if(status.equals("1")){
									viewHolder.statusTextView.setText("已过期");
								}
								viewHolder.activityUsedCountTextView.setVisibility(View.VISIBLE);
								String useNum = String.valueOf(dxActivity.getUsedCount());//绑定的使用张数
								// Whatever the count, it is written as text; zero shows as
								// "已有0人领取".
								if(!StringUtils.isEmpty(useNum)){
									viewHolder.activityUsedCountTextView.setText("已有"+useNum+"人领取");
								}
								viewHolder.statusLayout.setVisibility(View.GONE);
								viewHolder.collectTextView.setVisibility(View.GONE);
								viewHolder.progressBar.setVisibility(View.GONE);
								viewHolder.statusTextView.setVisibility(View.VISIBLE);
								viewHolder.statusTextView.setBackgroundResource(R.drawable.dialog_btn_bg);
								viewHolder.sendMobileTextView.setVisibility(View.GONE);
								// Clearing the listener has to come after the click listener set
								// above; otherwise an expired or fully claimed row would still
								// start a claim when tapped.
								viewHolder.statusTextView.setOnClickListener(null);
							}
						}
					}
				}
			}
			getDownloadImage().taskRestart();//在加载新数据后得调用该方法进行图片的加载
			return convertView;
		}
	}
}
