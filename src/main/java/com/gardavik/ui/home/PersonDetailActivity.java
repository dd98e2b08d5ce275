/*
 * Shows a member profile page, either the signed-in member's own page or another member's,
 * depending on how the "memberID" intent extra compares with the cached current member's id.
 * onCreate calls initComponents to read the intent, then initValues to start a profile fetch with
 * tag 65, then displayCacheData to paint any file-cached copy right after that request is started.
 * bindData switches on the same tag numbers that the network tasks here are started with. It
 * writes fetched members to the file cache and repaints through setValues. Friend actions (add,
 * accept, hide, remove, remark name) start ImNetWorkTask requests, and most of their successful
 * results trigger a fresh tag 65 fetch. Flags set by those results decide whether leaving the page
 * reports RESULT_OK to the caller.
 */
package com.gardavik.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.constants.PeripheryConstants;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.ImNetWorkTask;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXMember;
import com.gardavik.model.ImageUrl;
import com.gardavik.model.ThirdPartyMember;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.DXImagePreview;
import com.gardavik.ui.friend.FriendActivity;
import com.gardavik.ui.friend.SetFriendNickName;
import com.gardavik.ui.other.ShowWapActivity;
import com.gardavik.ui.privilege.FavoritesActivity;
import com.gardavik.ui.widget.RoundedCornersImage;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.FileCacheUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 * 
 */
public class PersonDetailActivity extends DXActivity {
	/**
	 * person_photo is the photo row, shown only when the member has images; progress is hidden
	 * once setValues runs or a fetch fails.
	 */
	private RelativeLayout person_photo, progress;
	private RoundedCornersImage imgHead;
	private TextView signature;
	private TextView tvDarenDecription; //达人自述
	private TextView tvName;
	/**备注名*/
	private TextView tvRemarkName;
	private TextView city;
	private TextView sina_weibo;
	private TextView qq_weibo;
	private TextView friend_count;
	private TextView my_collect;
	private RelativeLayout city_layout;
	private RelativeLayout signature_layout;
	private RelativeLayout sina_weibo_layout;
	private RelativeLayout qq_weibo_layout;
	private RelativeLayout friend_layout;
	private RelativeLayout my_collect_layout;
	/**
	 * Images from the fetched member; setValues shows at most the first three.
	 */
	private List<ImageUrl> listImage;

	private ImageView ivgender;
	/**
	 * Preview slots that setValues fills in order and makes visible according to how many images
	 * listImage holds.
	 */
	private ImageView imageview1, imageview2, imageview3;

	private Button btnParty;
	/**
	 * Id of the signed-in member, taken from the cache in initComponents; it stays -1 when no
	 * current member is cached.
	 */
	private long memberId = -1;
	/**
	 * Id of the profile being shown, parsed from the "memberID" extra; it equals memberId when
	 * members view their own page.
	 */
	private long memberFriendId = -1;
	/**
	 * Starts as the "name" extra and is replaced by the fetched nick whenever a DXMember result
	 * arrives without error info.
	 */
	private String memberNick = "";
	/**
	 * Remark name for this friend; it is filled from getRemarkNick only when the status is
	 * IS_FRIEND_YES and is cleared on every other path that touches it.
	 */
	private String friendNick = "";
	/**
	 * Jid of the shown member, taken in setValues; it is the target of every ImNetWorkTask request
	 * started here.
	 */
	private String friendJid = "";
	/**
	 * Own id followed directly by the chat domain string, with no separator, built in
	 * initComponents and sent as the first jid of hide and remove requests.
	 */
	private String memberJid = "";
	/**
	 * Value "addFriendMessage" forces RESULT_OK when leaving; value "MyFootmarkItemActivity" makes
	 * a tap on the photo row simply finish.
	 */
	private String fromTag = "";

	/**
	 * The profile on screen: first the cached copy, then each fetched copy; it is null after
	 * onDestroy.
	 */
	private DXMember dxMember = null;
	/** 好友关系 1 非好友, 2 请求待通过, 3 好友 */
	private int isFriend = 0;
	/**
	 * These three constants match the integers parsed from getImFriendStatus in setValues.
	 */
	private static final int IS_FRIEND_NO = 1;
	private static final int IS_FRIEND_YES = 3;
	private static final int IS_FRIEND_REQUEST = 2;
	
