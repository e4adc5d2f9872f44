package com.wellavik.market.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：价格、时间格式化与输入校验
 * 价格保留两位小数，"￥"为人民币符号；时间参数为服务器返回的秒数
 */
public class StringUtil {

	private static final String YUAN = "￥";

	// 手机号：1开头的11位数字，第二位为3-9
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	// 邮箱
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// 短信验证码：4到6位数字
	private static final Pattern AUTH_CODE_PATTERN = Pattern.compile("^\\d{4,6}$");

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String getStringIgnoreNull(String str) {
		return str == null ? "" : str;
	}

	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}

	public static boolean isAuthCode(String code) {
		return code != null && AUTH_CODE_PATTERN.matcher(code.trim()).matches();
	}

	/**
	 * 超过num个字时截断并加"..."
	 */
	public static String getLimitStrNum(String str, int num) {
		if (str == null) {
			return "";
		}
		if (str.length() > num) {
			return str.substring(0, num) + "...";
		}
		return str;
	}

	// ---------------- 价格 ----------------

	private static String twoFloat(double price) {
		return String.format(Locale.US, "%.2f", price);
	}

	/**
	 * 两位小数，带"￥"，如 ￥12.50
	 */
	public static String getTwoFloatPrice(double price) {
		return getTwoFloatPrice(price, true);
	}

	/**
	 * 两位小数，hasYuan 为 true 时带"￥"
	 */
	public static String getTwoFloatPrice(double price, boolean hasYuan) {
		return (hasYuan ? YUAN : "") + twoFloat(price);
	}

	/**
	 * 两位小数，不带"￥"（"￥"由页面文字给出），如 12.50
	 */
	public static String getTwoFloatPrice2(double price) {
		return getTwoFloatPrice(price, false);
	}

	/**
	 * 运费：两位小数前加"+"，如 +8.00
	 */
	public static String getTwoFloatPrice3(double price) {
		return "+" + getTwoFloatPrice(price, false);
	}

	/**
	 * 两位小数，不带"￥"
	 */
	public static String getTwoFloatPriceNoYuan(double price) {
		return getTwoFloatPrice(price, false);
	}

	/**
	 * 会员专享价
	 */
	public static String getTwoFloatPriceYellow(double price) {
		return "专享价" + getTwoFloatPrice(price, true);
	}

	/**
	 * 一位小数，不带"￥"
	 */
	public static String getOneFloatPrice(double price) {
		return String.format(Locale.US, "%.1f", price);
	}

	/**
	 * 取整的价格，hasYuan 为 true 时带"￥"
	 */
	public static String getIntPrice(double price, boolean hasYuan) {
		return (hasYuan ? YUAN : "") + (int) price;
	}

	/**
	 * 从显示的价格文字（可带"￥"等符号）取回金额，无法解析时为0
	 */
	public static float getFloatPriceNoYuan(String priceStr) {
		if (priceStr == null) {
			return 0;
		}
		String num = priceStr.replaceAll("[^0-9.\\-]", "");
		try {
			return Float.parseFloat(num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 带颜色的html文字，用于 Html.fromHtml
	 */
	public static String getPriceHtml(String str, String color, boolean isBold) {
		String text = "<font color=\"" + color + "\">" + getStringIgnoreNull(str) + "</font>";
		return isBold ? "<b>" + text + "</b>" : text;
	}

	// ---------------- 时间（参数为秒） ----------------

	private static String format(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/**
	 * 如 2015-06-01 12:30:45
	 */
	public static String getTimeString(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 如 2015-06-01 12:30
	 */
	public static String getTimeStringWithMin(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 如 2015-06-01
	 */
	public static String getTimeStringWithDay(long seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/**
	 * 如 2015.06.01
	 */
	public static String getTimeStringWithDays(long seconds) {
		return format(seconds, "yyyy.MM.dd");
	}

	/**
	 * 如 2015年06月01日
	 */
	public static String getTimeStringCharDay(long seconds) {
		return format(seconds, "yyyy年MM月dd日");
	}

	/**
	 * 从 getTimeStringWithMin 的结果取小时，如 "2015-06-01 12:30" 为 12
	 */
	public static int getHour(String timeStr) {
		int colon = timeStr.lastIndexOf(':');
		return Integer.parseInt(timeStr.substring(colon - 2, colon).trim());
	}

	/**
	 * 从 getTimeStringWithMin 的结果取分钟，如 "2015-06-01 12:30" 为 "30"
	 */
	public static String getMinStr(String timeStr) {
		int colon = timeStr.lastIndexOf(':');
		return timeStr.substring(colon + 1, colon + 3);
	}

	/**
	 * 从 getTimeStringWithDay 的结果取日，如 "2015-06-01" 为 1
	 */
	public static int getDay(String dateStr) {
		return Integer.parseInt(dateStr.substring(dateStr.lastIndexOf('-') + 1).trim());
	}
}
