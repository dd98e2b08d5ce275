/*
 * String and date helpers for instant-messaging identifiers and message bodies. Most identifier
 * helpers reduce to cutByIndex, which splits at the first occurrence of a character or substring,
 * with cutString falling back to the whole input when the split yields null. Timestamps use a
 * compact UTC pattern through one shared static formatter, and the message helpers build and parse
 * in-band merchant and audio markers. The rest build an SMS intent, set a checkbox image, copy to
 * the clipboard and shorten text.
 */
package com.gardavik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.ImageView;

import com.gardavik.R;
import com.gardavik.util.string.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * description:关于IM的帮助类
 * 只有3类格式：JID，Simple_JID，Key
 * */
@SuppressLint("SimpleDateFormat")
public class IMUtils {
	/**
	 * IM ISO 8601
	 * */
	public static final String IM_DATE_FORMAT = "yyyyMMdd'T'HH:mm:ss";
	//use dateFormat in asmack SmackConfiguration
	public static final SimpleDateFormat dateFormat =
        new SimpleDateFormat(IMUtils.IM_DATE_FORMAT);
	static {
		// Set once in the static block, so every format and parse through the shared formatter
		// works in UTC whatever the device zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * 切割字符串的前面部分,将传入字符串的，从传入char开始，其以前的部分全部吐出来
	 * 如果找不到该字符，则返回原字符串
	 * */
	public static String cutStringFront(String text,int ch ) {
		return cutString(text, ch, true);
	}
	
	/**
	 * 切割字符串的前面和后面部分
	 * normal为true时返回字符ch之前的部分，为false时返回ch之后的部分
	 * 切割失败时返回原字符串
	 * */
	public static String cutString(String text , int ch , boolean normal) {
		// Example: cutString("alice@host/res", '@', true) gives "alice" and false gives
		// "host/res"; with no '@', or '@' at the edge being cut, the input comes back unchanged.
		String temp = cutByIndex(text,ch,normal);
		if(temp == null){
			temp = text;
		}
		return temp;
	}
	
	
	public static String getSimpleRoomID(String strFullRoomID) {
		String roomID = cutStringFront(strFullRoomID,'@');
		DXLogUtil.e("-------roomID------" + roomID);
		return roomID;
	}
	
	public static String getCleanRoomID(String strFullRoomID) {
		String roomID = cutStringFront(strFullRoomID,'/');
		DXLogUtil.e("-------roomID------" + roomID);
		return roomID;
	}
	
	/**
	 * 名称：判断传入的参数jid是不是包含设置的MucDomainName
	 * 作用：判断消息是不是群消息
	 * */
	public static boolean isMucJID(String jid, String mucDomain) {
		return jid.indexOf(mucDomain)!= -1;
	}
	
	public static String getKey(String text) {
		String key = cutStringFront(text,'@');
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("-------key------" + key);
		}
		return key;
	}
	
	/**
	 * 名称：jid是否包含@
	 * */
	public static boolean isContainSuffix(String text){
		boolean isOK  = false;
		// Requires '@' after at least one character, so "@host" returns false.
		if(text.indexOf('@')>0){
			isOK =true;
		}
		return isOK;
	}
	
	public static String getSimpleNick(String strFullNick) {
		String jid = cutStringFront(strFullNick,'@');
		return jid;
	}
	
	/**
	 * 去掉域名
	 * @param strFullJID
	 * @return
	 */
	public static String getSimpleJID(String strFullJID) {
		String jid = cutStringFront(strFullJID,'@');
		if (DXLogUtil.DEBUG) {
			DXLogUtil.e("-------jid------" + jid);
		}
		return jid;
	}
	
	public static String getJID(String text) {
		String key = cutStringFront(text,'/');
		return key;
	}
	
