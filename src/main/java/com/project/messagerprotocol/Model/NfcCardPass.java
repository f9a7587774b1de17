/*
 * Fills the common header, then turns field 3 into bytes through Util.decode.
 */
package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class NfcCardPass extends MessageBase {
	
	public byte[] Data;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		Data = Util.decode(Str[3]);
	}
}
