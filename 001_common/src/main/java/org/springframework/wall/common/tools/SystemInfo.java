/*
 * Collects the local host's IP address, MAC address and operating system properties into a small
 * XML document, then returns it Base64-encoded three times. The tag names and nesting are the ones
 * HostInfo parses, and HostInfo strips the same three layers.
 */
package org.springframework.wall.common.tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SystemInfo {
	private SystemInfo() {
	}

	/**
	 * When the local host name cannot be resolved, getLocalHost throws, and the exception passes
	 * to the caller.
	 */
	public static String getSystemInfos() throws Exception {
		InetAddress ia = InetAddress.getLocalHost();

		Properties props = System.getProperties();

		// 获取当前的IP地址、MAC地址及其它系统信息
		String ip = getHostIP(ia);
		String mac = getMACAddress(ia);
		String systemName = props.getProperty("os.name");
		String systemArch = props.getProperty("os.arch");
		String systemVersion = props.getProperty("os.version");
		String systemUserName = props.getProperty("user.name");
		String systemUserHome = props.getProperty("user.home");

		// 将数据用XML统一起来
		Document document = DocumentHelper.createDocument();
		// A root with one child gives the two-level nesting that HostInfo's parser walks; each
		// value goes in its own grandchild element.
		Element ztjRights = document.addElement("wood.rights");
		Element ztjRight = ztjRights.addElement("wood.right");
		// 系统
		Element ztjRightSystemName = ztjRight.addElement("wood.system.name");
		ztjRightSystemName.setText(systemName);
		Element ztjRightSystemArch = ztjRight.addElement("wood.system.arch");
		ztjRightSystemArch.setText(systemArch);
		Element ztjRightSystemVersion = ztjRight
				.addElement("wood.system.version");
		ztjRightSystemVersion.setText(systemVersion);
		// 用户
		Element ztjRightUserName = ztjRight.addElement("wood.user.name");
		ztjRightUserName.setText(systemUserName);
		Element ztjRightUserHome = ztjRight.addElement("wood.user.home");
		ztjRightUserHome.setText(systemUserHome);
		// 网络信息
		Element ztjRightNetIP = ztjRight.addElement("wood.net.ip");
		ztjRightNetIP.setText(ip);
		Element ztjRightNetMac = ztjRight.addElement("wood.net.mac");
		ztjRightNetMac.setText(mac);
		// 将XML转换成字符串
		String xml = document.asXML();
		// 加密
		String encodedOnce = WaHahaUtil.encryptString(xml);
		// Encoding is applied exactly three times; changing the count needs the same change in
		// HostInfo.getSourceStr or parsing there fails.
		String encodedTwice = WaHahaUtil.encryptString(encodedOnce);
		return WaHahaUtil.encryptString(encodedTwice);
	}

	/**
	 * get the IP address of current host
	 * 
	 * @param ia
	 *            --the InetAddress
	 * @return <id>String</id>
	 */
	private static String getHostIP(InetAddress ia) {
		return ia.getHostAddress();
	}

	/**
	 * get the MAC address of current host
	 * 
	 * @param ia
	 *            --the InetAddress
	 * @return <id>String</id>
	 */
	private static String getMACAddress(InetAddress ia) throws Exception {
		NetworkInterface ni = NetworkInterface.getByInetAddress(ia);
		// An address with no matching interface or no hardware address leaves mac null, so the
		// loop is skipped and an empty string is returned.
		byte[] mac = ni == null ? null : ni.getHardwareAddress();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; mac != null && i < mac.length; i++) {
			if (i != 0) {
				sb.append("-");
			}

			String s = Integer.toHexString(mac[i] & 0xFF);
			// 0 + s prefixes a zero to single-digit bytes; e.g. bytes 0x0A and 0xFF become
			// "0a-ff", which is then uppercased to "0A-FF".
			sb.append(s.length() == 1 ? 0 + s : s);
		}

		return sb.toString().toUpperCase();
	}

	public static void main(String[] args) {
		try {
			getSystemInfos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
