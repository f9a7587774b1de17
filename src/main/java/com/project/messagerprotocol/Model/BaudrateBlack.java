/*
 * Fills the common header, then sets ServiceStatus from field 3 through Util.CheckStrData and
 * Result from field 4 through Util.CheckStrResult.
 */
package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class BaudrateBlack extends MessageBase {
	
	/**
	 * 服务是否连接
	 */
	public boolean ServiceStatus;
	
	/**
	 * 设置结果
	 */
	public boolean Result;
	
	@Override
	public void Load(String[] Str)
	{
		super.Load(Str);
		ServiceStatus = Util.CheckStrData(Str[3]);
		Result = Util.CheckStrResult(Str[4]);
	}
}
