/*
 * Fills the common header, then decodes field 3 into Data as text in the platform default charset.
 */
package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class MagneticCard extends MessageBase {

	/**
	 * 磁卡数据
	 */
	public String Data;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		Data = new String(Util.decode(Str[3]));
	}

}
