package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.gardavik.model.DXCity;
import com.gardavik.model.ThirdParty;
import com.gardavik.ui.ClipPictureActivity;
import com.gardavik.ui.MenuActivity;
import com.gardavik.ui.home.AccountSettingActivity;
import com.gardavik.ui.home.DXSetPasswordActivity;
import com.gardavik.ui.home.ModifyPersonMessage;
import com.gardavik.ui.home.ModifyPhoneActivity;
import com.gardavik.ui.home.ModifyPhoneValidateCode;
import com.gardavik.ui.user.Activation7DayPassPermitActivity;
import com.gardavik.ui.user.DXLoginActivity;
import com.gardavik.ui.user.DXRegisterActivity;
import com.gardavik.ui.user.DXSingleThirdPartLogin;
import com.gardavik.ui.user.Login7DSuccess;
import com.gardavik.ui.user.RegisterVerificationCodeActivity;
import com.gardavik.ui.user.RetrievePasswordActivity;
import com.gardavik.ui.user.RetrieveVerificationActivity;
import com.gardavik.ui.widget.MDialog;
import com.gardavik.util.cache.DXCacheApplication;
import com.gardavik.util.cache.DXPreferences;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.Account;

/** The account screens: log in, register, phone, password, profile, partner accounts, session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		AppStart.pointAtServer();
		AppStart.device(1L << 30);
		pref().setFirstLoginAndAnimationLife(false);
		forget();
		AppStart.newDialog();
	}

	/** Nobody logged in, nothing kept for the next start. */
	private static void forget() {
		cache().setCurrentDxMember(null);
		pref().setSessionId("");
		pref().setUserName("");
		pref().setPassword("");
		pref().setIsAutoLogin(false);
	}

	private static DXPreferences pref() {
		return DXPreferences.getInstance(RuntimeEnvironment.getApplication());
	}

	private static DXCacheApplication cache() {
		return (DXCacheApplication) RuntimeEnvironment.getApplication();
	}

	/** From the start to the menu of the home screen's 9-grid button. */
	private static Activity menu() throws Exception {
		Activity home = AppStart.launch();
		home.findViewById(R.id.left_button).performClick();
		Activity menu = AppStart.follow(home);
		assertEquals(MenuActivity.class, menu.getClass());
		return menu;
	}

	/** The login screen of the menu's header. */
	private static Activity login() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.user_nickname).performClick();
		Activity login = AppStart.follow(menu);
		assertEquals(DXLoginActivity.class, login.getClass());
		return login;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return AppStart.follow(screen);
	}

	/** Hands the finished screen's result to the screen that started it, as the system does. */
	private static Activity back(Activity parent, Activity child) throws Exception {
		assertTrue(child + " still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return AppStart.follow(parent);
	}

	/** The app's own dialog (MDialog, a window of its own) while it shows, else null. */
	private static View shownDialog() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (view.findViewById(R.id.mdialog_message) != null) {
				return view;
			}
		}
		return null;
	}

	private static String shownMessage() {
		View dialog = shownDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.mdialog_message)).getText().toString();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void alertButton(Activity screen, int which) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppStart.follow(screen);
	}

	private static void logIn(Activity login, String name, String password) throws Exception {
		type(login, R.id.et_username, name);
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_logindx);
	}

	@Test
	public void logInFromTheMenuAndByItselfAtTheNextStart() throws Exception {
		Activity menu = menu();
		Activity login = click(menu, R.id.user_nickname);
		logIn(login, "13800000001", "123456");
		back(menu, login);
		assertEquals("小林", cache().getCurrentDxMember().getNick());
		assertEquals("小林", ((TextView) menu.findViewById(R.id.user_nickname)).getText().toString());
		// the next start logs in from what was kept
		cache().setCurrentDxMember(null);
		pref().setSessionId("");
		AppStart.launch();
		assertEquals("小林", cache().getCurrentDxMember().getNick());
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPasswordOffersRetrieval() throws Exception {
		Activity login = login();
		click(login, R.id.btn_logindx);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_username, "13800000001");
		click(login, R.id.btn_logindx);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "654321");
		assertEquals("用户名或密码错误", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity retrieve = AppStart.follow(login);
		assertEquals(RetrievePasswordActivity.class, retrieve.getClass());
		assertTrue(AppStart.texts(retrieve).contains("找回密码"));
	}

	@Test
	public void registerWithThePhonesCode() throws Exception {
		Activity menu = menu();
		Activity login = click(menu, R.id.user_nickname);
		Activity verify = click(login, R.id.btn_next);
		assertEquals(RegisterVerificationCodeActivity.class, verify.getClass());
		type(verify, R.id.phone_num, "13800000009");
		Activity register = click(verify, R.id.btn_get_verification_code);
		assertEquals(DXRegisterActivity.class, register.getClass());
		type(register, R.id.verification_code, Account.lastCode("13800000009"));
		type(register, R.id.et_pwd, "abc123");
		type(register, R.id.et_nickname, "小周");
		click(register, R.id.btnNext);
		back(login, back(verify, register));
		back(menu, login);
		assertEquals("小周", ((TextView) menu.findViewById(R.id.user_nickname)).getText().toString());
		assertEquals("13800000009", cache().getCurrentDxMember().getMobile());
	}

	@Test
	public void registerRefusesABadPhonePasswordOrNick() throws Exception {
		Activity verify = click(login(), R.id.btn_next);
		type(verify, R.id.phone_num, "1380000001");
		click(verify, R.id.btn_get_verification_code);
		assertEquals("手机号码格式不正确", shownMessage());
		type(verify, R.id.phone_num, "13800000008");
		Activity register = click(verify, R.id.btn_get_verification_code);
		type(register, R.id.verification_code, Account.lastCode("13800000008"));
		type(register, R.id.et_nickname, "小郭");
		String[][] refused = { { "abc", "密码长度为4到20位" }, { "abc_123", "密码只能由字母和数字组成" } };
		for (String[] password : refused) {
			type(register, R.id.et_pwd, password[0]);
			click(register, R.id.btnNext);
			assertEquals(password[1], shownMessage());
		}
		type(register, R.id.et_pwd, "abc123");
		String[][] nicks = { { "郭", "昵称长度为2到12个字" }, { "小郭<b>", "昵称只能包含中文、字母、数字和下划线" } };
		for (String[] nick : nicks) {
			type(register, R.id.et_nickname, nick[0]);
			click(register, R.id.btnNext);
			assertEquals(nick[1], shownMessage());
		}
		assertEquals(null, cache().getCurrentDxMember());
	}

	/** Settings after logging in on its login row. */
	private static Activity settings(String name, String password) throws Exception {
		return settings(menu(), name, password);
	}

	private static Activity settings(Activity menu, String name, String password) throws Exception {
		Activity settings = click(menu, R.id.setting_layout);
		Activity login = click(settings, R.id.login);
		logIn(login, name, password);
		back(settings, login);
		return settings;
	}

	@Test
	public void viewMyAccountFromSettings() throws Exception {
		Activity account = click(settings("13800000001", "123456"), R.id.my_account);
		assertEquals(AccountSettingActivity.class, account.getClass());
		assertEquals("13800000001", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("lin@example.com", ((TextView) account.findViewById(R.id.tv_emails)).getText().toString());
	}

	@Test
	public void changeTheMobileFromMyAccount() throws Exception {
		Activity account = click(settings("13800000014", "123456"), R.id.my_account);
		Activity phone = click(account, R.id.phone_layout);
		assertEquals(ModifyPhoneActivity.class, phone.getClass());
		type(phone, R.id.etPhone, "13800000024");
		Activity code = click(phone, R.id.btn_next);
		assertEquals(ModifyPhoneValidateCode.class, code.getClass());
		type(code, R.id.verification_code, Account.lastCode("13800000024"));
		click(code, R.id.btnNext);
		back(account, back(phone, code));
		assertEquals("13800000024", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
	}

	@Test
	public void bindAMobileFromSettings() throws Exception {
		Activity settings = settings("老郑", "123456");
		Activity verify = click(settings, R.id.my_account);
		assertEquals(RegisterVerificationCodeActivity.class, verify.getClass());
		type(verify, R.id.phone_num, "13800000013");
		Activity register = click(verify, R.id.btn_get_verification_code);
		type(register, R.id.verification_code, Account.lastCode("13800000013"));
		type(register, R.id.et_pwd, "zheng13");
		type(register, R.id.et_nickname, "老郑");
		click(register, R.id.btnNext);
		back(settings, back(verify, register));
		Activity account = click(settings, R.id.my_account);
		assertEquals(AccountSettingActivity.class, account.getClass());
		assertEquals("13800000013", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
	}

	@Test
	public void changeMyPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		Activity settings = settings("13800000011", "123456");
		Activity password = click(click(settings, R.id.my_account), R.id.password_modify);
		assertEquals(DXSetPasswordActivity.class, password.getClass());
		type(password, R.id.et_pw, "123456");
		type(password, R.id.et_pw_new, "jie2014");
		type(password, R.id.et_pw_again, "jie2014");
		click(password, R.id.btn_next);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(password.isFinishing());
		click(settings, R.id.logout);
		alertButton(settings, DialogInterface.BUTTON_POSITIVE);
		Activity login = click(settings, R.id.login);
		logIn(login, "13800000011", "123456");
		assertEquals("用户名或密码错误", alertMessage());
		logIn(login, "13800000011", "jie2014");
		assertEquals("阿杰", cache().getCurrentDxMember().getNick());
	}

	@Test
	public void changeMyPasswordRefusesEmptyShortOrDifferingFields() throws Exception {
		Activity password = click(click(settings("13800000001", "123456"), R.id.my_account), R.id.password_modify);
		type(password, R.id.et_pw, "123456");
		click(password, R.id.btn_next);
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		type(password, R.id.et_pw_new, "abc");
		type(password, R.id.et_pw_again, "abc");
		click(password, R.id.btn_next);
		assertEquals("密码长度为4到20位", ShadowToast.getTextOfLatestToast());
		type(password, R.id.et_pw_again, "abcd");
		type(password, R.id.et_pw_new, "abce");
		click(password, R.id.btn_next);
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());
	}

	@Test
	public void logOutThenGatedScreensAskForLogin() throws Exception {
		Activity menu = menu();
		Activity settings = settings(menu, "13800000001", "123456");
		click(settings, R.id.logout);
		alertButton(settings, DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, cache().getCurrentDxMember());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.login).getVisibility());
		Activity login = click(menu, R.id.menu_apply_layout);
		assertEquals(DXLoginActivity.class, login.getClass());
	}

	@Test
	public void retrieveMyPasswordByEmail() throws Exception {
		Activity retrieve = click(login(), R.id.forget_password);
		assertEquals(RetrievePasswordActivity.class, retrieve.getClass());
		type(retrieve, R.id.retriece_pass_id, "lin@example.com");
		click(retrieve, R.id.retrieve_btn);
		assertEquals("重置密码的邮件已发送到l***@example.com，请查收", shownMessage());
		shownDialog().findViewById(R.id.mdialog_positive_button).performClick();
		assertTrue(retrieve.isFinishing());
	}

	@Test
	public void retrievePasswordRefusesEmptyMalformedOrUnknownAddresses() throws Exception {
		Activity retrieve = click(login(), R.id.forget_password);
		click(retrieve, R.id.retrieve_btn);
		assertEquals("请输入注册时使用的邮箱或手机号码", alertMessage());
		type(retrieve, R.id.retriece_pass_id, "lin@example");
		click(retrieve, R.id.retrieve_btn);
		assertEquals("请输入正确的邮箱或手机号码", ShadowToast.getTextOfLatestToast());
		type(retrieve, R.id.retriece_pass_id, "nobody@example.com");
		click(retrieve, R.id.retrieve_btn);
		assertEquals("该邮箱或手机号未注册", shownMessage());
	}

	/** The partner-account row of the login screen's list. */
	private static Activity partner(Activity login) throws Exception {
		ListView list = (ListView) login.findViewById(R.id.thirdpart_grid);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof ThirdParty && ((ThirdParty) list.getItemAtPosition(i)).getId() == 1) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		Activity partner = AppStart.follow(login);
		assertEquals(DXSingleThirdPartLogin.class, partner.getClass());
		return partner;
	}

	@Test
	public void partnerCardOpensAMemberThenLogsItInAtOnce() throws Exception {
		Activity menu = menu();
		Activity login = click(menu, R.id.user_nickname);
		Activity partner = partner(login);
		type(partner, R.id.et_username, "880012345");
		type(partner, R.id.et_pwd, "654321");
		Activity success = click(partner, R.id.btn_thirdpart_login_button);
		assertEquals(Login7DSuccess.class, success.getClass());
		assertTrue(AppStart.texts(success).contains("已为您开通会员账号王强，可用会员卡号和密码登录"));
		success.findViewById(R.id.btn_back).performClick();
		back(menu, back(login, back(partner, success)));
		assertEquals("王强", ((TextView) menu.findViewById(R.id.user_nickname)).getText().toString());
		// the card is now the member's: the next login needs no prompt
		forget();
		login = login();
		partner = partner(login);
		type(partner, R.id.et_username, "880012345");
		type(partner, R.id.et_pwd, "654321");
		click(partner, R.id.btn_thirdpart_login_button);
		assertTrue(partner.isFinishing());
		assertEquals("王强", cache().getCurrentDxMember().getNick());
	}

	@Test
	public void partnerLoginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		Activity partner = partner(login());
		click(partner, R.id.btn_thirdpart_login_button);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(partner, R.id.et_username, "880012345");
		click(partner, R.id.btn_thirdpart_login_button);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(partner, R.id.et_pwd, "000000");
		click(partner, R.id.btn_thirdpart_login_button);
		assertEquals("会员卡号或密码错误", shownMessage());
		assertEquals(null, cache().getCurrentDxMember());
	}

	@Test
	public void partnerCardOfAMembersPhoneIsActivatedWithTheMembersPassword() throws Exception {
		Activity menu = menu();
		Activity login = click(menu, R.id.user_nickname);
		Activity partner = partner(login);
		type(partner, R.id.et_username, "880067890");
		type(partner, R.id.et_pwd, "654321");
		Activity activation = click(partner, R.id.btn_thirdpart_login_button);
		assertEquals(Activation7DayPassPermitActivity.class, activation.getClass());
		assertTrue(AppStart.texts(activation).contains("手机号138****0002已是会员，请输入会员密码激活通行证"));
		click(activation, R.id.permit_regisBtn);
		assertEquals("重置密码的短信已发送到138****0002，请查收", alertMessage());
		click(activation, R.id.permit_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(activation, R.id.permit_edit, "123456");
		click(activation, R.id.permit_btn);
		back(menu, back(login, back(partner, activation)));
		assertEquals("阿芳", ((TextView) menu.findViewById(R.id.user_nickname)).getText().toString());
	}

	@Test
	public void resetAPartnerPasswordWithAnSmsCode() throws Exception {
		Activity partner = partner(login());
		Activity retrieve = click(partner, R.id.find_password);
		assertEquals(RetrievePasswordActivity.class, retrieve.getClass());
		type(retrieve, R.id.retriece_pass_id, "880055555");
		Activity verification = click(retrieve, R.id.retrieve_btn);
		assertEquals(RetrieveVerificationActivity.class, verification.getClass());
		type(verification, R.id.verification_code, Account.lastCode("13900000005"));
		type(verification, R.id.etPassword, "zhao1");
		click(verification, R.id.btn_next);
		assertEquals("密码太短", shownMessage());
		type(verification, R.id.etPassword, "zhao2014");
		click(verification, R.id.btn_next);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		back(retrieve, verification);
		type(partner, R.id.et_username, "880055555");
		type(partner, R.id.et_pwd, "zhao2014");
		assertEquals(Login7DSuccess.class, click(partner, R.id.btn_thirdpart_login_button).getClass());
	}

	@Test
	public void anExpiredSessionIsRenewedAndTheMemberLoggedInAgain() throws Exception {
		Activity password = click(click(settings("13800000001", "123456"), R.id.my_account), R.id.password_modify);
		// the server has forgotten the session
		pref().setSessionId("expired");
		type(password, R.id.et_pw, "123456");
		type(password, R.id.et_pw_new, "123456");
		type(password, R.id.et_pw_again, "123456");
		click(password, R.id.btn_next);
		assertFalse("expired".equals(pref().getSessionId()));
		assertEquals("小林", cache().getCurrentDxMember().getNick());
		click(password, R.id.btn_next);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editMyProfile() throws Exception {
		Activity settings = settings("13800000012", "123456");
		Activity profile = click(settings, R.id.head);
		assertEquals(ModifyPersonMessage.class, profile.getClass());
		type(profile, R.id.txt_nick, "美美");
		Activity cities = click(profile, R.id.city);
		ListView list = (ListView) cities.findViewById(R.id.list_view);
		for (int row = 0; row < list.getCount(); row++) {
			if ("北京".equals(((DXCity) list.getItemAtPosition(row)).getName())) {
				list.performItemClick(null, row, row);
				break;
			}
		}
		back(profile, cities);
		click(profile, R.id.gender);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(profile, R.id.birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.follow(profile);
		type(profile, R.id.sendcomment_comment, "周末去喝咖啡");
		click(profile, R.id.btn_next);
		// the signature shows on this screen only for a member with a real-name sign
		assertEquals("周末去喝咖啡", cache().getCurrentDxMember().getSign());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(settings, profile);
		List<String> shown = AppStart.texts(click(settings, R.id.head));
		for (String value : new String[] { "美美", "北京", "女", "1990-03-05" }) {
			assertTrue(value + " in " + shown, shown.contains(value));
		}
	}

	@Test
	public void changeMyAvatar() throws Exception {
		Activity profile = click(settings("13800000012", "123456"), R.id.head);
		click(profile, R.id.head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// the gallery answers with a picture
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Activity clip = AppStart.follow(profile);
		assertEquals(ClipPictureActivity.class, clip.getClass());
		click(clip, R.id.use);
		back(profile, clip);
		click(profile, R.id.btn_next);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String image = cache().getCurrentDxMember().getImage();
		assertTrue(image, image.startsWith(System.getProperty("gardavik.server") + "/upyun/"));
		try (InputStream in = new URL(image).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}
}
