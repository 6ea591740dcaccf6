/*
 * Passes through the encoded hardware string from WoShiLeiFeng.getHardwareInfos unchanged.
 */
package org.springframework.wall.common.tools;

public class TaBuZai {
	
	private TaBuZai(){
	}

	public static String getServerInfos() throws Exception{
		return WoShiLeiFeng.getHardwareInfos();
	}
	
}
