/*
 * Static helpers used across the app: toasts and handler-driven dialogs, network checks, channel
 * and package tests, device setup, dialing, text messages, map navigation, reverse geocoding, and
 * small formatting and random helpers. initDevice fills the screen fields. The network, city,
 * address and auto-update fields are public statics this class only declares. Every channel test
 * parses SIDConstant.SID, or a given channel id, and looks it up in one fixed array. Stored
 * settings go through DXPreferences.
 */
package com.gardavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.constants.SIDCustomConstants;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.DXAdressModel;
import com.gardavik.model.DXLocationInfo;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.UpYunUtils;
import com.gardavik.util.upyun.YunSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * 公用工具：提示、网络状态、渠道版本判断、设备信息、统计记录、拨号短信导航等。
 */
public class DXUtils {

	/** 网络类型：没有连接 */
	private static final int NET_TYPE_NONE = -1;
	/** 网络类型：经 10.0.0.172 代理的 WAP 接入点（cmwap、uniwap、3gwap） */
	private static final int NET_TYPE_WAP_172 = 4;
	/** 网络类型：经 10.0.0.200 代理的 WAP 接入点（ctwap） */
	private static final int NET_TYPE_WAP_200 = 5;
	/** 网络类型：直连（WIFI 或 net 接入点） */
	private static final int NET_TYPE_DIRECT = 6;

	/** 导航用的地图应用 */
	private static final String MAP_PACKAGE = "com.google.android.apps.maps";

	/** 本应用（CjLife 版）的包名 */
	private static final String CJLIFE_PACKAGE = "com.gardavik.cjversion";

	/** 登录页标注为定制版的渠道 */
	private static final int[] CUSTOMIZED_SIDS = { SIDCustomConstants.TCL_7DSAYS_INTERNET_PHONE_CUSTOM,
			SIDCustomConstants.TCL_INTERNET_PHONE_CUSTOM, SIDCustomConstants.TCL_7DSAYS_PAD_CUSTOM,
			SIDCustomConstants.TCL_PAD_CUSTOM, SIDCustomConstants.UNICOM_WOO_CUSTOM, SIDCustomConstants.MOTO_CUSTOM,
			SIDCustomConstants.MOBILE_G3_CUSTOM, SIDCustomConstants.UNICOM_WOO_COMMUNITY_CUSTOM,
			SIDCustomConstants.TELECOM_TIANYI_CUSTOM, SIDCustomConstants.SAMSUNG_CUSTOM };

	/** 其余的定制渠道（不在登录页标注） */
	private static final int[] NOTICE_CUSTOMIZED_SIDS = { SIDCustomConstants.JING_REN_CUSTOM,
			SIDCustomConstants.JING_REN_CUSTOM_2, SIDCustomConstants.LENOVO_XIHU_CUSTOM,
			SIDCustomConstants.XUNLEI_CUSTOM, SIDCustomConstants.LENOVO_LEPHONE_CUSTOM, SIDCustomConstants.LENOVO_530,
			SIDCustomConstants.LENOVO_LEPAD_CUSTOM_575, SIDCustomConstants.LENOVO_LEPAD_CUSTOM_576,
			SIDCustomConstants.LENOVO_LEPAD_CUSTOM_577, SIDCustomConstants.LENOVO_LEPAD_CUSTOM_578,
			SIDCustomConstants.LENOVO_LEPAD_CUSTOM_579, SIDCustomConstants.UNICOM_WO_619,
			SIDCustomConstants.BBG_CUSTOM_67, SIDCustomConstants.BBG_CUSTOM_68, SIDCustomConstants.BBG_CUSTOM_69,
			SIDCustomConstants.NEARME_CUSTOM };

	/** 华为渠道 */
	private static final int[] HUAWEI_SIDS = { SIDCustomConstants.HUAWEI_CUSTOM, SIDCustomConstants.HUAWEI_CUSTOM_124,
			SIDCustomConstants.HUAWEI_CUSTOM_64, SIDCustomConstants.HUAWEI_CUSTOM_532,
			SIDCustomConstants.HUAWEI_CUSTOM_574 };

	/** 由应用市场负责升级安装的渠道（91 市场、机锋） */
	private static final int[] MARKET_SIDS = { SIDCustomConstants.MARKET91_264, SIDCustomConstants.MARKET91_1268,
			SIDCustomConstants.JIFENG_1, SIDCustomConstants.JIFENG_1009, SIDCustomConstants.JIFENG_501 };

