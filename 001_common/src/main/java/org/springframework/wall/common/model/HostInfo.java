/*
 * Builds a snapshot of a host from the encoded string returned by WoShiLeiFeng.getHardwareInfos
 * and fills every field once, in the constructor. That string is Base64-decoded once and split
 * into a hardware part and a system part. Each part is then Base64-decoded three more times into
 * XML, whose elements are matched by tag name. The hardware part must be handled first because its
 * method returns the system part. Equality and hashing rest on ip and mac, and HostInfoTools
 * decides whether enough fields were filled to use them.
 */
package org.springframework.wall.common.model;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.wall.common.tools.StringUtils;
import org.springframework.wall.common.tools.WaHahaUtil;
import org.springframework.wall.common.tools.WoShiLeiFeng;
import org.xml.sax.SAXException;

/**
 * 服务器信息
 */
public class HostInfo implements Serializable {

	private static final long serialVersionUID = -6481106437509838583L;

	private String hostName; // 主机名称
	private String osName; // 系统名称
	private String osArch; // 系统系统架构
	private String osVersion; // 系统系统版本
	private String userHome; // 系统用户家目录
	private String userName; // 系统用户名称
	private String ip; // IP地址
	private String mac; // MAC地址
	private String machineCode; // 机器码

	/**
	 * Any failure while reading or parsing is printed and swallowed, so a constructed instance may
	 * hold null fields; test it with HostInfoTools before relying on its values.
	 */
	public HostInfo() {
		super();
		try {
			makeInfos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getHostName() {
		return hostName;
	}

	public String getOsArch() {
		return osArch;
	}

	public String getUserName() {
		return userName;
	}

	public String getOsName() {
		return osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getMachineCode() {
		return machineCode;
	}

	public String getUserHome() {
		return userHome;
	}

	private void makeInfos() throws Exception {
		// 硬件信息
		String hardwareInfos = WoShiLeiFeng.getHardwareInfos();
		// 处理硬件信息
		String systemInfos = getHardwareInfo(hardwareInfos);
		// 处理系统信息
		getSystemInfo(systemInfos);
	}

	private void getSystemInfo(String systemInfos) throws DocumentException {
		String srcStr = getSourceStr(systemInfos);
		Element roots = getInfos(srcStr);
		// Walks two levels, the children of the root and then their children, so only
		// grandchildren of the root are read; unknown tags are skipped but still printed.
		for (Iterator<Element> i = roots.elementIterator(); i.hasNext();) {
			Element element = i.next();
			for (Iterator<Element> j = element.elementIterator(); j.hasNext();) {
				Element node = j.next();
				if ("wood.system.name".equals(node.getName())) {
					osName = node.getText();
				} else if ("wood.system.arch".equals(node.getName())) {
					osArch = node.getText();
				} else if ("wood.system.version".equals(node.getName())) {
					osVersion = node.getText();
				} else if ("wood.user.name".equals(node.getName())) {
					userName = node.getText();
				} else if ("wood.user.home".equals(node.getName())) {
					userHome = node.getText();
				} else if ("wood.net.ip".equals(node.getName())) {
					ip = node.getText();
				} else if ("wood.net.mac".equals(node.getName())) {
					mac = node.getText();
				}
				System.out.println(node.getName() + ":" + node.getText());
			}
		}
	}

	private String getHardwareInfo(String hardwareInfos)
			throws DocumentException {
		// Only this outer layer is decoded before splitting; each half still carries three Base64
		// layers, which getSourceStr removes.
		String srcStr = WaHahaUtil.decryptString(hardwareInfos);
		// 硬件信息与系统信息以分隔符拼接
		String[] infos = srcStr.split("ZTJ.COM@WHH-007");
		// If the separator is absent, infos has one element and infos[1] below throws; the
		// constructor catches this, leaving the system fields null.
		srcStr = getSourceStr(infos[0]);
		Element roots = getInfos(srcStr);
		for (Iterator<Element> i = roots.elementIterator(); i.hasNext();) {
			Element element = i.next();
			for (Iterator<Element> j = element.elementIterator(); j.hasNext();) {
				Element node = j.next();
				if ("wood.cpu.sn".equals(node.getName())
						|| "wood.disk.sn".equals(node.getName())
						|| "wood.misc.sn".equals(node.getName())) {
					// Serial numbers are appended in document order, e.g. cpu "A1", disk "B2" and
					// misc "C3" give machineCode "A1B2C3"; a missing tag adds nothing.
					machineCode = (null == machineCode ? "" : machineCode) + node.getText();
				}
				System.out.println(node.getName() + ":" + node.getText());
			}
		}
		return infos[1];
	}

	private String getSourceStr(String str) {
		// Three successive Base64 decodes, matching the three encodes in
		// SystemInfo.getSystemInfos; a failed decode gives "", which then fails XML parsing.
		String decoded = WaHahaUtil.decryptString(str);
		decoded = WaHahaUtil.decryptString(decoded);
		return WaHahaUtil.decryptString(decoded);
	}

	private Element getInfos(String xmlStr) throws DocumentException {
		SAXReader saxReader = new SAXReader();
		try {
			// With DOCTYPE declarations disallowed, input containing one fails to parse; if the
			// feature cannot be set, parsing goes ahead without it.
			saxReader.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document document = saxReader.read(new StringReader(xmlStr));
		return document.getRootElement();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{hostName:");
		if (HostInfoTools.isEmpty2HostInfo(this)) {
			sb.append("'',ip:'',mac:'',machineCode:'',")
					.append("osName:'',osVersion:''}");
		} else {
			sb.append("'").append(hostName).append("',ip:'").append(ip)
					.append("',mac:'").append(mac).append("',machineCode:'")
					.append(machineCode).append("',osName:'").append(osName)
					.append("',osVersion:'").append(osVersion).append("'}");
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HostInfo)) {
			return false;
		}
		HostInfo other = (HostInfo) obj;
		// Instances lacking the key fields are never equal unless they are the same object, even
		// when both are empty.
		if (HostInfoTools.isEmpty2HostInfo(other)
				|| HostInfoTools.isEmpty2HostInfo(this)) {
			return false;
		} else {
			return other.ip.equals(this.ip) && other.mac.equals(this.mac);
		}
	}

	@Override
	public int hashCode() {
		int meHashCode = super.hashCode();
		// Empty instances keep the identity hash, in line with equals treating them as distinct;
		// filled ones hash on ip plus mac, the fields equals compares.
		if (HostInfoTools.isNotEmpty2HostInfo(this)) {
			meHashCode = this.ip.hashCode() + this.mac.hashCode();
		}
		return meHashCode;
	}

	public static class HostInfoTools {

		private HostInfoTools() {
		}

		public static boolean isNotEmpty2HostInfo(HostInfo hi) {
			if (null == hi) {
				return false;
			} else {
				// Only ip, mac, osName and osVersion are passed to StringUtils.isEmpty; hostName
				// and machineCode are never consulted.
				return !StringUtils.isEmpty(hi.ip, hi.mac, hi.osName,
						hi.osVersion);
			}
		}

		public static boolean isEmpty2HostInfo(HostInfo hi) {
			return !isNotEmpty2HostInfo(hi);
		}
	}

}
