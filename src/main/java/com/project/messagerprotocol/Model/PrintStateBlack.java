package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class PrintStateBlack extends MessageBase {

	/**
	 * 服务是否连接
	 */
	public boolean ServiceStatus;
	
	/**
	 * 打印是否正常状态
	 */
	public boolean YesOrNo;
	
	/**
	 * 当前打印头的温度
	 */
	public int Temperature;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		
		ServiceStatus = Util.CheckStrData(Str[3]);
		// True only when field 4 is exactly "Y"; any other value, including null, gives false.
		YesOrNo = "Y".equals(Str[4]);
		Temperature  = Integer.parseInt(Str[5]);
	}
}