	/** 首页默认背景图个数（drawable default_1 … default_6） */
	private static final int DEFAULT_IMAGE_COUNT = 6;

	/** 当前网络类型（checkNetworkType 的结果），启动时设置 */
	public static int CURRECT_NET_WORK_TYPE = NET_TYPE_NONE;

	/** 屏幕高度（像素），initDevice 时设置 */
	public static int SRCEEN_HIGHT;

	/** 屏幕密度，initDevice 时设置 */
	public static float SCREEN_DENSITY = 1;

	/** 定位解析出的当前城市 */
	public static String CURRENT_CITY;

	/** 定位解析出的当前地址 */
	public static String CURRENT_ADDRESS;

	/** 为 true 时自动定位服务创建时开始定时（每个进程一次） */
	public static boolean IS_AUTO_UPDATE = true;

	/**
	 * One shared generator serves randomDefaultImage and randomNumber, so repeated calls do not
	 * reseed.
	 */
	private static final Random random = new Random();

	// ---------------- 提示 ----------------

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 通过界面的 handler（消息 11）弹出提示框：code 为提示码（"107" 时确定后关闭界面），
	 * 按钮文字为空时用"确定"。
	 */
	public static void showMessageDialog(String code, String title, String info, String buttonText, Handler handler) {
		// The four bundle keys must match those the handler reads for message 11. sendMessage only
		// queues the message, so the dialog appears later on the handler's thread.
		Bundle bundle = new Bundle();
		bundle.putString("notification_code", code);
		bundle.putString("notification_info", info);
		bundle.putString("notification_title", title);
		bundle.putString("notification_buttonText", buttonText);
		Message msg = handler.obtainMessage(11);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	// ---------------- 统计记录 ----------------

	/** 添加一条使用记录（NetWorkTask 26 → sys/addRecord） */
	public static void addAddRecord(Context context, String name, ArrayList<String> listTag) {
		new NetWorkTask().execute(context, 26, name, listTag);
	}

	// ---------------- 网络 ----------------

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager gives null, which every caller below treats as not
		// connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 网络是否已连接 */
	public static boolean isAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** WIFI 是否已连接 */
	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前连接的系统网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// These are the platform's type codes, not checkNetworkType's 4, 5 and 6; only -1 is
		// shared.
		return info != null && info.isConnected() ? info.getType() : NET_TYPE_NONE;
	}

