package com.project.messagerprotocol.MessageCallback;

import com.project.messagerprotocol.MessagePackaging;

public interface IMessageCallback {

	/**
	 * Receives one parsed message package together with its command type string.
	 */
	void Receive(MessagePackaging mp, String CmdType);
}