	/**
	 * isDelete, setIsPublic, isUpdateFriendNick and isAllowadd are set from request results; if
	 * any of them is true, back() and onKeyDown return RESULT_OK.
	 */
	private boolean isDelete = false;
	private boolean setIsPublic = false;
	private boolean isUpdateFriendNick = false;
	/**修改以前好友是否为公开状态*/
	private boolean isFriendPublic = false;
	private boolean isAllowadd = false;
	/**
	 * Read from dxMember in setValues; it switches between follow wording and friend wording and
	 * sets the size of the menu in next().
	 */
	private boolean isDaren = false;
	/** 好友备注名回传数据 */
	public static final int REFRESH_FRIEND_NICK = 106;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initComponents must run before initValues and displayCacheData, because it fills
		// memberId and memberFriendId, which both use to pick the id to load. If it calls
		// finish(), the two later calls still run.
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTopTitle(R.string.str_person_detail);
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		// fromTag is read here and again inside initComponents when the extra id is present.
		fromTag = getIntent().getStringExtra("from");
		initComponents();
		initValues();
		displayCacheData();
	}
	
	/**
	 * 显示输入密码对话框
	 */
	private void showConfrimDialog(String errorMessage, String userName) {
		if (TextUtils.isEmpty(errorMessage)) {
		}
		
		// The dialog is built in code as a vertical LinearLayout: a prompt line, an optional
		// formatted user name line, and a masked password field.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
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
        // The transformation masks the typed characters; the field starts empty on every call.
        pEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linearLayout.addView(pEdit, layoutParams);
		
		builder.setView(linearLayout);
		
		// The soft keyboard is forced open so the field can be typed into at once; both button
		// handlers hide it again.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(pEdit, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The negative slot carries the OK label. A non-blank password shows the progress dialog
		// and reruns the tag 65 fetch for memberId with the password as the last argument; a blank
		// one only shows a toast.
		builder.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String password = pEdit.getText().toString().trim();
						if (TextUtils.isEmpty(password)) {
							DXUtils.showToast(PersonDetailActivity.this, R.string.str_sdx_password);
						} else {
							showDialog(DIALOG_PROGRESS_ID);
							new HomeNetWorkTask().execute(PersonDetailActivity.this,
									65, memberId + "", dxHandler, password);
						}
						imm.hideSoftInputFromWindow(pEdit.getApplicationWindowToken(), 0);
					}
				});
		// The positive slot carries the cancel label; apart from closing, it only hides the
		// keyboard.
		builder.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						builder.create().dismiss();
						imm.hideSoftInputFromWindow(pEdit.getApplicationWindowToken(), 0);
					}
				});
		AlertDialog ad = builder.create();
		ad.show();

	}
	
	@Override
	public void bindData(int tag, Object object) {
		// This check runs first so that results arriving after onDestroy, which nulls the view
		// fields, do not touch the page.
		if (hasDetroy())
			return;
		super.bindData(tag, object);
		switch (tag) {
			//接收会员信息
			case 64:
			// Tags 64 and 65 both deliver a DXMember. It is written to the file cache before the
			// error check. When errorInfo is present, the message is taken only from a two-element
			// array, for example {"code","wrong"} gives "wrong"; any other length leaves it empty.
			// The password dialog then opens instead of a repaint.
			case 65: {
				if (object != null && object instanceof DXMember) {
					DXMember member = (DXMember) object;
					FileCacheUtils.writeDXMember(member);
					String[] errorInfo = member.getErrorInfo();
					if (errorInfo != null) {
						String errorMessage = "";
						if ((errorInfo != null && errorInfo.length == 2)) {
							errorMessage = errorInfo[1];
						}
						String userName = "";
						// The name shown in the password dialog comes from getThirdPartyMember(1)
						// when that returns a member; otherwise the name line is left out.
						ThirdPartyMember curThirdPartyMember = getThirdPartyMember(1);
						if (curThirdPartyMember != null) {
							userName = curThirdPartyMember.getName();
						}
						showConfrimDialog(errorMessage, userName);
					} else {
						dxMember = member;
						memberNick = dxMember.getNick();
						setValues();
					}
					
				} else {
					// A null or non-DXMember result hides the progress overlay and shows a toast,
					// and keeps whatever cached data is already painted.
					progress.setVisibility(View.GONE);

					DXUtils.showToast(this, R.string.str_failed_homepage);
				}
				break;
			}

			// A false result shows the failure toast; a non-Boolean leaves the page unchanged.
			// isFriendPublic holds the state before the change. A friend that was public is
			// therefore now hidden and gets the invisible icon.
			case 170: {
				if (object instanceof Boolean) {
					setIsPublic = (Boolean) object;
					if (setIsPublic) {
						if (isFriendPublic) {
							((ImageView)findViewById(R.id.iv_friend_invisible)).setVisibility(View.VISIBLE);
						} else {
							((ImageView)findViewById(R.id.iv_friend_invisible)).setVisibility(View.GONE);
						}
						//重新获取一次dxMember
						new HomeNetWorkTask().execute(PersonDetailActivity.this,
								65, memberFriendId+"", dxHandler, "");
					} else
						DXUtils.showToast(this, R.string.str_friend_set_failed);
					
				}
				break;
			}

			// Removal result. On success the status drops to IS_FRIEND_NO, the remark name is
			// cleared, the profile is fetched again, and btnParty is relabelled to follow or add
			// depending on isDaren. On failure only a toast is shown.
			case 179: {
				if (object instanceof Boolean) {
					isDelete = (Boolean) object;
					if (isDelete) {
						isFriend = IS_FRIEND_NO;
						tvRemarkName.setText("");
						friendNick = "";
						//重新获取一次dxMember
						new HomeNetWorkTask().execute(PersonDetailActivity.this,
								65, memberFriendId+"", dxHandler, "");
						if (isDaren) {
							DXUtils.showToast(this, "解除关注成功");
							btnParty.setText(R.string.str_attention_it);
						} else {
							DXUtils.showToast(this, "解除好友成功");
							btnParty.setText(R.string.str_add_friend);
						}
						btnParty.setVisibility(View.VISIBLE);
						hideNextBtn();
					} else {
						if (isDaren) {
							DXUtils.showToast(this, "解除关注失败");
						} else {
							DXUtils.showToast(this, R.string.str_remove_friend_failed);
						}
					}
				}
				break;
			}

			//同意好友添加
			case 219: {
				// Accept result. On success the next-button image is set and the profile is
				// fetched again, so setValues and showViewByFriendStatus apply the new friend
				// status.
				if (object instanceof Boolean) {
					isAllowadd = (Boolean) object;
					if (isAllowadd) {
						changeNextImage(R.drawable.btn_party_point);
						DXUtils.showToast(this, "您和" + memberNick + "已经成为好友");
						//重新获取一次dxMember
						new HomeNetWorkTask().execute(PersonDetailActivity.this,
								65, memberFriendId+"", dxHandler, "");
					} else {
						DXUtils.showToast(this, "发送失败");
					}

				}
				break;
			}
			//发送好友消息
			case 220: {
				// Flag 0 is success, and for a daren it swaps btnParty for the next button. Flag 1
				// hides btnParty. Flag 2 shows a failure toast. Because the last step shows
				// btnParty again whenever isDaren is false, the hide for flag 1 lasts only on
				// daren profiles.
				if (object instanceof Integer) {
					int flag = (Integer) object;
					if (flag == 0) {
						if (isDaren) {
							((Button) findViewById(R.id.btnParty)).setVisibility(View.GONE);
							showNextBtn();
							changeNextImage(R.drawable.btn_party_point);
							DXUtils.showToast(this, "关注成功");
						} else {
							DXUtils.showToast(this, "消息已发送");
						}
					} else if (flag == 1) {
						((Button) findViewById(R.id.btnParty)).setVisibility(View.GONE);
						if (isDaren) {
							
						} else {
							DXUtils.showToast(this, "发送成功");
						}
					} else if (flag == 2) {
						if (isDaren) {
							DXUtils.showToast(this, "关注失败");
						} else {
							DXUtils.showToast(this, "消息发送失败");
						}
					}
					if (!isDaren) {
						btnParty.setVisibility(View.VISIBLE);
					}
				}
				break;
			}

		}
		// Message 5 is sent after every tag, including tags that no case matches.
		dxHandler.sendEmptyMessage(5);
	}

	private void initComponents() {
		progress = (RelativeLayout) findViewById(R.id.progress);
		tvName = (TextView) findViewById(R.id.tvName);
		tvRemarkName = (TextView) findViewById(R.id.tvRemarkName);
		tvDarenDecription = (TextView) findViewById(R.id.tvDarenDecription);
		city = (TextView) findViewById(R.id.txt_city);
		signature = (TextView) findViewById(R.id.txt_signature);
		sina_weibo = (TextView) findViewById(R.id.txt_sina_weibo);
		qq_weibo = (TextView) findViewById(R.id.txt_qq_weibo);
		friend_count = (TextView) findViewById(R.id.txt_friend_count);
		my_collect = (TextView) findViewById(R.id.my_collect);
		
		city_layout = (RelativeLayout) findViewById(R.id.city);
		// All clickable rows share onClickListener, which dispatches on the view id.
		city_layout.setOnClickListener(onClickListener);
		signature_layout = (RelativeLayout) findViewById(R.id.signature);
		signature_layout.setOnClickListener(onClickListener);
		sina_weibo_layout = (RelativeLayout) findViewById(R.id.sina_weibo);
		sina_weibo_layout.setOnClickListener(onClickListener);
		qq_weibo_layout = (RelativeLayout) findViewById(R.id.qq_weibo);
		qq_weibo_layout.setOnClickListener(onClickListener);
		friend_layout = (RelativeLayout) findViewById(R.id.friend_layout);
		friend_layout.setOnClickListener(onClickListener);
		my_collect_layout = (RelativeLayout) findViewById(R.id.my_collect_layout);
		my_collect_layout.setOnClickListener(onClickListener);
		person_photo = (RelativeLayout) findViewById(R.id.person_photo);
		person_photo.setOnClickListener(onClickListener);
		btnParty = (Button) findViewById(R.id.btnParty);
		btnParty.setOnClickListener(onClickListener);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		imgHead = (RoundedCornersImage) findViewById(R.id.head);
		// The corner radius is read as a float dimension and truncated to whole pixels.
		imgHead.setCornerRadius((int)getResources().getDimension(R.dimen.image_corner_radius));
		ivgender = (ImageView) findViewById(R.id.ivgender);
		String memberIdExtra = getIntent().getStringExtra("memberID");
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("initComponents ======== id "+memberIdExtra);
		}
		if (!StringUtils.isEmpty(memberIdExtra)) {
			// Long.valueOf throws NumberFormatException if the extra is not numeric.
			memberFriendId = Long.valueOf(memberIdExtra);
			fromTag = getIntent().getStringExtra("from");
			memberNick = getIntent().getStringExtra("name");
			if (!StringUtils.isEmpty(memberNick))
				tvName.setText(memberNick);
			// memberId and memberJid are filled only when a current member is cached. Otherwise
			// memberId stays -1, which never equals a parsed id from the extra, so the page treats
			// itself as showing someone else.
			if (cache.getCurrentDxMember() != null) {
				dxMember = cache.getCurrentDxMember();
				memberJid = dxMember.getId()+dxMember.getImserverChatDomain();
				if (dxMember != null) {
					memberId = dxMember.getId();
				}
				// A non-empty "imageUrl" extra loads the head image before the fetch completes;
				// setValues queues the fetched image later.
				String imageUrl = getIntent().getStringExtra("imageUrl");
				if (imageUrl != null && !"".equals(imageUrl)) {
					getDownloadImage().addTask(imageUrl, imgHead);
					getDownloadImage().taskRestart();
				}
				TextView tv_person_photo = (TextView) findViewById(R.id.tv_person_photo);
				// These labels are set early from the ids and set again in setValues once data
				// arrives.
				if (memberId == memberFriendId) {
					tv_person_photo.setText(R.string.str_my_photo);
					my_collect.setText(R.string.str_my_collect);
				} else {
					tv_person_photo.setText(R.string.str_ta_photo);
					my_collect.setText(R.string.str_ta_collect);
				}
			}
			imgHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A tap starts a NetWorkTask with tag 26 and "checkPhoto", then opens the
					// preview only if a member is already loaded.
					new NetWorkTask().execute(PersonDetailActivity.this, 26,
							"checkPhoto", null);
					if (dxMember != null) {
						Intent intent = new Intent();
						intent.setClass(PersonDetailActivity.this, DXImagePreview.class);
						Bundle bundle = new Bundle();
						bundle.putString(PeripheryConstants.KEY_IMAGEURI, dxMember.getImage());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		} else {
			// Without a usable "memberID" extra the page closes at once.
			finish();
		}
	}

	private void initValues() {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("memberId ===== "+memberId);
			DXLogUtil.e("memberFriendId ===== "+memberFriendId);
		}
		// Loads the own profile when memberId is positive and no friend id is set, or when both
		// ids match. Example: 7 and 7 fetch "7"; -1 and 12 fetch "12".
		if ((memberId > 0 && memberFriendId < 0) || memberId == memberFriendId) {
			new HomeNetWorkTask().execute(this, 65, memberId + "", dxHandler, "");

		} else {
			new HomeNetWorkTask().execute(this, 65, memberFriendId + "", dxHandler, "");

		}
	}

	private void setValues() {
		progress.setVisibility(View.GONE);
		// Friend status is parsed only for another member's page; parseInt throws on a non-numeric
		// status. isDaren is set before showViewByFriendStatus so the button wording matches.
		if (memberFriendId > 0 && memberId != memberFriendId) {
			isDaren = dxMember.isDaren();
			if (!StringUtils.isEmpty(dxMember.getImFriendStatus())) {
				friendJid = dxMember.getJid();
				isFriend = Integer.parseInt(dxMember.getImFriendStatus());
				showViewByFriendStatus();
			}
		}
		TextView tv_person_photo = (TextView) findViewById(R.id.tv_person_photo);
		if (memberId == memberFriendId) {
			tv_person_photo.setText(R.string.str_my_photo);
			my_collect.setText(R.string.str_my_collect);
		} else {
			tv_person_photo.setText(R.string.str_ta_photo);
			my_collect.setText(R.string.str_ta_collect);
		}
		//表示查看自己资料,或者当dxMember大于0时且未登录,表示初次登录,则写入dxMember
		if ((memberId == memberFriendId || (memberFriendId < 0 && memberId > 0)) && !TextUtils.isEmpty(dxMember.getPassword())) {
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("当前登录用户 " + memberNick);
			}
			//登录用户不是空才写入
			cache.setCurrentDxMember(dxMember);
		}
		String imageUrl = dxMember.getImage();
		getDownloadImage().addTask(imageUrl, imgHead);
		getDownloadImage().taskRestart();

		// Collects the visible rows in screen order so that their rounded backgrounds can be
		// chosen at the end.
		ArrayList<RelativeLayout> relativeLayouts = new ArrayList<RelativeLayout>();
		String gender = dxMember.getGender();
		if (!TextUtils.isEmpty(gender)) {
			int sexIconId = 0;
			// Gender "1" gets the man icon; any other non-empty value gets the women icon; an
			// empty value leaves the icon as it was.
			if (("1").equals(gender)) {
				sexIconId = R.drawable.man_icon;
			} else {
				sexIconId = R.drawable.women_icon;
			}
			Drawable drawable = getResources().getDrawable(sexIconId);
			ivgender.setImageDrawable(drawable);
			ivgender.setVisibility(View.VISIBLE);
		}

		if (dxMember.getCity() != null) {

			if (dxMember.getCity().getName() != null && !"".equals(dxMember.getCity().getName())) {
				city.setText(dxMember.getCity().getName());
				city_layout.setVisibility(View.VISIBLE);
				relativeLayouts.add(city_layout);
			} else {
				city_layout.setVisibility(View.GONE);
			}
		} else {
			city_layout.setVisibility(View.GONE);
		}

		String signValue = dxMember.getSign();
		if (signValue != null && !"".equals(signValue)) {
			signature.setText(signValue);
			signature_layout.setVisibility(View.VISIBLE);
			relativeLayouts.add(signature_layout);
		} else {
			signature_layout.setVisibility(View.GONE);
		}
		String darenDescript = dxMember.getDarenDescript();
		if (!StringUtils.isEmpty(darenDescript)) {
			tvDarenDecription.setText(darenDescript);
			tvDarenDecription.setVisibility(View.VISIBLE);
		}
		if (dxMember.getNick() != null && !"".equals(dxMember.getNick())) {
			tvName.setText(dxMember.getNick());
		}
		// Besides null and empty, the literal text "null" also hides each nick row.
		if (dxMember.getSinaNick() != null && !"".equals(dxMember.getSinaNick()) && !"null".equals(dxMember.getSinaNick())) {
			sina_weibo.setText(dxMember.getSinaNick());
			sina_weibo_layout.setVisibility(View.VISIBLE);
			relativeLayouts.add(sina_weibo_layout);
		} else {
			sina_weibo_layout.setVisibility(View.GONE);
		}
		if (dxMember.getQqNick() != null && !"".equals(dxMember.getQqNick()) && !"null".equals(dxMember.getQqNick())) {
			qq_weibo.setText(dxMember.getQqNick());
			qq_weibo_layout.setVisibility(View.VISIBLE);
			relativeLayouts.add(qq_weibo_layout);
		} else {
			qq_weibo_layout.setVisibility(View.GONE);
		}
		
		// The friend count row appears only for a confirmed non-daren friend with a positive
		// count, for example "5" shown as "5人". parseInt throws on non-numeric text.
		if (isFriend == IS_FRIEND_YES && !isDaren) {
			if (dxMember.getImFriendNum() != null && !"".equals(dxMember.getImFriendNum()) && Integer.parseInt(dxMember.getImFriendNum()) > 0) {
				friend_count.setText(dxMember.getImFriendNum()+"人");
				friend_layout.setVisibility(View.VISIBLE);
				relativeLayouts.add(friend_layout);
			} else {
				friend_layout.setVisibility(View.GONE);
			}
		} else {
			friend_layout.setVisibility(View.GONE);
		}
		// Role type 1 hides the collect row, gender icon, friend row, next button and remark name,
		// and clears friendNick; every other role shows the collect row.
		if (dxMember.getRoleType()!=1){
		relativeLayouts.add(my_collect_layout);
		my_collect_layout.setVisibility(View.VISIBLE);
		} else  {
			
			hideNextBtn();
			tvRemarkName.setText("");
			friendNick = "";
			ivgender.setVisibility(View.GONE);
			friend_layout.setVisibility(View.GONE);
			my_collect_layout.setVisibility(View.GONE);
		}
		// Up to three images fill the slots in order and later entries are ignored. A slot whose
		// entry has no URL is still made visible but gets no image.
		listImage = dxMember.getImageList();
		if (listImage != null && listImage.size() > 0) {
			if (listImage != null && listImage.size() == 1) {
				imageview1.setVisibility(View.VISIBLE);
				ImageUrl url = listImage.get(0);
				if (url != null && url.getImageUrl() != null && !"".equals(url.getImageUrl())) {

					showImage(url.getImageUrl(), imageview1);
				}

			} else if (listImage != null && listImage.size() == 2) {
				imageview1.setVisibility(View.VISIBLE);
				imageview2.setVisibility(View.VISIBLE);
				ImageUrl url = listImage.get(0);
				if (url != null && url.getImageUrl() != null && !"".equals(url.getImageUrl())) {
					showImage(url.getImageUrl(), imageview1);
				}
				ImageUrl url1 = listImage.get(1);
				if (url1 != null && url1.getImageUrl() != null && !"".equals(url1.getImageUrl())) {
					showImage(url1.getImageUrl(), imageview2);
				}
			} else if (listImage != null && listImage.size() >= 3) {
				imageview1.setVisibility(View.VISIBLE);
				imageview2.setVisibility(View.VISIBLE);
				imageview3.setVisibility(View.VISIBLE);
				ImageUrl url = listImage.get(0);
				if (url != null && url.getImageUrl() != null && !"".equals(url.getImageUrl())) {
					showImage(url.getImageUrl(), imageview1);
				}
				ImageUrl url1 = listImage.get(1);
				if (url1 != null && url1.getImageUrl() != null && !"".equals(url1.getImageUrl())) {
					showImage(url1.getImageUrl(), imageview2);
				}
				ImageUrl url2 = listImage.get(2);
				if (url2 != null && url2.getImageUrl() != null && !"".equals(url2.getImageUrl())) {
					showImage(url2.getImageUrl(), imageview3);
				}
			}
			person_photo.setVisibility(View.VISIBLE);
			relativeLayouts.add(person_photo);
		} else {
			person_photo.setVisibility(View.GONE);
		}

		// btnParty appears only when both ids are positive and differ; a confirmed friend gets the
		// next button instead.
		if (memberFriendId>0 && memberFriendId!=memberId && memberId>0) {
			if (isFriend == IS_FRIEND_YES) {
				btnParty.setVisibility(View.GONE);
				showNextBtn();
			} else {
				btnParty.setVisibility(View.VISIBLE);
				hideNextBtn();
			}
		} else {
			btnParty.setVisibility(View.GONE);
		}
		
		// isDaren is read again so the daren badge replaces the invisible icon on every repaint.
		isDaren = dxMember.isDaren();
		if (isDaren) {
			((ImageView)findViewById(R.id.iv_daRen)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.iv_friend_invisible)).setVisibility(View.GONE);
		}
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("relativeLayouts.size() =========  "+relativeLayouts.size());
		}
		// A single row gets the plain background. With 3 rows the order is above, mid, below; with
		// 2 rows it is above, below.
		if (relativeLayouts != null && relativeLayouts.size() > 0) {
			int size = relativeLayouts.size();
			if (size == 1) {
				relativeLayouts.get(0).setBackgroundResource(R.drawable.list_normal_selector);
			} else if (size >= 2) {
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						relativeLayouts.get(i).setBackgroundResource(R.drawable.list_above_selector);

					} else if (i == (size - 1)) {
						relativeLayouts.get(i).setBackgroundResource(R.drawable.list_below_selector);
					} else {
						relativeLayouts.get(i).setBackgroundResource(R.drawable.list_mid_selector);
					}

				}
			}

		}

	}

	public void showImage(String imageurl, ImageView image) {
		// A null URL is skipped; otherwise the image is queued and the download queue restarted.
		if (imageurl != null) {
			getDownloadImage().addTask(imageurl, image);
			getDownloadImage().taskRestart();
		}

	}

	@Override
	protected void back() {
		// RESULT_OK tells the caller that friend state or the remark changed, or that the page was
		// opened from "addFriendMessage".
		if (isAllowadd || isUpdateFriendNick || isDelete || setIsPublic || (fromTag != null && fromTag.equals("addFriendMessage"))) {
			setResult(RESULT_OK);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as back(); every key returns false.
		if ((KeyEvent.KEYCODE_BACK == keyCode)) {
			if (isAllowadd || isUpdateFriendNick || isDelete || setIsPublic || (fromTag != null && fromTag.equals("addFriendMessage"))) {
				setResult(RESULT_OK);
			}
			finish();

		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful remark-name edit sets isUpdateFriendNick and fetches the profile again so
		// the new remark name is shown.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REFRESH_FRIEND_NICK: {
					isUpdateFriendNick = true;
					//重新获取一次dxMember
					new HomeNetWorkTask().execute(PersonDetailActivity.this,
							65, memberFriendId+"", dxHandler, "");
					break;
				}
			}
		}
	}
	@Override
	protected void next() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] mItems = null;
		// A daren gets 2 items and others get 3. Index 0 is always the remark name, index 1 is
		// unfollow or hide/unhide, and index 2 removes the friend.
		if (isDaren) {
			mItems = new String[2];
			builder.setTitle(R.string.str_cancel_attation);
			mItems[0] = "备注名";
			mItems[1] = "解除关注";
		} else {
			mItems = new String[3];
			if (dxMember.isPublic()) {
				builder.setTitle(R.string.str_friend_invisible);
				mItems[0] = "备注名";
				mItems[1] = "隐藏好友";
				mItems[2] = "解除好友";
			} else {
				mItems[0] = "备注名";
				mItems[1] = "取消隐藏";
				mItems[2] = "解除好友";
			}
		}
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {// 备注名
					Intent intent = new Intent(PersonDetailActivity.this, SetFriendNickName.class);
					intent.putExtra("memberID", dxMember.getJid());
					intent.putExtra("friendNick", friendNick);
					startActivityForResult(intent, REFRESH_FRIEND_NICK);
				} else if (which == 1) {
					if (isDaren) {
						deleteFriend(getString(R.string.str_cancel_attation));
					} else {
						if (dxMember.isPublic()) {
							// isFriendPublic records the state before the change so that the
							// result handling for tag 170 can set the invisible icon.
							isFriendPublic = true;
							setFriendIsPublic(false);
						} else {
							isFriendPublic = false;
							setFriendIsPublic(true);
						}
							
					}
					
				} else if (which == 2) {// 删除好友
					deleteFriend("解除好友关系");
				} 
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	private void removeFriend() {
		// Records the action, then sends tag 179 with the own jid and the friend jid.
		DXUtils.addAddRecord(PersonDetailActivity.this, "deleteFriend", null);
		new ImNetWorkTask().execute(this, 179, memberJid, friendJid, dxHandler);
	}

	private void deleteFriend(String title) {
		// The removal runs only after this confirmation; cancel just dismisses it.
		new AlertDialog.Builder(this).setTitle(title)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeFriend();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	
	}
	private void setFriendIsPublic(boolean isPublic) {
		// Tag "0" means the friend is being made public and "1" means hidden. The toast appears as
		// soon as the request starts, before any result.
		ArrayList<String> listTag = new ArrayList<String>();
		if (isPublic) {
			listTag.add("0");
			DXUtils.showToast(this, R.string.str_friend_invisible_cancel);
		} else {
			listTag.add("1");
			DXUtils.showToast(this, R.string.str_friend_invisible_success);
		}
		DXUtils.addAddRecord(PersonDetailActivity.this, "hideFriend", listTag);
		new ImNetWorkTask().execute(PersonDetailActivity.this, 170, memberJid, friendJid,
				isPublic, dxHandler);
	}

	@Override
	protected View getCenterView() {
		// Inflates the person_detail layout without a parent view.
		return inflater.inflate(R.layout.person_detail, null);
	}

	private void showViewByFriendStatus() {
		// Status 1 shows btnParty with the follow or add label. Status 2 only relabels btnParty,
		// so a tap on it accepts. Status 3 shows the next menu, the invisible icon for a
		// non-public friend, and the remark name. Any other value changes nothing.
		if (isFriend == IS_FRIEND_NO) {
			hideNextBtn();
			friendNick = "";
			if (isDaren) {
				btnParty.setText(R.string.str_attention_it);
			} else {
				btnParty.setText(R.string.str_add_friend);
			}
			btnParty.setVisibility(View.VISIBLE);
			tvRemarkName.setVisibility(View.GONE);
		} else if (isFriend == IS_FRIEND_REQUEST) {
			btnParty.setText(R.string.str_friend_pass);
		} else if (isFriend == IS_FRIEND_YES) {
			// 显示设置好友不可见图标
			friendNick = dxMember.getRemarkNick();
			showNextBtn();
			changeNextImage(R.drawable.btn_party_point);
			btnParty.setVisibility(View.GONE);
			if (dxMember.isPublic() == false) {
				((ImageView)findViewById(R.id.iv_friend_invisible)).setVisibility(View.VISIBLE);
				((ImageView)findViewById(R.id.iv_daRen)).setVisibility(View.GONE);
			} else {
				((ImageView)findViewById(R.id.iv_friend_invisible)).setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(friendNick)) {
				tvRemarkName.setText("备注名：" + friendNick);
				tvRemarkName.setVisibility(View.VISIBLE);
			} else
				tvRemarkName.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The download queue is paused in onPause and restarted here, so images continue loading
		// after the page returns.
		getDownloadImage().taskRestart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		getDownloadImage().taskPause();

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case handles one row or button id; any other id does nothing.
			switch (v.getId()) {
			case R.id.btnParty:
				// Status 3 does nothing here, because btnParty is hidden for friends.
				if (isFriend == IS_FRIEND_NO) {
					addFriends();

				} else if (isFriend == IS_FRIEND_REQUEST) {
					accepFriend();

				}
				break;
			case R.id.person_photo:
				if (dxMember != null) {
					// Opened from the footmark screen, a tap only finishes; otherwise it opens
					// footmarks for the shown member, passing the remark name when set, or for the
					// signed-in member.
					if (!StringUtils.isEmpty(fromTag) && fromTag.equals("MyFootmarkItemActivity")) {
						//返回
						PersonDetailActivity.this.finish();
					} else {
						if ((memberId > 0 && memberFriendId < 0) || memberId != memberFriendId) {
							//在查看别人足迹
							ArrayList<String> listTag = new ArrayList<String>();
							if (!isDaren) {
								listTag.add("0");
							} else {
								listTag.add("1");
							}
							new NetWorkTask().execute(PersonDetailActivity.this, 26, "checkFootmark", listTag);
							startActivity(new Intent(PersonDetailActivity.this, MyFootmarkItemActivity.class)
									.putExtra("from", "homepage")
									.putExtra("memberID", memberFriendId+"")
									.putExtra("name", !StringUtils.isEmpty(friendNick)? friendNick: memberNick));
							
						} else {
							//点的自己的足迹，
							ArrayList<String> listTag = new ArrayList<String>();
							if (!isDaren) {
								listTag.add("0");
							} else {
								listTag.add("1");
							}
							new NetWorkTask().execute(PersonDetailActivity.this, 26, "checkMyFootmark", listTag);
							startActivity(new Intent(PersonDetailActivity.this, MyFootmarkItemActivity.class)
									.putExtra("from", "homepage")
									.putExtra("memberID", memberId+"")
									.putExtra("name", memberNick));
						}

					}

				}
				break;
			case R.id.my_collect_layout:
				//登陆了，但是非自己的需要看别人的收藏
				if (memberFriendId>0) {
					ArrayList<String> listTag = new ArrayList<String>();
					if (!isDaren) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					DXUtils.addAddRecord(PersonDetailActivity.this, "clickOtherFavorite", listTag);
					startActivity(new Intent(PersonDetailActivity.this, FavoritesActivity.class).putExtra(
							"tab_righttab", "1").putExtra("keyMemberId", String.valueOf(memberFriendId)).putExtra("keyMemberNick", memberNick));
				} else {//看自己的收藏
					new NetWorkTask().execute(PersonDetailActivity.this, 26, "checkMyFavourite", null);
					startActivity(new Intent(PersonDetailActivity.this, FavoritesActivity.class).putExtra(
							"tab_righttab", "1").putExtra("keyMemberId", String.valueOf(memberId)).putExtra("keyMemberNick", memberNick));
				}
				break;
			case R.id.friend_layout:
				// Only the recorded event name differs between these branches; both open
				// FriendActivity for friendJid.
				if ((memberId > 0 && memberFriendId < 0) || memberId == memberFriendId) {
					//点的自己的好友
					ArrayList<String> listTag = new ArrayList<String>();
					if (!isDaren) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					DXUtils.addAddRecord(PersonDetailActivity.this, "friendList", listTag);
				} else {
					//在查看别人的好友，
					ArrayList<String> listTag = new ArrayList<String>();
					if (!isDaren) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					DXUtils.addAddRecord(PersonDetailActivity.this, "watchFriendListInFriendPage", listTag);
				}
				
				startActivity(new Intent(PersonDetailActivity.this, FriendActivity.class)
						.putExtra("from_tag", "PersonPageActivity")
						.putExtra("memberID", String.valueOf(friendJid))
						.putExtra("memberNick", memberNick)
						.putExtra("friendNick", friendNick));
				break;
			case R.id.sina_weibo:
				// The first tag is "0" when the shown member is the cached current member, and the
				// second is the daren flag; the page opens even when nothing is recorded.
				if (cache != null && cache.getCurrentDxMember() != null) {
					ArrayList<String> listTag = new ArrayList<String>();
					if (cache.getCurrentDxMember().getId() == memberFriendId) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					if (!isDaren) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					DXUtils.addAddRecord(PersonDetailActivity.this, "watchSinaWeibo", listTag);
				}
				startActivity(new Intent(PersonDetailActivity.this, ShowWapActivity.class)
						.putExtra("address", dxMember.getSinaAddress()).putExtra("id", 1));
				break;
			case R.id.qq_weibo:
				if (cache != null && cache.getCurrentDxMember() != null) {
					ArrayList<String> listTag = new ArrayList<String>();
					if (cache.getCurrentDxMember().getId() == memberFriendId) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					if (!isDaren) {
						listTag.add("0");
					} else {
						listTag.add("1");
					}
					DXUtils.addAddRecord(PersonDetailActivity.this, "watchtencentWeibo", listTag);
				}
				startActivity(new Intent(PersonDetailActivity.this, ShowWapActivity.class)
						.putExtra("address", dxMember.getQqAddress()).putExtra("id", 2));
				break;
			}
		}
	};

	public void addFriends() {
		ArrayList<String> listTag = new ArrayList<String>();
		// Daren profiles get a follow request with empty content at once; others first get a
		// greeting dialog.
		if (!isDaren) {
			listTag.add("0");
		} else {
			listTag.add("1");
		}
		new NetWorkTask().execute(this, 26, "addFriend", listTag);
		if (isDaren) {
			new ImNetWorkTask().execute(this, 220, String.valueOf(friendJid), "", dxHandler);
		} else {
			AlertDialog ad = dialogCreate(getResources().getString(R.string.str_send_friend_message));
			ad.show();
		}
	}

	public void accepFriend() {
		ArrayList<String> listTag = new ArrayList<String>();
		if (!isDaren) {
			listTag.add("0");
		} else {
			listTag.add("1");
		}
		// Records the event, then sends tag 219 for friendJid.
		DXUtils.addAddRecord(PersonDetailActivity.this, "throughVerification", listTag);
		new ImNetWorkTask().execute(this, 219, String.valueOf(friendJid), dxHandler);
	}

	/**
	 * 载入缓存数据
	 */
	public void displayCacheData() {
		String CurrentDXMemberId;
		
		// Picks the id with the same rule as initValues, so the cached copy and the fetched copy
		// describe the same member.
		if ((memberId > 0 && memberFriendId < 0) || memberId == memberFriendId) {
			CurrentDXMemberId = String.valueOf(memberId);
		} else {
			CurrentDXMemberId = String.valueOf(memberFriendId);
		}
		dxMember = FileCacheUtils.readDXMember(CurrentDXMemberId);
		// setValues runs only on a cache hit; otherwise the page waits for the fetch.
		if (dxMember != null) {
			setValues();
		}
	}
	

	/**
	 * The hint holds the default greeting and is cleared on the first touch. Empty input sends
	 * defaultContent as the message; an exception shows the failure toast.
	 */
	public AlertDialog dialogCreate(final String defaultContent) {
		final EditText inputServer = new EditText(this);
		inputServer.setHint(defaultContent);
		inputServer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputServer.setHint("");
				return false;
			}
		});
		return new AlertDialog.Builder(this).setTitle("向他打招呼吧~")
				.setView(inputServer).setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							try {
								String content = inputServer.getText()
										.toString();
								if (StringUtils.isEmpty(content)) {
									content = defaultContent;
								}
								new ImNetWorkTask().execute(PersonDetailActivity.this, 220, String.valueOf(friendJid), content, dxHandler);
							} catch (Exception e) {
								DXUtils.showToast(PersonDetailActivity.this, "消息发送失败");
								e.printStackTrace();
							}

					}
				}).create();
	}
	
	@Override
	protected void onDestroy() {
		// Drops view and data references and resets the strings; bindData checks hasDetroy first,
		// so late results do not reach these fields.
		super.onDestroy();
		if (dxMember != null) {
			dxMember = null;
		}
		if (imgHead != null) {
			imgHead = null;
		}
		if (signature != null) {
			signature = null;
		}
		if (tvName != null) {
			tvName = null;
		}
		if (tvRemarkName != null) {
			tvRemarkName = null;
		}
		if (city != null) {
			city = null;
		}
		if (sina_weibo != null) {
			sina_weibo = null;
		}
		if (qq_weibo != null) {
			qq_weibo = null;
		}
		if (friend_count != null) {
			friend_count = null;
		}
		if (my_collect != null) {
			my_collect = null;
		}
		if (city_layout != null) {
			city_layout = null;
		}
		if (signature_layout != null) {
			signature_layout = null;
		}
		if (sina_weibo_layout != null) {
			sina_weibo_layout = null;
		}
		if (qq_weibo_layout != null) {
			qq_weibo_layout = null;
		}
		if (friend_layout != null) {
			friend_layout = null;
		}
		if (my_collect_layout != null) {
			my_collect_layout = null;
		}
		if (person_photo != null) {
			person_photo = null;
		}
		// The list is cleared only when non-empty; an empty list keeps its reference.
		if (listImage != null && listImage.size() > 0) {
			listImage.clear();
			listImage = null;
		}
		if (ivgender != null) {
			ivgender = null;
		}
		if (imageview1 != null) {
			imageview1 = null;
		}
		if (imageview2 != null) {
			imageview2 = null;
		}
		if (imageview3 != null) {
			imageview3 = null;
		}
		memberNick = "";
		friendNick = "";
		friendJid = "";
		memberJid = "";
		fromTag = "";
	}

}
