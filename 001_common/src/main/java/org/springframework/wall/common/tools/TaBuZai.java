package org.springframework.wall.common.tools;

public class TaBuZai {
	
	private TaBuZai(){
	}

	public String getServerInfos() throws Exception{
		return WoShiLeiFeng.getHardwareInfos();
	}
	
}
