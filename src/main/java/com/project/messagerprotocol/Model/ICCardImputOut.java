/*
 * Fills the common header, then sets Result from field 3 through Util.CheckStrData.
 */
package com.project.messagerprotocol.Model;

import com.project.messagerprotocol.Util;

public class ICCardImputOut extends MessageBase {

	public boolean Result;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		Result = Util.CheckStrData(Str[3]);
	}
}
