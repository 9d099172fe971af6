/*
 * Static helpers that parse server text, build request URLs, check input and pick random colours;
 * none keeps state.
 */
package com.zalletia.travel.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommonTools {
	public static int TIME = 5000;
	public static int SHOWTIME = 1000;

	/*
	 * 根据两者之间@的解析 lat是字符串索引为0的值 lot 字符串索引为1的值
	 */
	public static Map<String, String> getLatLon(String comment) {
		if (!"".equals(comment) && comment != null) {
			Map<String, String> map = new HashMap<String, String>();
			String strs[] = comment.split("@");
			if (strs.length < 2) {
				return null;
			}
			map.put("lat", strs[0]);
			map.put("lot", strs[1]);
			return map;
		}
		return null;
	}

	/*
	 * 解析版本更新内容
	 */
	public static String getDetail(String detail) {
		if (!"".equals(detail) && detail != null) {
			// Puts a newline after each ";", so "a;b" becomes "a;\nb".
			return detail.replaceAll(";", ";\n");
		} else {
			return "1.用户反馈的一些建议的修改;\n2.一些特殊功能的完善;";
		}
	}

	// 字符串转整数,为空时返回0
	public static int DateType(String str) {
		if (!"".equals(str) && str != null) {
			// Text that is not an integer throws NumberFormatException.
			return Integer.parseInt(str);
		} else {
			return 0;
		}

	}

	/** 拼接服务器请求地址 */
	public static String getServerURL(String cmd, List<String> parm) {
		StringBuffer URLS = new StringBuffer(NetUrl.ip);
		URLS.append(NetUrl.port);
		URLS.append(NetUrl.proname);
		URLS.append(cmd);
		URLS.append("?");
		// Each parameter is appended exactly as given, so callers write their own "=" and "&". An
		// empty list leaves the URL ending in "?".
		for (String obj : parm) {
			URLS.append(obj);
		}

		return URLS.toString();
	}

	/**
	 * 检查长度
	 *
	 * @param content
	 *            检查内容
	 * @param legth
	 *            检查长度
	 * @return 内容非空且长度相等时返回true
	 */
	public static boolean isMatchLength(String content, int legth) {
		// Empty content is rejected even when legth is 0.
		if (content.isEmpty()) {
			return false;
		} else if (content.length() == legth) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否为手机号码
	 *
	 * @param mobileNums
	 * @return 非空、长度为11且以1开头时返回true
	 */
	public static boolean isMobileNO(String mobileNums) {
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else if (11 == mobileNums.length() && mobileNums.startsWith("1"))
			return true;
		else
			return false;

	}

	/**
	 * to get a random color
	 */
	public static String getRandColorCode() {
		String r, g, b;
		Random random = new Random();
		r = Integer.toHexString(random.nextInt(256)).toUpperCase();
		g = Integer.toHexString(random.nextInt(256)).toUpperCase();
		b = Integer.toHexString(random.nextInt(256)).toUpperCase();

		// A value below 16 has one hex digit, for example 10 gives "A", which is padded to "0A" so
		// the result is always six digits.
		r = r.length() == 1 ? "0" + r : r;
		g = g.length() == 1 ? "0" + g : g;
		b = b.length() == 1 ? "0" + b : b;

		return r + g + b;
	}

	/**
	 * get a random color value
	 */
	public static int getRandomColor() {
		List<Integer> colorList = new ArrayList<Integer>();
		colorList.add(Color.WHITE);
		colorList.add(Color.GREEN);
		colorList.add(Color.RED);
		colorList.add(Color.YELLOW);
		// Math.random() stays below 1, so the index is 0 to 3.
		return colorList.get((int) (Math.random() * colorList.size()));
	}
}
