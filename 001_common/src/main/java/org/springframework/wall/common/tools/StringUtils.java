/*
 * Holds a static emptiness check that answers true as soon as any argument is null or empty, and
 * false when no strings are passed.
 */
package org.springframework.wall.common.tools;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	/** 任一字符串为null或空串时返回true */
	public static boolean isEmpty(String... strs) {
		for (String str : strs) {
			if (str == null || str.isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
