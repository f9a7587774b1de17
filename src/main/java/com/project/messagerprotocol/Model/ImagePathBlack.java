/*
 * Fills the common header, then sets Result from field 3 through Util.CheckStrResult.
 */
package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class ImagePathBlack extends MessageBase {

	public boolean Result;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		Result = Util.CheckStrResult(Str[3]);
	}
}