	/**
	 * 根据时间戳判断时间 （注意：时间戳需要为UTC）
	 */
	public static Date getDateFromTimestamp(String temp) {
		Date date = null;
		try {
			// Uses a new formatter set to UTC, not the shared one. Returns null
			// when parsing fails.
			SimpleDateFormat UTC_FORMAT = new SimpleDateFormat(IM_DATE_FORMAT);
			UTC_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = UTC_FORMAT.parse(temp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 获得时间戳
	 * @return 时间戳(yyyyMMddTHH:mm:ss)
	 */
	public static String getTimestamp() {
		String timestamp;
		try {
			Calendar calendar = Calendar.getInstance();
			timestamp = getTimestamp(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			timestamp = "无效时间格式";
		}
		return timestamp;
	}
	
	/**
	 * 获得当前时间戳对应的Date
	 */
	public static Date getTimestampDate() {
		Date timestamp;
		try {
			// Formats now and parses it back, so the Date loses its milliseconds; if formatting
			// failed, the fallback text does not parse and null results.
			timestamp = getTimestamp(getTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
			timestamp = null;
		}
		return timestamp;
	}

	/**
	 * 根据时间Date，获得时间戳
	 * @param date
	 * @return 时间戳(yyyyMMddTHH:mm:ss)
	 */
	public static String getTimestamp(Date date) {
		String s;
		try {
			// On any exception, including a null date, the fallback text is returned instead of a
			// timestamp.
			s = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			s = "无效时间格式";
		}
		return s;
	}
	
	/**
	 *  
	 *根据时间戳 转为Date，解析失败时返回null
	 * @param text
	 * @return
	 */
	public static Date getTimestamp(String text) {
		Date d = null;
		try {
			d = dateFormat.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 发送短信 
	 * @param numbers 要发送的目标人
	 * @param msgBody 需要发送的内容
	 */
	public static Intent sendMultipleMessage( List<String> numbers,String msgBody){
		// Null or empty lists give no intent; for example [" 123 ", "456"] becomes the URI
		// smsto:123,456 after trimming and dropping the trailing comma.
		if (numbers==null||numbers.size() == 0) {
			return null;
		}
		String uri = "smsto:";
		for (String num: numbers) {
			uri+=num.trim()+",";
		}
		if (uri.endsWith(",")) {
			uri = uri.substring(0, uri.length()-1);
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.putExtra("sms_body", msgBody);
		intent.setData(Uri.parse(uri));
		return intent;
	}
	
	/**
	 * 检查jid是否合法
	 */
	public static boolean checkJid(Context context , String jid) {
		boolean isOK = false;
		// Both sides of the first '@' must be non-empty: "a@b" passes, "@b" and "a@" fail; the
		// toast appears only in DEBUG mode.
		String start = cutByIndex(jid, '@', true);
		String end = cutByIndex(jid, '@', false);
		if(start!=null&&end!=null){
			isOK =true;
		}
		if(DXLogUtil.DEBUG){
			if(!isOK){
				DXUtils.showToast(context, "您传入JID格式不正确：" + jid);
			}
		}
		return isOK;
	}

	
	/**
	 * 切割字符串
	 * 
	 * @param text
	 * @param ch
	 * @param normal
	 * @return
	 */
	/*
	 * 根据指定的字符切割字符串
	 */
	public static String cutByIndex(String text, int ch, boolean normal) {
		String temp=null;
		// Null or empty text, a missing ch, ch at index 0 when taking the front, or ch as the last
		// character when taking the back all yield null.
		if (text != null && text.length() > 0) {
			int index = text.indexOf(ch);
			int size = text.length();
			if (index != -1) {
				if (normal) { // 前面
					if (index > 0) {
						temp =  text.substring(0, index);
					}
				} else {
					// 后面 &&一些特殊情况就是abc.@，即@是末尾字符
					if ((index + 1) < size) {
						temp =text.substring(index + 1, text.length());
					}
				}
			}
		}
		return temp;
	}

	/**
	 * 
	 * @param input
	 * @param delimiter
	 * @param normal
	 * @return
	 */
	public static String cutByIndex(String input, String delimiter, boolean normal) {
		String output = null;
		if (input != null && input.length() > 0) {
			// Skips the whole delimiter: "42||1000" with "||" gives "42" in front and "1000"
			// behind. The bounds check adds one, not the delimiter length, so "a||" gives an empty
			// back part.
			int index = input.indexOf(delimiter);
			int size = input.length();
			if (index != -1) {
				if (normal) { // 前面
					if (index > 0) {
						output = input.substring(0, index);
					}
				} else {
					// 后面 &&一些特殊情况就是abc.@，即@是末尾字符
					if ((index + 1) < size) {
						output = input.substring(delimiter.length() + index, input.length());
					}
				}
			}
		}
		System.out.println(output);
		return output;
	}
	
	/**
	 * 更改imageview的状态
	 * 如果对就改为checked，如果为false就为false
	 */
	public static void ChangeStatus(ImageView img,boolean checked) {
			if(checked){
				img.setImageResource(R.drawable.icon_checked);
			}else{
				img.setImageResource(R.drawable.icon_checked_no);
			}
	}
	
	/**
	 * 返回参数str的首字母
	 */
	public static String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		// Only the first non-blank character is tested: "  bob" gives "B", while "3x" or a Chinese
		// character gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
	
	/**
	 * 判断jid相等比较，忽略"/"之后的部分，两者都不能为空
	 * 
	 */
	public static boolean equalsJID(String f1, String f2) {
		// Compares only the part before the first '/': "a@h/r1" and "a@h/r2" are equal; a null or
		// empty side makes the result false.
		return f1 != null && f1.length() > 0 && f2 != null && f2.length() > 0 ? IMUtils.getJID(f1).equals(
				IMUtils.getJID(f2)) : false;
	}
	
	
	public static String transferMerchant(String merchantId) {
		return "#merchantid="+merchantId + "#";
	}
	
	// 通过信息的内容判断当前merchantid
	public static String getMerchantId(String msg) {
		String starts = "#merchantid=";
		if (msg != null) {
			// The length check needs at least two characters after the prefix, and the substring
			// drops the last character: "#merchantid=123#" yields "123".
			if (msg.length() > starts.length()+1&&msg.startsWith(starts)) {
				return msg.substring(starts.length(), msg.length()-1);
			}
		}
		return null;
	}
	
	public static boolean isMerchantId(String msg) {
		String starts = "#merchantid=";
		if (msg != null) {
			if (msg.length() > starts.length()+1&&msg.startsWith(starts)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断获得可获得的消息
	 * <br/>当msg==merchantid时则应该为"【商户】"
	 * <br/>当msg==audioid时则应该为"【语音】"
	 * @param msg
	 * @return
	 */
	public static String getAvailableMessage(String msg){
		// Non-marker and empty messages are returned unchanged; marker messages become a short
		// label in place of the raw id.
		String temp = msg;
		String starts = "#merchantid=";
		if (!StringUtils.isEmpty(msg)) {
			if (msg.startsWith(starts)) {
				temp = "【商户】";
			} else if (msg.startsWith("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$#audioid=")) {
				temp = "【语音】";
			}
		}
		return temp;
	}
	
	// String omit
	public static String StringOmit(String str, int index) {
		// Example: ("abcdef", 3) gives "abc.."; with number 5 the overload gives "abc..(5)", and a
		// number of zero or less adds nothing.
		if (str != null && str.length() > index) {
			return str.substring(0, index) + "..";
		}
		return str;
	}
	
	// String omit and number
	public static String StringOmit(String str, int index, int number) {
		String temp1 = StringOmit(str, index);
		if (temp1 != null && number > 0) {
			temp1 += "(" + number + ")";
		}
		return temp1;
	}
	
	/**
	 * 得到房间JID的公司domain
	 * @param input
	 * @return
	 */
	public static String getMucJid(String input){
		String muc =input;
		if(!StringUtils.isEmpty(input)){
			// Takes the text after the last '@'; without '@', lastIndexOf gives -1 and the whole
			// input is returned.
			muc = input.substring(input.lastIndexOf('@') + 1);
		}
		return muc;
	}
	
	/**
	 * 得到时间戳
	 */
	public static String getSubscribeTimestamp(String input) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is parsed as UTC by the shared formatter and reformatted in the device's
		// default zone; it must parse, since a failed parse passes null to format.
		String output = sdf.format(getTimestamp(input));
		return output;
	}
	
	/**
	 * 复制文本到剪贴板
	 * @param content
	 * @param context
	 */
	public static void copy(String content, Context context) { 
	     // 得到剪贴板管理器 
	     ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	     cmb.setText(content.trim()); 
	}
	
	/**
	 * 得到语音的id值
	 * "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$#audioid=" + audioID + "||" + audioLength + "#"
	 * @param message
	 * @return
	 */
	public static String []getAudioid(String message){
		String []ids = new String[2];
		// Example: a message ending in "#audioid=42||1000#" gives {"42", "1000"}; the id is taken
		// after the first '=' up to "||", the second value between "||" and the next '#'. Messages
		// without the prefix leave both entries null.
		if (message.startsWith("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$#audioid=")) {
			ids[0] = cutByIndex(message, "=", false);
			ids[0] = cutByIndex(ids[0], "||", true);
			
			ids[1] = cutByIndex(message, "||", false);
			ids[1] = cutByIndex(ids[1], "#", true);
		}
		
		System.out.println(ids[0]);
		System.out.println(ids[1]);
		return ids;
	}
	
	public static String creatAudioidMessage(String id,long timestamp){
		// Builds the form that getAudioid parses and getAvailableMessage recognises, so the prefix
		// must stay identical in all three places.
		return "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$#audioid=" + id + "||" + timestamp + "#";
	}
}
