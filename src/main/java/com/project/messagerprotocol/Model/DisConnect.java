/*
 * Fills the common header, then parses field 3 as the integer Result.
 */
package com.project.messagerprotocol.Model;

public class DisConnect extends MessageBase {

	public int Result;
	
	@Override
	public void Load(String[] Str) {
		super.Load(Str);
		Result = Integer.parseInt(Str[3]);
	}
}
