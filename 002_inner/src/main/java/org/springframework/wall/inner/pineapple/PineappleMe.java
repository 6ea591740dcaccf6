/*
 * Holds the terms of one license: its type, the customer, the application name and code, a start
 * and end time, and the set of authorised hosts. It also carries a fixed website value that can
 * only be read. The public constructor fills every field except the website, and setters can
 * change those fields afterwards.
 */
package org.springframework.wall.inner.pineapple;

import java.util.HashSet;
import java.util.Set;

import org.springframework.wall.common.model.HostInfo;

/**
 * 类PineappleMe.java的实现描述：<br>
 * license运行载体
 *
 */
public class PineappleMe {

	/**
	 * Each type pairs a display name with a numeric code from 1 to 3.
	 */
	public enum LicenseType {
		TEMP_AUTH("临时授权", 1), LONG_TERM_AUTH("长期授权", 2), PERM_AUTH("永久授权", 3);

		private String name;

		private int value;

		private LicenseType(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Compares both code and name against the declared constants, so any non-null constant
		 * matches itself and returns true; null returns false.
		 */
		public boolean isExistLicenseType(LicenseType lt) {
			if (lt == null) {
				return false;
			}
			for (LicenseType licenseType : LicenseType.values()) {
				int val = licenseType.getValue();
				String name = licenseType.getName();
				if (lt.getValue() == val && name.equals(lt.getName())) {
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * These defaults only last until the public constructor overwrites them with its arguments,
	 * null arguments included.
	 */
	private LicenseType type = LicenseType.TEMP_AUTH;// "临时授权"

	private String customerName = "";// 客户名称

	private String appName = "";// 应用名称

	private String appCode = "";// 验证应用的appcode

	private Long startTime = 0L;// 开始时间

	private Long endTime = 0L;// 结束时间

	/**
	 * The constructor and setHis keep the caller's set object itself, so later changes to that set
	 * show up here, and getHis returns that same set.
	 */
	private Set<HostInfo> his = new HashSet<>();// 授权机器列表

	/**
	 * No setter or constructor argument touches this field, so every instance keeps this value.
	 */
	private String webSite = "http://www.vendor.example";// 默认公司网址 不可改变

	private PineappleMe() {

	}

	public PineappleMe(LicenseType licenseType, String customerName, String appName, String appCode, Long startTime,
			Long endTime, Set<HostInfo> his) {
		// Field initialisers have already run by this point, and the assignments below replace
		// them.
		this();
		this.type = licenseType;
		this.customerName = customerName;
		this.appName = appName;
		this.appCode = appCode;
		this.startTime = startTime;
		this.endTime = endTime;
		this.his = his;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public Set<HostInfo> getHis() {
		return his;
	}

	public void setHis(Set<HostInfo> his) {
		this.his = his;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public LicenseType getType() {
		return type;
	}

	public void setType(LicenseType type) {
		this.type = type;
	}

	public String getWebSite() {
		return webSite;
	}

}