	/**
	 * 联网方式：4 经 10.0.0.172 代理（cmwap、uniwap、3gwap），5 经 10.0.0.200 代理（ctwap），
	 * 6 直连（WIFI 或 net 接入点），-1 没有连接。
	 */
	public static int checkNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NET_TYPE_NONE;
		}
		String apn = info.getExtraInfo();
		// Only a mobile link with an APN name is examined. Wi-Fi, other types and a mobile link
		// without extra info all count as direct.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null) {
			// Lower-casing and prefix matching let a name such as "CMWAP" match. A name like
			// "cmnet" matches none and falls through to direct, 6.
			apn = apn.toLowerCase();
			if (apn.startsWith("cmwap") || apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
				return NET_TYPE_WAP_172;
			} else if (apn.startsWith("ctwap")) {
				return NET_TYPE_WAP_200;
			}
		}
		return NET_TYPE_DIRECT;
	}

	/** 是否经 WAP 代理上网 */
	public static boolean checkNetworkTypeIsWap(Context context) {
		int type = checkNetworkType(context);
		// True for both proxy kinds, 4 and 5; -1 and 6 give false.
		return type == NET_TYPE_WAP_172 || type == NET_TYPE_WAP_200;
	}

	/** SIM 卡是否可用 */
	public static boolean isCheckSimCardAvailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ready state counts, so an absent, locked or unknown SIM gives false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** 字节数换算成 B/KB/MB/GB */
	public static String unitExchange(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		// Divides by 1024 until the value is below it or the unit is GB. 1536 gives 1.5, shown as
		// "1.5KB". 1024 gives "1KB" because the pattern drops trailing zeros. 2048 GB stays
		// "2048GB", and negative sizes stay in B.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(value) + units[unit];
	}

	// ---------------- 渠道与版本 ----------------

	private static boolean isSidIn(String sid, int[] sids) {
		try {
			// Surrounding spaces are trimmed, so " 264" parses to 264. A null or non-numeric id
			// throws into the catch below, and the result is false.
			int value = Integer.parseInt(sid.trim());
			for (int item : sids) {
				if (item == value) {
					return true;
				}
			}
		} catch (Exception e) {
			// 渠道号为空或不是数字
		}
		return false;
	}

	/** 是否定制版（登录页标注的定制渠道） */
	public static boolean isCheckCustomizedVersion() {
		// SIDConstant.SID is read on every call, so a later change to it changes the answer.
		return isSidIn(SIDConstant.SID, CUSTOMIZED_SIDS);
	}

	/** 是否其余定制渠道的版本（登录后同样重新取公告） */
	public static boolean isCheckNoticeCustomizedVersionFotRepeat() {
		return isSidIn(SIDConstant.SID, NOTICE_CUSTOMIZED_SIDS);
	}

	/** 渠道号是否华为渠道 */
	public static boolean isCheckHWVersion(String channelID) {
		return isSidIn(channelID, HUAWEI_SIDS);
	}

	/** 是否由应用市场负责升级安装、应用自己不拉起安装的版本 */
	public static boolean isRemoveInstallPermissionVersion() {
		return isSidIn(SIDConstant.SID, MARKET_SIDS);
	}

	/** 是否 CjLife 版（本应用的包名） */
	public static boolean isCheckCjLifeVersion(String packageName) {
		// Exact match; null gives false because equals is called on the constant.
		return CJLIFE_PACKAGE.equals(packageName);
	}

	// ---------------- 设备与应用 ----------------

	/** 记下屏幕尺寸、分辨率和 IMEI */
	public static void initDevice(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Uses the activity's default display. SCREEN_DENSITY stays 1 and SRCEEN_HIGHT stays 0
		// until this runs.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SRCEEN_HIGHT = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
		DXPreferences pref = DXPreferences.getInstance(activity);
		// Stored as width*height, e.g. "720*1280".
		pref.setResolution(dm.widthPixels + "*" + dm.heightPixels);
		// The IMEI read comes last and alone in the try, so a missing permission or service still
		// leaves the screen data saved.
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			pref.setImei(tm.getDeviceId());
		} catch (Exception e) {
			// 没有读取手机状态的权限时不记 IMEI
		}
	}

	/** 登录配置前的准备：第一次运行时生成并保存本机的客户端 ID */
	public static void initLoginConfiguration(Context context) {
		DXPreferences pref = DXPreferences.getInstance(context);
		if (StringUtils.isEmpty(pref.getClientId())) {
			// A random UUID without its four hyphens, 32 hex characters. It is written only when
			// the stored id is empty, so the id stays the same across launches.
			pref.setClientId(UUID.randomUUID().toString().replace("-", ""));
		}
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		// Read from resources, so it works without an activity and is not stored like initDevice's
		// values.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 是否下载高清图片（设置里的"高清图片"开关） */
	public static boolean isCheckBigImage(Context context) {
		return DXPreferences.getInstance(context).getLookHighDefinition();
	}

	/** SD 卡是否已挂载 */
	public static boolean isCheckSD(Context context) {
		return FileHelper.isSDcardExist();
	}

	/** 应用是否已安装 */
	public static boolean isCheckAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra data; the lookup only serves to throw
			// NameNotFoundException when the package is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 在桌面创建本应用的快捷方式（只创建一次） */
	public static void createShortcut(Activity activity) {
		DXPreferences pref = DXPreferences.getInstance(activity);
		// The preference gate sends the broadcast only once. The flag is set after sending,
		// whether or not a launcher acted on it.
		if (pref.shortcutCreated()) {
			return;
		}
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut relaunches the calling activity's class as a launcher entry.
		launch.setClass(activity, activity.getClass());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Tells launchers that honour this extra not to add a second icon.
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
		pref.setShortcutCreated(true);
	}

	// ---------------- 拨号、短信、导航 ----------------

	/** 打开拨号界面 */
	public static void call(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer, so nothing is called without the user. NEW_TASK
		// lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开短信编辑界面，填好内容 */
	public static void sms(Context context, String content) {
		// The URI has no recipient, so the user picks one; the text goes in the sms_body extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 是否装了导航用的地图应用 */
	public static boolean isCheckInstallMap(Context context) {
		return isCheckAppInstalled(context, MAP_PACKAGE);
	}

	/** 用地图应用从起点导航到终点（handler 由调用方传入，导航不回报结果） */
	public static void getMap(Context context, Handler handler, String startLat, String startLng, String endLat,
			String endLng, String name) {
		// The coordinates go into the query as given. The place name is URI-encoded and put in
		// parentheses as the destination label, and a null name becomes an empty label.
		Uri uri = Uri.parse("http://maps.google.com/maps?saddr=" + startLat + "," + startLng + "&daddr=" + endLat + ","
				+ endLng + "(" + Uri.encode(name == null ? "" : name) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Limited to the map package, so startActivity throws ActivityNotFoundException when that
		// app is absent; check isCheckInstallMap first.
		intent.setPackage(MAP_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 距离（米）显示成 "N m" 或 "N.N km"；不是数字时原样返回 */
	public static String getDistance(String distance, Context context) {
		try {
			double meters = Double.parseDouble(distance);
			// Below 1000, the meters are truncated: "850.7" gives "850m". From 1000 up, kilometers
			// are shown with one decimal: "2360" gives "2.4km". A null or non-numeric input comes
			// back unchanged.
			if (meters < 1000) {
				return (int) meters + "m";
			}
			return new DecimalFormat("0.#").format(meters / 1000) + "km";
		} catch (Exception e) {
			return distance;
		}
	}

	// ---------------- 定位 ----------------

	/** 用本机的地址解析（Geocoder）把经纬度解析成地址，解析不到时返回 null */
	public static DXAdressModel getLocationAddress(Context context, String latitude, String longitude) {
		try {
			// Without a geocoder backend there is nothing to ask, so the result is null.
			if (!Geocoder.isPresent()) {
				return null;
			}
			// Asks for at most one result. Network failures and unparsable numbers land in the
			// catch and give null.
			List<Address> list = new Geocoder(context).getFromLocation(Double.parseDouble(latitude),
					Double.parseDouble(longitude), 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			DXAdressModel model = new DXAdressModel();
			model.setCountry(address.getCountryName());
			model.setProvince(address.getAdminArea());
			model.setLocality(address.getLocality());
			model.setSublocality(address.getSubLocality());
			// Sub-locality, street and number run together with no separator, and missing parts
			// become empty through text.
			model.setAddress(text(address.getSubLocality()) + text(address.getThoroughfare())
					+ text(address.getSubThoroughfare()));
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** 复制一份位置信息（序列化复制，保留原样的地址文字）；复制不了时沿用原对象 */
	public static DXLocationInfo coverNewDXLocationInfo(DXLocationInfo info) {
		if (info == null) {
			return null;
		}
		try {
			// Makes a deep copy by serializing to bytes and reading them back. This needs
			// DXLocationInfo and everything it holds to be serializable; otherwise the catch
			// returns the very same object.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(info);
			out.close();
			return (DXLocationInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			return info;
		}
	}

	// ---------------- 其他 ----------------

	/** 7 天会员姓名显示：只留第一个字，其余用 * 代替 */
	public static String getFormat7DayUserName(String userName) {
		if (StringUtils.isEmpty(userName)) {
			return "";
		}
		// Keeps the first char and adds one star for each remaining char: "abc" gives "a**", and a
		// single char stays as it is.
		StringBuilder name = new StringBuilder(userName.substring(0, 1));
		for (int i = 1; i < userName.length(); i++) {
			name.append('*');
		}
		return name.toString();
	}

	/** 保存下拉刷新列表的最后刷新时间 */
	public static void pullListViewSetLastTime(Context context, String key, String lastTime) {
		DXPreferences.getInstance(context).setLastRefreshTime(key, lastTime);
	}

	/** 随机一张首页默认背景图的 drawable 名 */
	public static String randomDefaultImage() {
		// nextInt(6) gives 0 to 5, so the names run from default_1 to default_6.
		return "default_" + (random.nextInt(DEFAULT_IMAGE_COUNT) + 1);
	}

	/** 0～9999 的随机数 */
	public static int randomNumber() {
		return random.nextInt(10000);
	}

	public static String getMD5Str(String str) {
		return StringUtils.getMD5Str(str);
	}

	/**
	 * 云存储设置。参数 reserved：调用方都传 false，首次提交里没有 true 的用法，两种取值用同一组设置。
	 */
	public static YunSave yunSaveData(boolean reserved) {
		// Builds a new settings object on each call; the endpoint is the domain and the bucket
		// joined by a slash.
		return new YunSave(UpYunUtils.BUCKET, UpYunUtils.API_KEY, UpYunUtils.API_DOMAIN + "/" + UpYunUtils.BUCKET);
	}
}
