/*
 * Builds a machine fingerprint from hardware serials. getHardwareInfos gathers a CPU serial, a
 * disk serial and a third serial, taking them from wmic on Windows and from files under /proc,
 * /sys and /etc elsewhere. It puts them into a small XML document and encrypts that three times
 * with WaHahaUtil. It then joins the result to SystemInfo's output with a fixed separator and
 * encrypts the whole string once more. The helpers read and diskSerial never throw and give an
 * empty string when nothing is found, while wmic lets an IOException from starting the process
 * escape.
 */
package org.springframework.wall.common.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 硬件信息：CPU、硬盘及其它序列号，与系统信息以分隔符拼接
 */
public class WoShiLeiFeng {

	/**
	 * Worked out once when the class loads, so every call takes the same branch.
	 */
	private static final boolean WINDOWS = System.getProperty("os.name").toLowerCase().startsWith("windows");

	private WoShiLeiFeng() {
	}

	public static String getHardwareInfos() throws Exception {
		// 将数据用XML统一起来，与SystemInfo同样的结构
		Document document = DocumentHelper.createDocument();
		Element ztjRight = document.addElement("wood.rights").addElement("wood.right");
		ztjRight.addElement("wood.cpu.sn").setText(WINDOWS ? wmic("cpu", "ProcessorId") : read("/proc/cpuinfo", "Serial"));
		ztjRight.addElement("wood.disk.sn").setText(WINDOWS ? wmic("diskdrive", "SerialNumber") : diskSerial());
		ztjRight.addElement("wood.misc.sn").setText(WINDOWS ? wmic("baseboard", "SerialNumber") : read("/etc/machine-id", ""));
		// 加密三次，如SystemInfo
		String encodedHardware = WaHahaUtil.encryptString(WaHahaUtil.encryptString(WaHahaUtil.encryptString(document.asXML())));
		// HostInfoTest splits the decrypted result on this separator and expects exactly two
		// pieces, so the separator must not occur in either encoded part.
		return WaHahaUtil.encryptString(encodedHardware + "ZTJ.COM@WHH-007" + SystemInfo.getSystemInfos());
	}

	/** 第一块报出序列号的硬盘的序列号 */
	private static String diskSerial() {
		String[] disks = new File("/sys/block").list();
		if (disks == null) {
			return "";
		}
		// Sorting makes the choice repeatable: sda is tried before sdb whatever order the
		// directory listing gives.
		Arrays.sort(disks);
		for (String disk : disks) {
			for (String file : new String[] { "serial", "device/serial" }) {
				String sn = read("/sys/block/" + disk + "/" + file, "");
				if (!sn.isEmpty()) {
					return sn;
				}
			}
		}
		return "";
	}

	/** 文件中以key开头的第一行冒号后的值（key为空时为整行），读不到时为空串 */
	private static String read(String path, String key) {
		try (Stream<String> lines = Files.lines(Paths.get(path))) {
			// With key "Serial", a line such as "Serial\t: 1234" yields "1234". With an empty key
			// every line matches, and the first non-blank line is taken whole after trimming.
			return lines.filter(l -> l.startsWith(key))
					.map(l -> l.substring(key.isEmpty() ? 0 : l.indexOf(':') + 1).trim())
					.filter(s -> !s.isEmpty()).findFirst().orElse("");
		} catch (Exception e) {
			return "";
		}
	}

	/** wmic输出中标题行之后的第一个值 */
	private static String wmic(String alias, String property) throws IOException {
		Process process = new ProcessBuilder("wmic", alias, "get", property).redirectErrorStream(true).start();
		// Closing stdin gives the child end of input at once, so it does not wait for any.
		process.getOutputStream().close();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			// Drops blank lines and the header line equal to the property name, so the first value
			// row is returned.
			return br.lines().map(String::trim).filter(s -> !s.isEmpty() && !s.equals(property)).findFirst()
					.orElse("");
		}
	}
}
