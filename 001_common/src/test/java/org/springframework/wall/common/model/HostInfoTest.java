/*
 * Checks on the live host the layers of encoding around SystemInfo and TaBuZai output, and the
 * fields, equality and toString of HostInfo. Each encoded piece is peeled back with
 * WaHahaUtil.decryptString and searched for the XML element names its producer writes.
 */
package org.springframework.wall.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.springframework.wall.common.model.HostInfo.HostInfoTools;
import org.springframework.wall.common.tools.SystemInfo;
import org.springframework.wall.common.tools.TaBuZai;
import org.springframework.wall.common.tools.WaHahaUtil;

/** Needs the resolver setting of run.sh: the host name must resolve to an interface with a MAC. */
class HostInfoTest {

	private static String decodeThrice(String s) {
		return WaHahaUtil.decryptString(WaHahaUtil.decryptString(WaHahaUtil.decryptString(s)));
	}

	@Test
	void systemInfosIsThriceEncodedXml() throws Exception {
		String xml = decodeThrice(SystemInfo.getSystemInfos());
		assertTrue(xml.contains("<wood.system.name>" + System.getProperty("os.name") + "</wood.system.name>"), xml);
		assertTrue(xml.contains("<wood.user.name>" + System.getProperty("user.name") + "</wood.user.name>"), xml);
		// The address may be IPv4 or IPv6, including a scope suffix after %.
		assertTrue(xml.matches("(?s).*<wood.net.ip>[0-9a-fA-F.:%]+</wood.net.ip>.*"), xml);
	}

	@Test
	void loopbackWithoutMacGivesEmptyMac() throws Exception {
		// The method is private, so it is reached by reflection. The loopback address has no
		// hardware address and must give an empty string, not null.
		Method mac = SystemInfo.class.getDeclaredMethod("getMACAddress", InetAddress.class);
		mac.setAccessible(true);
		assertEquals("", mac.invoke(null, InetAddress.getLoopbackAddress()));
	}

	@Test
	void serverInfosHoldHardwareAndSystemParts() throws Exception {
		String[] parts = WaHahaUtil.decryptString(TaBuZai.getServerInfos()).split("ZTJ.COM@WHH-007");
		// Exactly two parts means the separator occurs once, between the hardware part and the
		// system part.
		assertEquals(2, parts.length);
		// These checks rely on the elements following each other with no whitespace in between.
		assertTrue(decodeThrice(parts[0]).contains("<wood.right><wood.cpu.sn>"), parts[0]);
		assertTrue(decodeThrice(parts[0]).contains("</wood.disk.sn><wood.misc.sn>"), parts[0]);
		assertTrue(decodeThrice(parts[1]).contains("<wood.system.name>"), parts[1]);
	}

	@Test
	void hostInfoIsFilledAndEqualsAnotherOfThisHost() throws Exception {
		HostInfo hi = new HostInfo();
		assertEquals(System.getProperty("os.name"), hi.getOsName());
		assertEquals(System.getProperty("os.version"), hi.getOsVersion());
		assertNotNull(hi.getIp());
		// The MAC is expected as six upper-case hex pairs joined by hyphens, e.g.
		// 02-FC-00-00-00-01.
		assertTrue(hi.getMac().matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"), hi.getMac());
		// the machine code is the hardware serials' texts in document order
		String hardware = WaHahaUtil.decryptString(TaBuZai.getServerInfos()).split("ZTJ.COM@WHH-007")[0];
		// Stripping every tag and trimming leaves the serial texts run together, and that must
		// equal the machine code.
		assertEquals(decodeThrice(hardware).replaceAll("<[^>]*>", "").trim(), hi.getMachineCode());
		assertTrue(HostInfoTools.isNotEmpty2HostInfo(hi));
		assertTrue(hi.toString().contains("machineCode:'" + hi.getMachineCode() + "'"));
		HostInfo other = new HostInfo();
		// Two HostInfo objects built on the same host must be equal and give the same hash code.
		assertEquals(hi, other);
		assertEquals(hi.hashCode(), other.hashCode());
	}

	@Test
	void nullHostInfoIsEmpty() {
		// null counts as empty rather than throwing.
		assertTrue(HostInfoTools.isEmpty2HostInfo(null));
	}
}
