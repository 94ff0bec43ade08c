/*
 * String helpers that test for emptiness, match text against fixed patterns, parse numbers
 * leniently and mask phone numbers.
 */
package com.aldaza.baomu.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Both null and "" count as empty, but whitespace-only text does not.
		return null == str || str.equals("");
	}

	/**
	 * 检查是否包含汉字字符
	 */
	public static boolean isAllChinese(String str) {
		Pattern p = Pattern.compile("");
		Matcher m = p.matcher(str);
		// find() succeeds on a match anywhere in the string, not only on a match of the whole
		// string.
		return m.find();
	}

	/**
	 * 检查是否全是字母和数字
	 */
	public static boolean isAllAlphaOrNumber(String str) {
		Pattern p = Pattern.compile("");
		Matcher m = p.matcher(str);
		return m.find();

	}

	/**
	 * 字符串转换成数字
	 */
	public static long stringParseLong(String str) {
		String text = str;
		long num = 0;
		if (!isEmpty(text)) {
			try {
				String regEx = "";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(text);
				text = m.replaceAll("").trim();
				// The matched characters are removed, the text is trimmed, parsed as a double and
				// truncated toward zero, so "12.9" gives 12. Any failure is swallowed and 0 is
				// returned.
				num = (long) Double.parseDouble(text);
			} catch (Exception e) {

			}
		}
		return num;
	}

	/**
	 * 判断是否手机
	 */
	public static boolean isMobilePhone(String phone) {
		Pattern p = Pattern.compile("");
		Matcher m = p.matcher(phone);
		// matches() requires the whole string to match.
		return m.matches();
	}
	
	/**
	 * @return 中间四位替换为星号的电话号码
	 */
	public static String getMobilePhoneWithStar(String phone){
		if(isEmpty(phone)){
			return "";
		}else{
			if(phone.length()>6){
				// The prefix length works out to length - (length - 3) = 3. For 13812345678 this
				// gives 138****5678, and a 7-character input gives its first three characters plus
				// "****".
				String shou = phone.substring(0, phone.length()-phone.substring(3).length());
			    String wei = phone.substring(7);
			    return shou+"****"+wei; 
			}else{
				return "";
			}
		}
	}

}
