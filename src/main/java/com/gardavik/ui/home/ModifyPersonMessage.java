/*
 * Shows the signed-in member's cached profile (avatar, nick, city, gender, birthday, signature
 * and, when the member's isDaren flag is set, an extra description), lets the user edit it and
 * sends the changes when Save is pressed. Every edit calls isUpdate(false), or isUpdate(true) for
 * a new avatar, and the first such call enables the Save button. next() copies the widgets into
 * the string fields through modifyMemberInfo(). It then either uploads the avatar first and sends
 * the profile once bindData gets the upload result (tag 2007), or sends the profile straight away
 * with tag 153. Network replies come back through bindData, keyed by integer tag, and a save reply
 * closes the screen with RESULT_OK.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.model.CityByProvinceList;
import com.gardavik.model.DXChangeMemberAvatar;
import com.gardavik.model.DXCity;
import com.gardavik.model.DXCityList;
import com.gardavik.model.DXMember;
import com.gardavik.model.PhoneValidateCode;
import com.gardavik.model.Province;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.ui.CitySelectActivity;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.widget.picker.adapter.AbstractWheelTextAdapter;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.image.ImageUtil;
import com.gardavik.util.listener.InsertionPictureOnFinishListener;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改个人信息
 */
public class ModifyPersonMessage extends DXActivity implements InsertionPictureOnFinishListener 
{
	/***刷新个人设置********/
	public static final int REFRESH_PERSONAL_SETTING_CODE = 102;
	private RelativeLayout ltItemHead;
	private RelativeLayout ltItemNick;
	private RelativeLayout ltItemCity;
	private RelativeLayout ltItemGender;
	private RelativeLayout ltItemSignature;
	/**
	 * Read from the cache in initSettingItems; its id is also sent with every avatar upload.
	 */
	DXMember currentDxMember;
	private Dialog logoutDialog;
	private ThirdPartyMember thirdPartyMember;
	/**
	 * Filled by bindData for tag 115; showCityActivity does nothing while this is still null.
	 */
	private DXCityList cityList = null;
	/**
	 * 0 means male and 1 female, set from the stored gender and from the gender dialog.
	 */
	private int genderPosition = 0;
	private CountryAdapter countryAdapter = null;
	private String[] genders = { "男", "女" };
	/**
	 * String form of the chosen city id; stays "" when the cached member has no city and none is
	 * picked.
	 */
	private String cityId = "";
	private ImageView ivhead;
	/**
	 * nick, gender, birthdayValue and sign hold the values that modifyMemberInfo reads from the
	 * widgets and next() sends.
	 */
	private String nick = "";
	private String gender = "";
	private String birthdayValue = "";
	private String sign = "";
	private String signature = "";
	private EditText etSign;
	private String sex = "";
	private TextView tvbirthday;
	private TextView txt_city;
	private EditText txt_nick;
	/**
	 * Path returned by the crop screens; a non-empty path together with a yunSave makes next()
	 * start an upload.
	 */
	private String cacheImagePath = ""; 
	/**
	 * Time of the last accepted Save press. Setting it at creation means Save is ignored for the
	 * first 3 seconds after the screen opens.
	 */
	private long mOnClickIntervalTime = System.currentTimeMillis();// 点击间隔时间
	private boolean mOnClickState = true;// 是否可以保存
	private RelativeLayout birthday;
	/**
	 * isUpdate marks a change to any field, and isUpdateHead a new avatar. Each flips to true only
	 * once and nothing resets it.
	 */
	private boolean isUpdate = false;
	private boolean isUpdateHead = false;
	/**
	 * Encoded bytes of the new avatar; bindData stores the returned member in the cache only when
	 * this is set.
	 */
	private byte[] mImageBytes;
	private boolean isOk = false;
	/**
	 * Comes from the intent. When true, the signature box is filled and focused instead of showing
	 * a hint.
	 */
	private boolean isRealSign = false;
	private RelativeLayout darenLayout;
	private RelativeLayout darenDescriptionLayout;
	private EditText etDarenDescription;
	private boolean isDaren =false;
	private String darenDescription = "";
	YunSave yunSave;
	/**
	 * Counts failed uploads; a retry is started only while the count is below 3, so three failures
	 * in a row end the retries.
	 */
	int uploadRetryCount = 0;
	int currentYear=0;
	int currentMonth =0;
	int currentDay=0;
    /**
     * Request code for ClipPictureActivity, matched again in onActivityResult.
     */
    public final int PICTURE_ROTATE_MESSAGE = 2005;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		setTopTitle(R.string.str_person_message);
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText(R.string.btn_save);
		changeNextImage(R.drawable.btn_blue_normal);
		// Save starts disabled and grey; isUpdate turns it white and enables it after the first
		// edit.
		btn_next.setEnabled(false);
        btn_next.setTextColor(getResources().getColor(R.color.gray));
		// init must run first because it reads the intent extras that initSettingItems uses.
		// initComponents must bind the views before initSettingItems fills them.
		init();
		initComponents();
		initSettingItems();
		
	}
	private void initComponents() 
	{
		ltItemHead = (RelativeLayout) findViewById(R.id.head);
		ltItemHead.setOnClickListener(listener);
		ivhead = (ImageView) findViewById(R.id.ivhead);
		ltItemNick = (RelativeLayout) findViewById(R.id.nick);
		// The nick box shares the click listener, but its id has no case in the switch, so a click
		// on it falls through to default.
		EditText et =	(EditText) findViewById(R.id.txt_nick);
		et.setOnClickListener(listener);
		ltItemNick.setOnClickListener(listener);
		ltItemCity = (RelativeLayout) findViewById(R.id.city);
		ltItemCity.setOnClickListener(listener);
	    ltItemGender = (RelativeLayout) findViewById(R.id.gender);
		ltItemGender.setOnClickListener(listener);
		ltItemSignature = (RelativeLayout) findViewById(R.id.signature);
		ltItemSignature.setOnClickListener(listener);
		birthday = (RelativeLayout) findViewById(R.id.birthday);
		birthday.setOnClickListener(listener);
		etDarenDescription= (EditText) findViewById(R.id.daren);
        darenLayout =  (RelativeLayout) findViewById(R.id.daren_layout);
        darenDescriptionLayout =  (RelativeLayout) findViewById(R.id.daren_description);
        txt_city = (TextView)findViewById(R.id.txt_city);
        txt_nick = (EditText)findViewById(R.id.txt_nick);
        tvbirthday = (TextView)findViewById(R.id.txt_birthday);
        txt_nick.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 滑动EditText时隐藏软键盘
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txt_nick.getWindowToken(), 0);
				}
				// Returning false lets the EditText still handle the touch itself (cursor,
				// scrolling); only the keyboard is hidden while dragging.
				return false;
			}
		});   
        final TextView countText = (TextView)this.findViewById(R.id.sendcomment_word_count);
        etSign = (EditText)this.findViewById(R.id.sendcomment_comment);
        etSign.addTextChangedListener(new TextWatcher()
        {
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Remaining characters out of 40. For example, 45 typed characters give -5, and a
				// negative value makes next() stop before sending.
				num = 40 - s.toString().length();
				countText.setText(""+num);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			public void afterTextChanged(Editable s) 
			{
			}
		});

	}
	
	/**
	 * Kept up to date by the signature watcher and read by next() and modifyMemberInfo.
	 */
	private int num;
	private View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.head:
				// After starting the tag-26 task, the picture dialog opens and this activity is
				// registered so that onAddImageFinish receives the chosen image.
				new NetWorkTask().execute(ModifyPersonMessage.this,
						Integer.valueOf(26), "changeMemberAvatar", null);
				HiddenSoftKeyboard();
				showDialog(INSERT_PICTURE_DIALOG);
				setOnFinishListener(ModifyPersonMessage.this);
				break;
			case R.id.city:
				// Starts the city request again, but showCityActivity uses whatever list is
				// already held, so a tap before tag 115 returns opens nothing.
				getCityByProvinceList();				
				if (etSign != null) {
					hideKeyboard(etSign);
				}
				// Save is enabled even if the user leaves the city screen without choosing.
				isUpdate(false);
				showCityActivity();
				break;
			case R.id.signature:
				break;
			case R.id.synchronize:
				startActivity(new Intent(ModifyPersonMessage.this,
						SynchronizingSettingActivity.class));
				break;
			case R.id.birthday:
				isUpdate(false);
				if (etSign != null) {
					hideKeyboard(etSign);
				}
				showDate();
				break;
			case R.id.gender:
				isUpdate(false);
				selectGender();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) 
			{
			// Request code 3: loads the image at the returned path. It is shown only when the
			// intent has extras and the bitmap decoded, then encoded as PNG for mImageBytes.
			case 3: {
				cacheImagePath = data.getStringExtra("url"); 
				Bitmap headbmp = ImageUtil.getImgCacheFromLocal2Bitmap(cacheImagePath);
				Bundle extras = data.getExtras();
				if (extras != null && headbmp!=null) 
				{
					ivhead.setImageBitmap(headbmp);
					isUpdate(true);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					headbmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					mImageBytes = baos.toByteArray();
					try {
						baos.close();
					} catch (IOException e) {
						if (DXLogUtil.DEBUG) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
			// Result of ClipPictureActivity: the cropped image is shown and encoded as JPEG.
			// isUpdate(true) makes next() take the upload path.
			case PICTURE_ROTATE_MESSAGE:
			{
				cacheImagePath = data.getStringExtra("url");
				Bitmap bitmap = 	 ImageUtil.getImgCacheFromLocal2Bitmap(cacheImagePath);
				if(bitmap != null)
				{
					ivhead.setImageBitmap(bitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					mImageBytes = baos.toByteArray();
					isUpdate(true);
				}
				break;
			}
			// Result of the city screen opened by showCityActivity; the chosen DXCity supplies
			// both the id sent and the name shown.
			case 103:
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					DXCity dxCity = (DXCity) bundle.get("DXCity");
					if(dxCity != null)
					{
						cityId = String.valueOf(dxCity.getId());
						txt_city.setText(dxCity.getName());
					}
				}
				break;
			}
			default:
				break;
			}

		}

	}
	private void initSettingItems() 
	{
		// With no cached member, the form stays empty and none of the watchers below are attached.
		currentDxMember = cache.getCurrentDxMember();
		if (currentDxMember != null) 
		{
			if (isRealSign) 
			{
				etSign.setText(currentDxMember.getSign());
				etSign.requestFocus();
				etSign.setSelection(etSign.length());
			}
			else
			{
				etSign.setHint("写一句您喜欢的话做签名吧");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("editText.getHint() ===  "+ etSign.getHint().toString());;
				}
				// 添加焦点改变监听
				etSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) 
					{
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("editText.getHint() ==setOnClickListener=  "+ etSign.getHint().toString());
						}
						if(!TextUtils.isEmpty(etSign.getHint().toString()))
						{
							etSign.setHint("");
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
						else if(TextUtils.isEmpty(etSign.getText().toString()))
						{
							etSign.setHint("写一句您喜欢的话做签名吧");
							hideKeyboard(etSign);
						}
					}
				});
			}
			String img = currentDxMember.getImage();
			if (DXLogUtil.DEBUG)
				DXLogUtil.e("======imageUrl======" + img);
			// Queues the avatar download into ivhead, then restarts the loader so the task runs.
			getDownloadImage().addTask(img,ivhead);
			getDownloadImage().taskRestart();
			txt_nick.setText(currentDxMember.getNick());
			// The watcher is attached after setText above, so filling the box does not enable
			// Save. Clearing the nick to empty does not mark a change either.
			txt_nick.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				   if (!StringUtils.isEmpty(txt_nick.getText())) 
					{
						isUpdate(false);
					}
				}
			});
			// A missing city, or one without a name, shows "未选择". A nameless city still keeps its
			// id in cityId.
			DXCity city = currentDxMember.getCity();
			if (city != null) 
			{
				if (!StringUtils.isEmpty(city.getName())) 
				{
					txt_city.setText(city.getName());	
				}
				else
				{
					txt_city.setText("未选择");
				}
				
				cityId = String.valueOf(city.getId());
			}
			else
			{
				txt_city.setText("未选择");
			}
			// "1" is male; any other non-empty value is female. An empty gender leaves the label
			// untouched, and the icon is set but hidden.
			String gender = currentDxMember.getGender();
			if (!TextUtils.isEmpty(gender)) 
			{
				Drawable sexIconId;
				if ("1".equals(gender)) {
					sex = getString(R.string.str_male);
					sexIconId = getResources().getDrawable(
							R.drawable.man_icon);
					genderPosition = 0;
				} else {
					sex = getString(R.string.str_female);
					sexIconId = getResources().getDrawable(
							R.drawable.women_icon);
					genderPosition = 1;
				}
				((TextView) findViewById(R.id.txt_gender))
						.setText(sex);
				ImageView icon = (ImageView) findViewById(R.id.sex_icon);
				icon.setImageDrawable(sexIconId);
				icon.setVisibility(View.GONE);
				
			}
			// Runs after the first isRealSign block, so when isRealSign is true the box ends up
			// holding the intent's "signature" extra rather than the member's stored sign.
			if (isRealSign) 
			{
				etSign.setText(signature);
				etSign.requestFocus();
				etSign.setSelection(etSign.length());
			}
			else
			{
				etSign.setHint("写一句您喜欢的话做签名吧");
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("editText.getHint() ===  "+ etSign.getHint().toString());;
				}
				// 添加焦点改变监听
				etSign.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) 
					{
						if (DXLogUtil.DEBUG) {
							DXLogUtil.v("editText.getHint() ==setOnClickListener=  "+ etSign.getHint().toString());
						}
						if(!TextUtils.isEmpty(etSign.getHint().toString()))
						{
							etSign.setHint("");
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
						}
						else if(TextUtils.isEmpty(etSign.getText().toString()))
						{
							etSign.setHint("写一句您喜欢的话做签名吧");
							hideKeyboard(etSign);
						}
					}
				});
			}	
			
			// Attached after the signature text is filled, so the initial fill does not count as
			// an edit.
			etSign.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				   
					if ( ((EditText) findViewById(R.id.sendcomment_comment)).getText() !=null && 
					(!"".equals(((EditText) findViewById(R.id.sendcomment_comment)).getText()))) 
					{
						isUpdate(false);
					}
				}
			});
			
			etDarenDescription.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				   
					if (!StringUtils.isEmpty(etDarenDescription.getText())) 
					{
						isUpdate(false);
					}
				}
			});
			// The birthday is shown as stored. modifyMemberInfo later tries to read it in the 年月日
			// form and sends the raw text if that fails.
			tvbirthday.setText(currentDxMember.getBirthday());
			isDaren = currentDxMember.isDaren();
			// The description row and its text appear only for members with the daren flag set.
			if (isDaren) 
			{
				darenLayout.setVisibility(View.VISIBLE);
				darenDescriptionLayout.setVisibility(View.VISIBLE);
				etDarenDescription.setText(currentDxMember.getDarenDescript());
			}
		}
	}
	protected void back() 
	{
		String fromTag = getIntent().getStringExtra("from");
		// An intent extra "from" equal to "homepage" makes leaving return RESULT_OK, as does isOk.
		if("homepage".equals(fromTag))
		{
			setResult(RESULT_OK);
		}
		if (isOk) 
		{
			setResult(RESULT_OK);
		}
		HiddenSoftKeyboard();
		finish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While the base dialog is showing, Back goes to the default handling so it closes the
			// dialog. Otherwise Back leaves the screen the same way back() does.
			if(dialog.isVisible())
			{
				return super.onKeyDown(keyCode, event);
			}
			String fromTag = getIntent().getStringExtra("from");
			if("homepage".equals(fromTag))
			{
				setResult(RESULT_OK);
			}		
			if (isOk) 
			{
				setResult(RESULT_OK);
			}
			HiddenSoftKeyboard();
			finish();
		}
		// Any other key, and Back after finish(), is reported as not consumed.
		return false;
	}
	protected View getCenterView() {
		// The base activity places this layout as the screen body.
		return inflater.inflate(R.layout.modify_person_message, null);
	}
	protected void next() 
	{
		// Throttle: with the last accepted press at t=0, a press at 1500 ms is ignored and leaves
		// the timestamp alone, and a press at 3200 ms is accepted and becomes the new reference.
		if((System.currentTimeMillis() - mOnClickIntervalTime)<3000)
		{
			mOnClickState = false;
		}
		else
		{
			mOnClickState = true;
			mOnClickIntervalTime = System.currentTimeMillis();
		}	
		if (mOnClickState)
		{
			if (isUpdateHead) 
			{
				// Upload settings are fetched only when the avatar changed; a yunSave left over
				// from an earlier press stays in the field.
				yunSave = DXUtils.yunSaveData(false);
			}
			modifyMemberInfo();
			// modifyMemberInfo has already shown the message; an empty nick or more than 40
			// signature characters stops here before the progress dialog.
			if (TextUtils.isEmpty(nick) || (etSign != null && num < 0))
			{
				return;
			}
            showDialog(DIALOG_PROGRESS_ID);
            // The upload's result arrives in bindData as tag 2007, which sends the profile with
            // the new image address.
            if (!StringUtils.isEmpty(cacheImagePath) && yunSave!=null) 
            {
            	new UploadImageTask().execute(ModifyPersonMessage.this, Integer.valueOf(2007),cacheImagePath,String.valueOf(currentDxMember.getId()),yunSave);
			}
            // Without an avatar change, the profile goes out at once with tag 153. With one, this
            // is skipped and the profile waits for the upload result.
            if(isUpdate && !isUpdateHead)
            {
                new HomeNetWorkTask().execute(this, Integer.valueOf(153), nick, cityId, gender,
    					birthdayValue, sign, "", "", dxHandler, "", "",darenDescription,"","",1);
    			
    			new NetWorkTask().execute(ModifyPersonMessage.this,
    					Integer.valueOf(26), "modifyDXMemberInfo", null);
    			if (isDaren && !StringUtils.isEmpty(darenDescription))
    	        {
    	        	 new NetWorkTask().execute(ModifyPersonMessage.this,
        					Integer.valueOf(26), "setDarenDes", null);
    	        }
            }
		}
	}
	public void modifyMemberInfo()
	{

		// Copies the widgets into the fields that next() sends. An empty nick only shows a dialog
		// and leaves the other fields as they were.
		nick = txt_nick.getText().toString();
		if (TextUtils.isEmpty(nick)) 
		{
			DXUtils.showMessageDialog("", "", "昵称不能为空", "",dxHandler);
		}
		else
		{
			String genderValue = ((TextView) findViewById(R.id.txt_gender)).getText().toString();
		    // Maps the label to the value sent: "男" becomes "1" and "女" becomes "0". Any other
		    // label leaves gender as it was, which is "" at first.
		    if(genderValue.equals("男"))
			{
			    gender = "1";
			}
		    else if (genderValue.equals("女")) 
			{
		    	gender = "0";		    	
			}
		    String birthValue = tvbirthday.getText().toString();
		    if (birthValue!=null && !"".equals(birthValue))
		    {
				try 
				{
					// Turns the picker's text into ISO form. For example, "1990年5月3日" parses to
					// that date and is sent as "1990-05-03". Unparsable text is sent unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					Date date = sdf.parse(birthValue);
					sdf = new SimpleDateFormat("yyyy-MM-dd");
		            birthdayValue = sdf.format(date);			
				} 
				catch (Exception e) 
				{
						birthdayValue = birthValue;
						birthdayValue = tvbirthday.getText().toString();
					    if (DXLogUtil.DEBUG) 
				    	{
							e.printStackTrace();
						}
				}
			}
		    if (etSign != null) 
		    {
				if(num < 0)
				{
					// The sign and description are not read in this case, and next() sends
					// nothing.
					DXUtils.showToast(ModifyPersonMessage.this, "已经超出规定的字数，请在40字符内输入");
				}
				else
				{
	                sign = etSign.getText().toString().trim();
	                darenDescription = etDarenDescription.getText().toString().trim();
	                HiddenSoftKeyboard();
				}
			}	
		    
		     
		}    
	}
	/**
	 * 选择性别对话框
	 * */
	private void selectGender() 
	{
		// The list items come from genders, so "which" 0 is male and 1 is female. Only the label
		// changes here; modifyMemberInfo turns it into the value sent.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(genders,
				new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					    if (which==0) 
					    {
					    	genderPosition = 0;
						}
					    else if (which==1) 
					    {
					    	genderPosition = 1;
						}
						if (String.valueOf(genderPosition).equals("0")) {
							sex = getString(R.string.str_male);
							genderPosition = 0;
						} else {
							sex = getString(R.string.str_female);
							genderPosition = 1;
						}

						((TextView) findViewById(R.id.txt_gender))
								.setText(sex);
					}
				}).create().show();
	}

	/**
	 * The "isRealSign" extra defaults to false, and the city request starts before any view is
	 * bound.
	 */
	private void init() 
	{
		signature = getIntent().getStringExtra("signature");
		isRealSign = getIntent().getBooleanExtra("isRealSign", false);
		getCityByProvinceList();
	}

	private void HiddenSoftKeyboard() {
		// Does nothing when no view has focus, because there is no window token to hide the
		// keyboard from.
		View focusView = ModifyPersonMessage.this.getCurrentFocus();
		if (focusView == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				focusView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void bindData(int tag, Object object) 
	{
		// Results that arrive after the activity is destroyed are dropped.
		if(!super.hasDetroy())
		{
			super.bindData(tag, object);
			// Tag 115 holds the city list for showCityActivity; a null or other object leaves the
			// previous list in place.
			if (tag == 115) 
			{
				if (object != null && object instanceof DXCityList) 
				{
					cityList = (DXCityList) object;
				}
				dxHandler.sendEmptyMessage(5);
			}
			else if (tag == 118) 
			{
				if (object instanceof Boolean) {
					Boolean rs = (Boolean) object;
				}
				dxHandler.sendEmptyMessage(5);
			}
			else if(tag == 151)
			{
				if (object != null && object instanceof CityByProvinceList) 
				{
					CityByProvinceList cityByProvinceList =  (CityByProvinceList) object;
					if (cityByProvinceList != null && cityByProvinceList.getListProvince() != null && cityByProvinceList.getListProvince().size()>0) 
					{
						listProvince = cityByProvinceList.getListProvince();
						countryAdapter = new CountryAdapter(this);
						countryAdapter.setData(listProvince);
					}
				}
				dxHandler.sendEmptyMessage(5);
			}
			else if (tag == 153 || tag == 11) 
			{				
				if (mImageBytes != null)
				{
					if (object != null && object instanceof DXChangeMemberAvatar)
					{
						DXChangeMemberAvatar member = (DXChangeMemberAvatar) object;
						cache.setCurrentDxMember(member.getDxMember());
					}
				}
				DXUtils.showToast(ModifyPersonMessage.this, R.string.str_save_success);
				setResult(RESULT_OK);
				finish();
				dxHandler.sendEmptyMessage(5);
			}
			else if (tag == 164) 
			{
				if(object instanceof PhoneValidateCode)
				{
					PhoneValidateCode code = (PhoneValidateCode)object;
				}
				dxHandler.sendEmptyMessage(5);
			}
			else if (tag == 2007) 
			{
				if(object!=null)
            	{	
					String imagePath = new StringBuilder(String.valueOf(yunSave.getYunSaveAddress())).append((String)object).toString();
					if (isUpdateHead) 
					{
						// Same request as the direct save in next(), plus the uploaded image URL.
						new HomeNetWorkTask().execute(this, Integer.valueOf(153), nick, cityId, gender,
							birthdayValue, sign, "", "", dxHandler, "", "",darenDescription,
							imagePath,"",Integer.valueOf(1));
						DXUtils.addAddRecord(ModifyPersonMessage.this, "modifyDXMemberInfo", null);
					}
					else
					{
						setResult(RESULT_OK);
						finish();
					}
				}
            	else 
				{
            		uploadRetryCount++;
            		if (uploadRetryCount < 3) 
            		{
                		DXUtils.showToast(getApplicationContext(), "上传图片失败" + "");
            			new UploadImageTask().execute(this, Integer.valueOf(2007),cacheImagePath,String.valueOf(currentDxMember.getId())
            					,yunSave);
					}
				}
			}
			
		}
		
	}

	private ArrayList<Province> listProvince;

	/**
	 * Wheel adapter over the province list. setData must run before the wheel asks for its count,
	 * because items starts out null.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		// 省份列表
		private ArrayList<Province> items;

		protected CountryAdapter(Context context) {
			super(context, R.layout.country_wheel_select, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
		}

		public void setData(ArrayList<Province> items) {
			this.items = items;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Each wheel row shows its province's name.
			return items.get(index).getName();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Clears view and dialog references after the base class has finished its own teardown.
		super.onDestroy();
		if (ltItemHead != null) {
			ltItemHead = null;
		}
		if (ltItemNick != null) {
			ltItemNick = null;
		}
		if (ltItemCity != null) {
			ltItemCity = null;
		}
		if (ltItemGender != null) {
			ltItemGender = null;
		}
		if (ltItemSignature != null) {
			ltItemSignature = null;
		}
		if (logoutDialog != null) {
			logoutDialog = null;
		}

		if (thirdPartyMember != null) {
			thirdPartyMember = null;
		}
	}
	
	public void showCityActivity()
	{
		// Passes the loaded city list to CitySelectActivity; its choice returns with request code
		// 103.
		if (cityList != null) {
			Intent intent = new Intent(this, CitySelectActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("citylist", cityList);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 103);

		}
	}
	
	private void showDate(){				
	     // The picker opens on today's date, not on the stored birthday.
	     Calendar c = Calendar.getInstance();
	     int year = c.get(Calendar.YEAR);
	     int monthOfYear =c.get(Calendar.MONTH);
	     int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	 	DatePickerDialog datePick = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
	 		
	 		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
 				// DatePicker months are zero-based, so March 7, 2000 arrives as monthOfYear 2 and
 				// is shown as "2000年3月7日", with no zero padding.
 				tvbirthday.setText(new StringBuilder().append(year).append("年").append(monthOfYear+1).append("月").append(dayOfMonth).append("日").toString());
	 		}
	 	}, year, monthOfYear, dayOfMonth);
	 	
	 	datePick.show();
	 
	}

	@Override
	public void onAddImageFinish(Uri uri, Bitmap bitmap) 
	{
		// Only the URI is used; the picked bitmap is ignored, and a null URI does nothing.
		if(uri!=null)
		{			
			Intent intent = new Intent(this, ClipPictureActivity.class);
			intent.putExtra("imageUrl", uri.toString());
			intent.putExtra("from", "modifyPersonMessage");
			startActivityForResult(intent, PICTURE_ROTATE_MESSAGE);
		}	
	}

	public void getCityByProvinceList()
	{
		// A progress dialog is shown, and the city list arrives later in bindData as tag 115.
		showDialog(DIALOG_PROGRESS_ID);
		new NetWorkTask().execute(this, Integer.valueOf(115), dxHandler);
	}
	
	private void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		   imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Each kind of change enables Save only on its first occurrence; later calls find the flag
	 * already set and do nothing.
	 */
	private void isUpdate(boolean isHead)
	{
		if (isHead) 
		{
			if (isUpdateHead == false) 
			{
				isUpdateHead = true;
				if (isUpdateHead) 
				{
					changeNextImage(R.drawable.btn_blue_normal);
        			btn_next.setTextColor(getResources().getColor(R.color.white));
        			btn_next.setEnabled(true);
				}				
			}
		}
		else
		{
			if (isUpdate == false) 
			{
				isUpdate = true;
				if (isUpdate) 
				{
					changeNextImage(R.drawable.btn_blue_normal);
        			btn_next.setTextColor(getResources().getColor(R.color.white));
        			btn_next.setEnabled(true);
				}				
			}
		}
		
	}
}
