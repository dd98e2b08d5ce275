/*
 * Static helpers for checking user input (email, phone-like text, digits, letters, nicknames, 15-
 * and 18-character ID numbers), treating blank-like strings as empty, producing MD5 hex strings
 * and attaching a clickable span to a keyword. checkNickRulesCalibration combines three of the
 * character checks, and several helpers call isEmpty first. isEmpty, isEquals, cutChina,
 * getMD5Str, isPureLetters, isIDCardLegitimate and filterCityAndPostalCode accept null;
 * checkEmail, checkCharacter and the pattern* methods dereference their argument directly.
 */
package com.gardavik.util.string;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.gardavik.util.DXLogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{

    private static Pattern mPattern = null;

    /**
     * 验证Email
     *
     * @param email
     *            email地址
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean checkEmail ( String email )
    {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile( strPattern );
        Matcher m = p.matcher( email );
        return m.matches();
    }
	
	public static final boolean isChineseCharacter(String chineseStr)
	{	    
	    char[] charArray = chineseStr.toCharArray();
	    boolean isChineseCharacter = true;
	    for (int i = 0; i < charArray.length; i++)
	    {   
	        // Because char is unsigned, the first test reduces to c >= 65533, and the whole
	        // condition holds only for c == 65533 or c == 65535. Any other character, ASCII
	        // included, keeps the result true, and an empty string returns true.
	        if ((charArray[i] < 0 || charArray[i] >= 65533) && (charArray[i] <= 65533 || charArray[i] >= 65535)){
	            isChineseCharacter = false;
	            break;
	        }
	    }
	    
	    return isChineseCharacter;
	}
	
	/**
	 * 是否包含特殊字符
     * @param str
     * @return
     */
    public static final boolean isSpecialCharacter(String str){
        // Looks for the whole three-character sequence in order, not for any one of its
        // characters.
        return str.contains("\u00ef\u00bf\u00bd");
    }
    
    /**
     * 输入的字符中是否包含特殊字符。
     * @param str
     * @return
     */
    public static boolean checkCharacter (String str){
        // True as soon as any listed ASCII symbol, a space or any listed full-width mark occurs
        // anywhere, so "abc def" is true and "张三" is false.
        return (str.contains("&") || str.contains("^") || str.contains("|")
                 || str.contains("<") || str.contains(">") || str.contains("\\") || str.contains("=")
                 || str.contains("'") || str.contains("$") || str.contains("@")|| str.contains("#")
                 || str.contains("*")|| str.contains("+")|| str.contains("-")|| str.contains(".")
                 || str.contains("?")|| str.contains(",")|| str.contains(";")|| str.contains(":")
                 || str.contains("%")|| str.contains("!")|| str.contains("&")|| str.contains("(")
                 || str.contains(")")|| str.contains("[")|| str.contains("]")|| str.contains("{")
                 || str.contains("}")|| str.contains("`")|| str.contains("~")|| str.contains("/")
                 || str.contains("_")|| str.contains("，")|| str.contains("。")|| str.contains(" ")
                 || str.contains("；")|| str.contains("：")|| str.contains("‘")|| str.contains("’")
                 || str.contains("、")|| str.contains("“")|| str.contains("”")|| str.contains("·")
                 || str.contains("'")|| str.contains("——") || str.equals ( "//" ));
    }
    
    public static boolean checkIsContainsCharacter(String str){
        // A smaller contains-based set. '#' counts only when the entire string is "#", so "a#b"
        // returns false.
        return(str.contains("/") || str.contains("@") || str.contains("*")  || str.contains("&") 
                || str.contains("^") || str.contains("|") || str.contains("<") || str.contains(">")
               || str.contains("\\") || str.contains("=") || str.contains("'") || str.contains("$") 
               || str.equals("#"));
    }
    
    /**判断字符是否是特殊字符*/
    
    public static boolean checkCharacterIsSpecial(String str){
        // Counts characters from a 13-character set and returns true only when every character is
        // in the set. "@#" is true and "@a" is false; an empty string is true because a count of 0
        // equals a length of 0.
        int h=0;
        for(int k=0; k<str.length(); k++){
            String s=str.substring(k, k+1);
            if (s.equals("@") || s.equals("#")|| s.equals("*") || s.equals("&") || s.equals("^")  || s.equals("|") 
                    || s.equals("<") || s.equals(">") || s.equals("\\") || s.equals("=") || s.equals("'")|| s.equals("$")
                      || s.equals("/"))
            {
               h++;
            }
        }
        if ((h)==str.length()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * 
     * pattern正则表达式，这里表达的是电话号码
     * 
     * @param str
     * @return
     */
    public static boolean patternPhoneMatcher(String str){
    	// matches() needs the whole string to be one or more digits, commas or hyphens: "010-1234"
    	// and ",-" match, while "" and "+86 10" do not.
    	Pattern pattern = Pattern.compile("[0-9,-]{1,}");
    	Matcher matcher = pattern.matcher(str);
    	return matcher.matches();
    }
    
    /**
     * 
     * pattern正则表达式：是否是纯数字
     * 
     * @param str
     * @return
     */
    public static boolean patternDigit(String str){
		
		// The whole string must be one or more ASCII digits: "007" is true, while "" and "12a" are
		// false.
		Pattern pattern = Pattern.compile("[0-9]{1,}");
		Matcher matcher = pattern.matcher(str);  
		
		boolean result = matcher.matches();
		if(DXLogUtil.DEBUG)
		{
			if(result){
        		DXLogUtil.i("该字符串是纯数字");
        	}else{
        		DXLogUtil.i("该字符串不是纯数字");
        	}
		}
		
		return result;
	}
    
    /**
     * 
     * pattern正则表达式：是否是纯数字和(或)字母
     * 
     * @param str
     * @return
     */
    public static boolean patternDigitAndLetter(String str){
		
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher matcher = pattern.matcher(str);  
		
		boolean result = matcher.matches();
		if(DXLogUtil.DEBUG)
		{
			if(result){
	    		DXLogUtil.i("该字符串是纯数字和(或)字母");
	    	}else{
	    		DXLogUtil.i("不符合要求");
	    	}
		}
		
		return result;
	}
    
    /**
     * 判断用户输入的昵称是否符合规范
     * @param str
     * @return
     */
    public static boolean checkNickRulesCalibration(String str){
        // Passes only if the name is not all digits, is not made only of special characters, and
        // contains none of checkIsContainsCharacter's characters. "abc" passes, "123" and "a/b"
        // fail, and "" fails because checkCharacterIsSpecial("") is true.
        return (!patternDigit(str) && !checkCharacterIsSpecial(str) 
                && !checkIsContainsCharacter(str));
    } 
    
    /**
     * 
     * @param str
     * @return true:指定该字符串为空，或者为空白字符("")或者为“null”或“NULL”
     */
    public static boolean isEmpty(String str){
    	// The null test comes first, so the later equals and trim calls never receive null. trim
    	// makes any whitespace-only string empty (for example "\t " is true), while a mixed-case
    	// "Null" is not empty.
    	return  TextUtils.isEmpty(str) || "null".equals(str) || 
    			 "NULL".equals(str) || str.equals(" ") || str.trim().equals("");
    }
    
    /**
     * A String argument selects the overload above, so this one runs only for other CharSequence
     * types, and it has no trim step.
     */
    public static boolean isEmpty(CharSequence str){
        return  TextUtils.isEmpty(str) || "null".equals(str) || 
                 "NULL".equals(str) || str.equals(" ");
    }
    /**
     * 判断某个字符串开头是否是中国
     * 
     * @param str
     * @return 如果早头是中国，返回去掉中国的字符串，否则，返回原来的字符串
     */
    public static String cutChina(String str){
    	
    	// Removes the two-character prefix, so "中国北京" gives "北京"; null and other empty-like input
    	// are returned as they are.
    	if(!isEmpty(str) && str.startsWith("中国")){
    		return str.substring(2);
    	}
    	
    	return str;
    }
    
    /**
     * 得到MD5
     * 
     * @param str 
     * @return 
     */
    public static String getMD5Str(String str) {
    	// Empty-like input gives "", while a missing algorithm or charset gives null, so callers
    	// must handle both results.
    	if(!isEmpty(str)){
	        MessageDigest messageDigest = null;
	  
	        try {
	            messageDigest = MessageDigest.getInstance("MD5");
	  
	            messageDigest.reset();
	  
	            messageDigest.update(str.getBytes("UTF-8"));
	        } catch (NoSuchAlgorithmException e) {
	            if(DXLogUtil.DEBUG)
	            	e.printStackTrace();
	            return null;
	        } catch (UnsupportedEncodingException e) {
	        	if(DXLogUtil.DEBUG)
	        		e.printStackTrace();
	            return null;
	        }
	  
	        byte[] byteArray = messageDigest.digest();
	  
	        StringBuffer md5StrBuff = new StringBuffer();
	  
	        for (int i = 0; i < byteArray.length; i++) {      
	            // Pads one-digit hex values with '0' so that each byte yields two characters, 32
	            // in all for the 16-byte digest.
	            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
	                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
	            else
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
	        }
	        
	        // Keeps characters 8 to 23, which are the middle 16 hex digits covering digest bytes 4
	        // to 11, in upper case. The result is therefore a 16-character value, unlike
	        // md5Encrypt's 32-character lowercase output.
	        return md5StrBuff.substring(8, 24).toString().toUpperCase();
    	}
    	
    	return "";
    }
    
    public static String md5Encrypt(String string) 
	{
		String encryptString = "";

		try
        {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset, which is UTF-8 on Android. A null
            // string throws NullPointerException here, and that exception is not caught.
            digest.update(string.getBytes());

            byte[] byteData = digest.digest();
            encryptString = toHexString(byteData);

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

		return encryptString;
	}
     
    private static String toHexString(byte[] byteData) {	      
      	char HEX_DIGITS[] =
    	{ '0', '1', '2', '3', '4', '5',
    		'6', '7', '8', '9', 'a', 'b',
    		'c', 'd', 'e', 'f' };

      	StringBuffer sb = new StringBuffer(byteData.length * 2);
      	for (int i = 0; i < byteData.length; i++)
      	{
    	  // High nibble first. Masking with 0xf0 before the unsigned shift keeps negative bytes in
    	  // range: (byte)0xF1 gives 'f' then '1', and 0x3A gives '3' then 'a'.
    	  sb.append(HEX_DIGITS[(byteData[i] & 0xf0) >>> 4]);
    	  sb.append(HEX_DIGITS[byteData[i] & 0x0f]);
      	}
      	
      	return sb.toString();
    }
    
    	private static Pattern buildPattern(CharSequence blogContent){
	        // The pattern is compiled on the first call and reused afterwards. It matches '@'
	        // followed by one or more non-whitespace characters outside the listed set.
	        if (mPattern == null) {
	        	mPattern = Pattern.compile(
	        "\\@[[^\uFF01]&&[^\u3001]&&[^?]&&[^\uFE51]&&[^`]&&[^\uFF07]&&[^\u02CA]&&[^\u02CB]&&[^\u2032]&&[^?]&&[^\u201C]&&[^\uFF03]&&[^\uFF04]&&[^\uFF05]&&[^\uFF06]&&[^\u2018]&&[^\uFF08]&&[^\uFF09]&&[^\uFF0A]&&[^\uFF0B]&&[^\uFF0C]&&[^\uFF0D]&&[^\u3002]&&[^\uFF0F]&&[^\uFF1A]&&[^\uFF1B]&&[^\uFF1C]&&[^\uFF1D]&&[^\uFF1E]&&[^\uFF1F]&&[^\u2026\u2026]&&[^\uFF40]&&[^\uFF5B]&&[^\uFF5C]&&[^\uFF5D]&&[^\uFF5E]&&[^\uFF3B]&&[^\uFF3D]&&[^\u300A]&&[^\u300B]&&[^\u300C]&&[^\u300D]&&[^\u300E]&&[^\u300F]&&[^\u3016]&&[^\u3017]&&[^\u3010]&&[^\u3011]&&[\\S]]+",  Pattern.CASE_INSENSITIVE);
	        }
	        return  mPattern;
	}

	/**
     * 根据红色关键字，或者可以点击地点的关键词设置文字颜色。
     * 
     * @param text 文字内容
     * @param linkOnClickListener 点击连接响应事件
     * @param placeName 点击连接名称
     * @return
     */
    public static CharSequence setKeywordColor(CharSequence text,
            ILinkOnClickListener linkOnClickListener,String placeName, float textSize) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if(!TextUtils.isEmpty(placeName)) {

            // Only the first occurrence gets the span. In "去北京看北京" with placeName "北京", the span
            // covers indices 1 to 3 (end exclusive), and the second "北京" stays plain.
            int startIndex = builder.toString().indexOf(placeName);
            if (startIndex > -1) {

                // 计算高亮色的结束位置
                int endIndex = startIndex + placeName.length();
                builder.setSpan(new LinkSpanOnClickListener(linkOnClickListener, placeName, textSize),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
		

		return builder;
	}
    
    /**
     * 判断身份证号码是否合法。
     * @param cardNum 身份证号
     * @return
     */
    public static boolean isIDCardLegitimate(String cardNum)
    {
    	if(!TextUtils.isEmpty(cardNum))
    	{
	    	//15位的身份证，正确是其都是数字
	    	if(cardNum.length() == 15)
	    	{
	    		
	    		// Any 15 ASCII digits pass, because this length has no check character.
	    		Pattern pattern = Pattern.compile("^[0-9]*$");
	    		Matcher matcher = pattern.matcher(cardNum);
	    		if(matcher.matches())
	    			return true;					//格式正确，返回true
	    	}
	    	//18位的身份证
	    	else if(cardNum.length() == 18)
	    	{
	    		// Each of the first 17 digits is multiplied by the weight at its position, and the
	    		// sum mod 11 selects the expected last character. Seventeen zeros give a sum of 0
	    		// and expect '1'. Sixteen zeros followed by '1' give 1*2 = 2 and expect 'X', so
	    		// "00000000000000001X" passes, and so does its lowercase-x form.
	    		int ary[] =  {7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};
	    		char ch [] =  {'1','0','X','9','8','7','6','5','4','3','2'};
	    		int sum = 0;
	    		char[] ary2 = cardNum.toCharArray();
	    	    for(int i = 0; i <ary2.length-1; i++){
	    	        if(ary2[i] < '0' || ary2[i] > '9')
	    	        {
	    	        	return false;
	    	        }
	    	        sum += (ary2[i]-'0') * ary[i];
	    	    }
	    	    char data = ch[sum%11];
	    	    char lastNum = cardNum.charAt(17);
	    	    if(lastNum == 'x')
	    	    {
	    	    	lastNum = 'X';
	    	    }
	    	    if(data == lastNum)
	    	    {
	    	    	return true;				//格式正确，返回true
	    	    }
	    	}
    	}
    	
    	// Other lengths, null or empty input, a 15-character string containing a non-digit, and a
    	// check-character mismatch all end here.
    	return false;
    }
    
    /**
     * 过滤城市名和邮政编码
     * @return
     */
    public static String filterCityAndPostalCode(String address)
    {
    	if(!TextUtils.isEmpty(address))
    	{
	    	try {
	    		// Cuts everything up to and including the first "市", then everything from the
	    		// first "邮政编码" onward. So "北京市朝阳区邮政编码100000" gives "朝阳区".
	    		int index = address.indexOf("市");
	        	if(index > -1)
	        	{
	        		address = address.subSequence(index + 1, address.length()).toString();
	        	} 
	        	
	        	int index2 = address.indexOf("邮政编码");
	        	if(index2 > -1)
	        	{
	        		address = address.subSequence(0, index2).toString();
	        	}
			} catch (Exception e) 
			{
				if(DXLogUtil.DEBUG)
					e.printStackTrace();
			}
    	}
    	return address;
    }
    
    /**
     * 比较两个字符串是否相等（非空）
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isEquals(String str1, String str2)
    {
    	// Empty-like values never match, so two nulls or two "null" strings give false.
    	if(!isEmpty(str1) && !isEmpty(str2))
    		return str1.equals(str2);
    	return false;
    }
    
    /**
     * 判断某个字符串开头是否是英文。
     * @param s
     * @return
     */
    public static boolean isLetters(String s)
    {
    	// Checks only the first character for ASCII A–Z (65–90) or a–z (97–122); an empty string
    	// throws StringIndexOutOfBoundsException.
    	int code = (int) s.charAt(0);
    	return (code >= 65 && code <= 90) || (code >= 97 && code <= 122);
    }
    
    /**
     * 判断字符串是否为纯字母。
     * @param s
     * @return
     */
    public static boolean isPureLetters(String s)
    {
    	// Empty-like input, including null and "null", skips the loop and returns true. Otherwise,
    	// the first character that is not an ASCII letter returns false: "abC" is true and "ab1"
    	// is false.
    	if(!isEmpty(s)){
    		char[] ch = s.toCharArray();
    		for(char c : ch){
    			int code = (int) c;
    			if((code >= 65 && code <= 90) || (code >= 97 && code <= 122)){
    				continue;
    			} else {
    				if(DXLogUtil.DEBUG){
    					DXLogUtil.e("输入内容：" + s + "不是纯字母");
    				}
    				return false;
    			}
    		}
		} 
    	if(DXLogUtil.DEBUG){
			DXLogUtil.e("输入内容：" + s + "是纯字母");
		}
    	return true;
    }
}
