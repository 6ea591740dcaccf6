/*
 * Gives out SLF4J loggers named after the given class; the class itself cannot be instantiated.
 */
package com.ztj.wood.common.system;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具类
 */
public class Logs {

	private Logs() {
	}

	public static Logger getLogger(Class<?> clazz) {
		return LoggerFactory.getLogger(clazz);
	}
}
