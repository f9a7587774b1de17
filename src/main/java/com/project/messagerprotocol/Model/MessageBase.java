/*
 * Holds the header that every parsed message shares, taken from fields 0 to 2 of the split frame;
 * subclasses call this Load first and then read field 3 onward.
 */
package com.project.messagerprotocol.Model;

public class MessageBase {

	/**
	 * 指令
	 */
	public String Cmd;
	
	/**
	 * 一条信息总共包几个消息包
	 */
	public int Total;
	
	/**
	 * 当前信息包序号 最大包数 Total
	 */
	public int CurrentPackt;
	
	
	public void Load(String[] Str)
	{
		//：（ ）^IPTR@^1^2^Dddd^:（ ）
		//：（ ）^IPTA@^1^2^CDddd^:（ ）
		Cmd = Str[0];
		Total = Integer.parseInt(Str[1]);
		CurrentPackt = Integer.parseInt(Str[2]);
	}
}
