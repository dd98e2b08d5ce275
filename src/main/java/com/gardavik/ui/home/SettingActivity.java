/*
 * Drives the personal settings screen: it reads the current member from the shared cache and shows
 * either a logged-in menu or a logged-out menu with a login button. Local switches flip a
 * preference, swap the check-box drawable and log an event named after the switch with "1" or "0".
 * The two server-backed switches flip at once and are confirmed or rolled back when bindData
 * receives the result. Screens opened for a result come back through onActivityResult, which
 * reloads the member from the cache and redraws. Logout clears the cache and rebuilds the menu
 * with a null member.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.ChangeMemberIsOpenSearch;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.TrunkActivity;
import com.gardavik.ui.user.RegisterVerificationCodeActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;

public class SettingActivity extends TrunkActivity {

	/**
	 * Null whenever no member is logged in; initComponent and initSettingItems choose their branch
	 * on this, and logout sets it back to null.
	 */
	private DXMember currentDxMember;
	/**
	 * Stays -1 and the nick stays empty until a member is loaded; initSettingItems refreshes both
	 * from currentDxMember.
	 */
	private long memberId = -1;
	private String memberNick = "";
	private ImageView ivhead;
	/**
	 * Used as both the request code and an intent extra for the login screen, and also accepted as
	 * a result code in onActivityResult.
	 */
	private final int REQUEST_CODE_USE_COUPON = 2012;
	private final int REFRESH_COMMENT_REQUEST_CODE = 2011;
	private final int REQUEST_CODE_NEW = 10001;
	public static final int REFRESH_PERSONAL_SETTING_CODE = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeBackImage(R.drawable.btn_icon_9grids);
		hideNextBtn();
		

		setTitle(getResources()
				.getString(R.string.btn_personal_setting));

		// With no cache or no cached member, currentDxMember stays null and initComponent builds
		// the logged-out layout.
		if (cache != null) {
			currentDxMember = cache.getCurrentDxMember();
			if (currentDxMember != null) {
				memberId = currentDxMember.getId();

				memberNick = currentDxMember.getNick();
			}
		}

		initComponent(currentDxMember);
	}

	/**
	 * Runs on create, after a login result and after logout, so every branch sets visibility and
	 * listeners again rather than relying on the previous state.
	 */
	private void initComponent(DXMember currentDxMember) {
		RelativeLayout ltItemHead = (RelativeLayout) findViewById(R.id.head);
		RelativeLayout my_photo = (RelativeLayout) findViewById(R.id.my_photo);
		RelativeLayout my_privilage = (RelativeLayout) findViewById(R.id.my_privilage);
		RelativeLayout last_browse = (RelativeLayout) findViewById(R.id.last_browse);
		RelativeLayout synchronize = (RelativeLayout) findViewById(R.id.synchronize);
		RelativeLayout my_account = (RelativeLayout) findViewById(R.id.my_account);
		RelativeLayout notification_message = (RelativeLayout) findViewById(R.id.notification_message);
		RelativeLayout inthecity_guest = (RelativeLayout) findViewById(R.id.inthecity_guest);
		RelativeLayout findFriend = (RelativeLayout) findViewById(R.id.findFriend);
		RelativeLayout myWallet = (RelativeLayout) findViewById(R.id.myWallet);
		RelativeLayout not_login_my_privilage = (RelativeLayout) findViewById(R.id.not_login_my_privilage);
		Button logout = (Button) findViewById(R.id.logout);
		Button login = (Button) findViewById(R.id.login);
		RelativeLayout pass_set = (RelativeLayout) findViewById(R.id.pass_set);
		View viewPasspet = findViewById(R.id.view);
		// Hidden here, then set INVISIBLE in the logged-out branch; this spacer differs between
		// the two layouts.
		viewPasspet.setVisibility(View.GONE);
		RelativeLayout im_notification_message_1 = (RelativeLayout) findViewById(R.id.im_notification_message_1);
		RelativeLayout im_notification_message_2 = (RelativeLayout) findViewById(R.id.im_notification_message_2);
		im_notification_message_1.setVisibility(View.GONE);
		im_notification_message_2.setVisibility(View.GONE);
		pass_set.setBackgroundResource(R.drawable.list_normal);
		pass_set.setPadding(15, 0, 10, 0);

		// Logged-in layout: most rows get the shared listener; some, such as last_browse and
		// notification_message, get it but stay hidden.
		if (currentDxMember != null) {
			ltItemHead.setOnClickListener(onClickListener);
			ltItemHead.setVisibility(View.VISIBLE);
			// The avatar view is looked up only here; initSettingItems later queues the member
			// image into it.
			ivhead = (ImageView) findViewById(R.id.ivhead);

			my_photo.setOnClickListener(onClickListener);
			my_photo.setVisibility(View.VISIBLE);
			
			my_privilage.setOnClickListener(onClickListener);
			my_privilage.setVisibility(View.VISIBLE);
			not_login_my_privilage.setVisibility(View.GONE);
			
			last_browse.setOnClickListener(onClickListener);
			last_browse.setVisibility(View.GONE);
			

			my_account.setOnClickListener(onClickListener);
			my_account.setVisibility(View.VISIBLE);

			synchronize.setOnClickListener(onClickListener);
			synchronize.setVisibility(View.VISIBLE);

			notification_message.setOnClickListener(onClickListener);
			notification_message.setVisibility(View.GONE);
			

			inthecity_guest.setOnClickListener(onClickListener);
			findFriend.setOnClickListener(onClickListener);
			myWallet.setOnClickListener(onClickListener);

			myWallet.setVisibility(View.VISIBLE);
			inthecity_guest.setVisibility(View.GONE);
			findFriend.setVisibility(View.GONE);

			// 消息通知 -------start
			final ImageView sb_notification_message_1 = (ImageView) findViewById(R.id.sb_notification_message_1);
			// Both IM rows read and write the same preference; each click handler only redraws its
			// own icon.
			if (pref.getIMNotificationMessage()) {
				sb_notification_message_1
						.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);

			} else {
				sb_notification_message_1.setBackgroundResource(R.drawable.dialog_kuang);
			}

			final ImageView sb_notification_message_2 = (ImageView) findViewById(R.id.sb_notification_message_2);
			if (pref.getIMNotificationMessage()) {
				sb_notification_message_2
						.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);

			} else {
				sb_notification_message_2.setBackgroundResource(R.drawable.dialog_kuang);
			}
			
			im_notification_message_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The event tag carries the new state: "0" when switching off, "1" when
					// switching on.
					ArrayList<String> listTag = new ArrayList<String>();
					if (pref.getIMNotificationMessage()) {
						listTag.add("0");
						pref.setIMNotificationMessage(false);
						sb_notification_message_1.setBackgroundResource(R.drawable.dialog_kuang);
					} else {
						listTag.add("1");
						pref.setIMNotificationMessage(true);
						sb_notification_message_1
								.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
					}

					DXUtils.addAddRecord(SettingActivity.this,"selectRecvImMessage",listTag);
				}
			});

			im_notification_message_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> listTag = new ArrayList<String>();
					if (pref.getIMNotificationMessage()) {
						listTag.add("0");
						pref.setIMNotificationMessage(false);
						sb_notification_message_2.setBackgroundResource(R.drawable.dialog_kuang);
					} else {
						listTag.add("1");
						pref.setIMNotificationMessage(true);
						sb_notification_message_2
								.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
					}

					DXUtils.addAddRecord(SettingActivity.this,"selectRecvImMessage",listTag);
				}
			});

			// ---------end

			//是否显示同城客人
			inthecityGuest = (ImageView) findViewById(R.id.sb_inthecity_guest);
			// The local flag starts from the member's stored value and is what the click handler
			// flips before the server confirms.
			if (currentDxMember.isShowSameLive()) {
				isInthecityGuest = true;
				inthecityGuest.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
			} else {
				isInthecityGuest = false;
				inthecityGuest.setBackgroundResource(R.drawable.dialog_kuang);
			}

			// Same pattern as the same-city switch: the local flag mirrors the member's search
			// setting so a failed update can restore it.
			sb_findFriend = (ImageView) findViewById(R.id.sb_findFriend);
			if (currentDxMember.isOpenSearch()) {
				isFindFriend = true;
				sb_findFriend
						.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
			} else {
				isFindFriend = false;
				sb_findFriend.setBackgroundResource(R.drawable.dialog_kuang);
			}

			logout.setOnClickListener(onClickListener);
			logout.setVisibility(View.VISIBLE);
			login.setVisibility(View.GONE);
		} else {
			// Logged-out layout: member-only rows are hidden and only login and the not-logged-in
			// privilege row get listeners.
			ltItemHead.setVisibility(View.GONE);
			my_photo.setVisibility(View.GONE);
			my_privilage.setVisibility(View.GONE);
			last_browse.setVisibility(View.GONE);
			synchronize.setVisibility(View.GONE);
			inthecity_guest.setVisibility(View.GONE);
			findFriend.setVisibility(View.GONE);
			
			myWallet.setVisibility(View.GONE);

			my_account.setVisibility(View.GONE);
			notification_message.setVisibility(View.GONE);
			logout.setVisibility(View.GONE);
			im_notification_message_1.setVisibility(View.GONE);
			im_notification_message_2.setVisibility(View.GONE);

			login.setVisibility(View.VISIBLE);
			login.setOnClickListener(onClickListener);
			not_login_my_privilage.setOnClickListener(onClickListener);
			
			View viewPasspe = findViewById(R.id.view);
			viewPasspe.setVisibility(View.INVISIBLE);
			pass_set.setBackgroundResource(R.drawable.list_normal);
			pass_set.setPadding(15, 0, 8, 0);
		}

		// The rows from here down are wired in both layouts.
		RelativeLayout sms_invitation = (RelativeLayout) findViewById(R.id.sms_invitation);
		sms_invitation.setOnClickListener(onClickListener);

		RelativeLayout chujian_score = (RelativeLayout) findViewById(R.id.chujian_score);
		chujian_score.setOnClickListener(onClickListener);

		RelativeLayout help_feedback = (RelativeLayout) findViewById(R.id.help_feedback);
		help_feedback.setOnClickListener(onClickListener);

		RelativeLayout about = (RelativeLayout) findViewById(R.id.about);
		about.setOnClickListener(onClickListener);

		pass_set.setVisibility(View.VISIBLE);
		final ImageView slpass_set = (ImageView) findViewById(R.id.iamgeview_move_pass_set);
		// The push switch is shown for logged-in and logged-out users alike and is stored only in
		// the preference.
		if (pref.getNotificationSetting()) {
			slpass_set.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
		} else {
			slpass_set.setBackgroundResource(R.drawable.dialog_kuang);
		}
		pass_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> listTag = new ArrayList<String>();
				if (pref.getNotificationSetting()) {
					listTag.add("0");
					pref.setNotificationSetting(false);
					slpass_set.setBackgroundResource(R.drawable.dialog_kuang);
				} else {
					listTag.add("1");
					pref.setNotificationSetting(true);
					slpass_set.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
				}

				DXUtils.addAddRecord(SettingActivity.this,"selectRecvPush",listTag);
			}
		});
		
		// The icon is set here but the click is handled by the shared listener, which needs this
		// field assigned first.
		lookHighDefinitionButton = (ImageView) findViewById(R.id.look_high_definition);
		if(pref.getLookHighDefinition()) {
			lookHighDefinitionButton.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
		} else {
			lookHighDefinitionButton.setBackgroundResource(R.drawable.dialog_kuang);
		}
		
		RelativeLayout look_high_definition_layout = (RelativeLayout) findViewById(R.id.look_high_definition_layout);
		look_high_definition_layout.setOnClickListener(onClickListener);

		// Fills in the member-dependent values; it does nothing when no member is logged in.
		initSettingItems();
	}
	ImageView lookHighDefinitionButton;
	ImageView sb_findFriend;
	boolean isInthecityGuest = false;
	boolean isFindFriend = false;
	ImageView inthecityGuest;
	/**
	 * Single dispatcher for the menu rows, branching on the clicked view id; several branches
	 * first run NetWorkTask with tag 26 and a label naming the action.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			// currentDxMember is read without a null check; this row only gets the listener in the
			// logged-in layout, and logout hides it.
			if (id == R.id.head) {
				new NetWorkTask().execute(SettingActivity.this,
						26, "setting", null);

				String signValue = currentDxMember.getSign();
				boolean isRealSign = currentDxMember.isRealSign();
				// The result comes back as REFRESH_PERSONAL_SETTING_CODE, which reloads the member
				// from the cache so edited details show.
				startActivityForResult(new Intent(SettingActivity.this,
						ModifyPersonMessage.class)
						.putExtra("signature", signValue).putExtra(
								"isRealSign", isRealSign), REFRESH_PERSONAL_SETTING_CODE);
			} else if (id == R.id.my_photo) {
				new NetWorkTask().execute(SettingActivity.this,
						26, "checkMyFootmark",
						null);

				startActivity(new Intent(SettingActivity.this,
						MyFootmarkItemActivity.class).putExtra("from",
						"homepage").putExtra("memberID",
						String.valueOf(memberId)).putExtra("nick", memberNick));
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("memberId ========== " + memberId);
				}
			} else if (id == R.id.my_privilage) {
				new NetWorkTask().execute(SettingActivity.this,
						26, "checkMyPrivilage",
						null);
				
				// The new-activity badge is cleared locally and written back to the cache before
				// opening, so it does not reappear; the REQUEST_CODE_NEW result clears the cached
				// flag again.
				if (currentDxMember.isNewActivity()) {
					ImageView view = (ImageView) findViewById(R.id.my_privilage_new_image);
					view.setVisibility(View.GONE);
					currentDxMember.setNewActivity(false);
					cache.setCurrentDxMember(currentDxMember);
					ActivityNavigate.startActivityForResult(SettingActivity.this, "com.gardavik.ui.privilege.FavoritesActivity"
							, new Intent().putExtra("isNewActivity", true), REQUEST_CODE_NEW);
				} else {
					ActivityNavigate.startActivity(SettingActivity.this, "com.gardavik.ui.privilege.FavoritesActivity"
							, new Intent());
				}
			} else if (id == R.id.last_browse) {
			       
				Intent intent = new Intent();
			        intent.setClass(SettingActivity.this, CollectAndLastBrowseActivity.class);
		        	startActivity(intent);

			} else if (id == R.id.my_account) {
				// A member with a validated mobile goes to account settings; otherwise to
				// verification with request code 2013, whose result reloads the member.
				if (currentDxMember.isValidMobile()) {
					new NetWorkTask().execute(SettingActivity.this,
							26, "modifyMobile", null);
					startActivity(new Intent(SettingActivity.this,
							AccountSettingActivity.class));
				} else {
					new NetWorkTask().execute(SettingActivity.this,
							26, "fillMobile", null);
					startActivityForResult(new Intent(SettingActivity.this,
							RegisterVerificationCodeActivity.class).putExtra(
							"from", "setting"), 2013);
				}
			} else if (id == R.id.synchronize) {
                startActivity(new Intent(SettingActivity.this, SynchronizingSettingActivity.class));

			} else if (id == R.id.sms_invitation) {
				//扫码
				DXUtils.addAddRecord(SettingActivity.this,"clickBarCodeInMainMenu",null);
				startActivity(new Intent(SettingActivity.this, CaptureActivity.class));
			} else if (id == R.id.chujian_score) {
				String uriStr = "market://details?id="+getPackageName();
				Uri uri = Uri.parse(uriStr);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("uri ===== " + uri);
				}
				// startActivity throws when no app handles the market scheme; the exception is
				// caught and printed, so the tap just does nothing.
				try {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.help_feedback) {
				Intent intent = new Intent();
			    ActivityNavigate.startActivity(SettingActivity.this, "com.gardavik.ui.other.DXFeedbackActivity", intent);

			} else if (id == R.id.about) {
				Intent intent = new Intent();
				ActivityNavigate.startActivity(SettingActivity.this, "com.gardavik.ui.other.AboutActivity", intent);
			} else if (id == R.id.logout) {
				showLogoutDialog();
			} else if (id == R.id.login) {
                Intent intent = new Intent();
                intent.putExtra("requestCode", REQUEST_CODE_USE_COUPON);
                // A successful login returns under REQUEST_CODE_USE_COUPON, which rebuilds the
                // whole layout from the newly cached member.
                ActivityNavigate.startActivityForResult(SettingActivity.this, "com.gardavik.ui.user.DXLoginActivity", intent, REQUEST_CODE_USE_COUPON);
			} else if (id == R.id.inthecity_guest) {
				// The icon flips before the request; bindData case 200 keeps the new value on
				// success or restores the member's stored value on failure.
				if(isInthecityGuest ) {
					isInthecityGuest = false;
					inthecityGuest
					.setBackgroundResource(R.drawable.dialog_kuang);

				}else {
					isInthecityGuest = true;
					inthecityGuest
					.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
					
				}
				//是否显示同城客人
                new UserNetWorkTask().execute(SettingActivity.this,
                        200, isInthecityGuest, dxHandler);				
			} else if (id == R.id.findFriend) {
				// Flipped optimistically like the same-city switch; the outcome arrives in
				// bindData case 202.
				if (isFindFriend) {
					isFindFriend = false;
					sb_findFriend.setBackgroundResource(R.drawable.dialog_kuang);
				} else {
					isFindFriend = true;
					sb_findFriend
							.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
				}
                new UserNetWorkTask().execute(SettingActivity.this,
                        202,
                        isFindFriend, dxHandler);
			} else if (id == R.id.look_high_definition_layout) {
				// Purely local switch: preference, icon and an event tag with the new state.
				ArrayList<String> listTag = new ArrayList<String>();
				if (pref.getLookHighDefinition()) {
					listTag.add("0");
					pref.setLookHighDefinition(false);
					lookHighDefinitionButton.setBackgroundResource(R.drawable.dialog_kuang);
				} else {
					listTag.add("1");
					pref.setLookHighDefinition(true);
					lookHighDefinitionButton
							.setBackgroundResource(R.drawable.dialog_kuang_xuanzhong);
				}

				DXUtils.addAddRecord(SettingActivity.this,"selectDownHighQualityImage",listTag);
			}else if(id == R.id.myWallet){
				startActivity(new Intent(SettingActivity.this, MyWalletActivity.class));
			}else if(id == R.id.not_login_my_privilage){
				// This row is reachable while logged out, so unlike my_privilage it checks
				// currentDxMember for null before reading the badge flag.
				v.setBackgroundResource(R.drawable.list_normal_selector);
				
				new NetWorkTask().execute(SettingActivity.this,
						26, "checkMyPrivilage",
						null);
				
				if (currentDxMember != null && currentDxMember.isNewActivity()) {
					ActivityNavigate.startActivityForResult(SettingActivity.this, "com.gardavik.ui.privilege.FavoritesActivity"
							, new Intent().putExtra("isNewActivity", true), REQUEST_CODE_NEW);
				} else {
					ActivityNavigate.startActivity(SettingActivity.this, "com.gardavik.ui.privilege.FavoritesActivity"
							, new Intent());
				}
			}
		}
	};

	@Override
	public void bindData(int tag, Object object) {
		if (hasDetroy())
			return;
		super.bindData(tag, object);

		switch (tag) {
		case 65:
		case 64:
			// A DXMember with error info means the server asked for a password; otherwise it
			// replaces the current member and the menu is refreshed.
			if (object != null && object instanceof DXMember) {
				DXMember dxMember = (DXMember) object;
				String[] errorInfo = dxMember.getErrorInfo();
				if (errorInfo != null) {
					String errorMessage = "";
					// The message is taken only from a two-element array, at index 1; any other
					// length shows the dialog with an empty message.
					if (errorInfo.length == 2) {
						errorMessage = errorInfo[1];
					}
					
					String userName = "";
					ThirdPartyMember curThirdPartyMember = getThirdPartyMember(1);
					if (curThirdPartyMember != null) {
						userName = curThirdPartyMember.getName();
					}

					
					showConfrimDialog(errorMessage, userName);
				} else {
					currentDxMember = dxMember;

					initSettingItems();
				}
			}
			// Sent after every 64 or 65 result, including when the object is not a DXMember.
			dxHandler.sendEmptyMessage(5);
			break;
		case 200:
			// Example: stored value false, user taps, flag becomes true; on false the flag returns
			// to false and the icon to unchecked, and on true the member is updated to true.
			if (object instanceof Boolean) {
				Boolean isSuccess = (Boolean) object;
				if (isSuccess) {
					currentDxMember.setShowSameLive(isInthecityGuest);
				} else {
					isInthecityGuest = currentDxMember.isShowSameLive();
					inthecityGuest.setBackgroundResource(isInthecityGuest
							? R.drawable.dialog_kuang_xuanzhong : R.drawable.dialog_kuang);
				}
			}
			break;
		case 202:
			// Same confirm-or-restore rule as case 200, but success is read from the result object
			// instead of a Boolean.
			if (object instanceof ChangeMemberIsOpenSearch) {
				ChangeMemberIsOpenSearch changeMemberIsOpenSearch = (ChangeMemberIsOpenSearch) object;
				if (changeMemberIsOpenSearch.isSucceed()) {
					currentDxMember.setOpenSearch(isFindFriend);
				} else {
					isFindFriend = currentDxMember.isOpenSearch();
					sb_findFriend.setBackgroundResource(isFindFriend
							? R.drawable.dialog_kuang_xuanzhong : R.drawable.dialog_kuang);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a password prompt: a fixed heading, an optional formatted name line and a masked
	 * input field, stacked vertically.
	 */
	private void showConfrimDialog(String errorMessage, String userName) {
		if (TextUtils.isEmpty(errorMessage)) {
			
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
    	LinearLayout linearLayout = new LinearLayout(this);
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	
    	TextView pUser = new TextView(this);
    	pUser.setTextSize(17);
    	pUser.setText("请输入7天连锁酒店会员密码");
    	pUser.setGravity(Gravity.CENTER);
    	linearLayout.addView(pUser, layoutParams);

    	if (!StringUtils.isEmpty(userName)) {
        	TextView pUserName = new TextView(this);
        	pUserName.setTextSize(17);
        	pUserName.setText("姓名：" + DXUtils.getFormat7DayUserName(userName));
        	pUserName.setGravity(Gravity.CENTER);
        	linearLayout.addView(pUserName, layoutParams);
    	}

    	
    	
    	final EditText pEdit = new EditText(this);
    	pEdit.setTextSize(17);
    	pEdit.setText("");
    	// Masks the typed characters.
    	pEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	linearLayout.addView(pEdit, layoutParams);

    	
		builder.setView(linearLayout);
		
		
		//////////////软键盘处理//////////////
		final InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);  
		// Asks for the soft keyboard at once so the password can be typed as soon as the dialog
		// opens.
		imm.showSoftInput(pEdit , InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		///////////////////////////////////
		
        builder.setNegativeButton(R.string.str_ok,   
                new   DialogInterface.OnClickListener()   {   
  
                    @Override   
                    public void onClick(DialogInterface dialog, int whichButton)   
                    {   
                    	// Trimmed input; blank input only shows a toast and sends nothing, so the
                    	// user must tap again.
                    	String password = pEdit.getText().toString().trim();
                    	if (TextUtils.isEmpty(password)) {
                    		DXUtils.showToast(SettingActivity.this, R.string.str_sdx_password);
                    	} else {
                    		// Shows progress, then sends the password with the member id as a
                    		// string, for example "-1" if none was loaded; the answer returns to
                    		// bindData case 65, which can show this prompt again.
                    		showDialog(DIALOG_PROGRESS_ID);
                            new HomeNetWorkTask().execute(SettingActivity.this,
                             			65,
                             			""+memberId, dxHandler, password);
                    	}
                    	
                    	// The keyboard is hidden whether or not a request was sent.
                    	imm.hideSoftInputFromWindow(pEdit.getApplicationWindowToken(), 0);
                    }   
                });   
        builder.setPositiveButton(R.string.str_cancel,   
                new   DialogInterface.OnClickListener()   {   
  
                    @Override   
                    public void onClick(DialogInterface dialog, int whichButton)   
                    {   
                        builder.create().dismiss();   
                        
                        imm.hideSoftInputFromWindow(pEdit.getApplicationWindowToken(), 0);
                    }   
                });   
        builder.create().show();
	}

	/**
	 * Refreshes the cached id and nick and redraws the member-driven parts; with no member nothing
	 * changes.
	 */
	private void initSettingItems() {
		if (currentDxMember != null) {
			memberId = currentDxMember.getId();
			memberNick = currentDxMember.getNick();
			TextView txtNoticeCount = (TextView) findViewById(R.id.txt_notice_count);
			int noticeCount = currentDxMember.getTotalNotify();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.v("noticeCount ==== " + noticeCount);
			}
			// Badge text: 0 hides it, 7 shows "7", 150 shows "99+" and widens the view to 60
			// pixels.
			if (noticeCount > 0) {
				if (noticeCount > 99) {
					txtNoticeCount.setText("99+");
					txtNoticeCount.setWidth(60);
				} else {
					txtNoticeCount.setText(noticeCount + "");
				}
				txtNoticeCount.setVisibility(View.VISIBLE);
			} else {
				txtNoticeCount.setVisibility(View.GONE);
			}

			String imageUrl = currentDxMember.getImage();
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("======imageUrl======" + imageUrl);
			}
			// Queues the avatar URL for the head image view and restarts the downloader so the new
			// task runs.
			getDownloadImage().addTask(imageUrl, this.ivhead);
			getDownloadImage().taskRestart();

			if (currentDxMember.isValidMobile()) {
				((TextView) findViewById(R.id.tv_my_account))
						.setText(R.string.str_my_account);
			} else {
				((TextView) findViewById(R.id.tv_my_account))
						.setText(R.string.str_phone_verification);
			}

			// The update marker is only ever made visible here, never hidden.
			if (cache.getUpdateItem() != null) {
				DXUpdateItem updateItem = cache.getUpdateItem();
				if (updateItem.isUpdate()) {
					((ImageView) findViewById(R.id.iv_version_new))
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops references to views, the member and the dialog once the activity is gone.
		super.onDestroy();
		if (ivhead != null) {
			ivhead = null;
		}
		if (currentDxMember != null) {
			currentDxMember = null;
		}
		if (logoutDialog != null) {
			logoutDialog = null;
		}
		if (this.inthecityGuest != null) {
			this.inthecityGuest = null;
		}
		memberNick = "";
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.setting, null);
	}

	/**
	 * Built once on first logout and reused afterwards.
	 */
	private Dialog logoutDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts RESULT_OK, 2012 and 2011 (REQUEST_CODE_USE_COUPON minus 1) as result codes; any
		// other code is ignored.
		if (resultCode == RESULT_OK || resultCode == REQUEST_CODE_USE_COUPON  || resultCode == REQUEST_CODE_USE_COUPON - 1) {
			switch (requestCode) {
			case REFRESH_COMMENT_REQUEST_CODE:
			case REQUEST_CODE_USE_COUPON:
				// The login button is hidden, the layout is rebuilt for the logged-in member, and
				// then the member values are filled in.
				if (cache != null && cache.getCurrentDxMember() != null) {
					currentDxMember = cache.getCurrentDxMember();
					Button btnLogin = (Button) findViewById(R.id.login);
					btnLogin.setVisibility(View.GONE);
					initComponent(currentDxMember);
					initSettingItems();
				}
				break;
			case REQUEST_CODE_NEW:
				// Clears the flag on the cached member object itself and hides the privilege
				// badge.
				if (cache.getCurrentDxMember() != null) {
					cache.getCurrentDxMember().setNewActivity(false);
					ImageView view = (ImageView) findViewById(R.id.my_privilage_new_image);
					view.setVisibility(View.GONE);
				}
				break;
			case 2013:
				// 验证 手机号后 change isValid
				currentDxMember = cache.getCurrentDxMember();
				initSettingItems();
				break;
			case REFRESH_PERSONAL_SETTING_CODE:
				currentDxMember = cache.getCurrentDxMember();
				initSettingItems();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the logout confirmation, building the dialog on first use and cancelling any showing
	 * instance before showing it again.
	 */
	private void showLogoutDialog() {
		if (logoutDialog == null) {
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					Button btnLogout = (Button) findViewById(R.id.logout);
					btnLogout.setVisibility(View.GONE);

					// Clears the cache through the handler, nulls the member and rebuilds the
					// logged-out layout, so the login button appears.
					cache.clearCache(dxHandler);
					currentDxMember = null;

					initComponent(currentDxMember);
					logoutDialog.cancel();
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_logout);
			builder.setMessage(R.string.str_logout_describe);
			builder.setPositiveButton(R.string.str_ok, okListener);
			builder.setNegativeButton(R.string.str_cancel, null);
			logoutDialog = builder.create();
		} else {
			logoutDialog.cancel();
		}
		logoutDialog.show();
	}
}
