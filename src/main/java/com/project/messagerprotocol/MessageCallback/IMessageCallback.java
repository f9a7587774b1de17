package com.project.messagerprotocol.MessageCallback;

import com.project.messagerprotocol.MessagePackaging;

public interface IMessageCallback {

	/**
	 * Receives one complete frame, "@...$", from the channel mp.
	 */
	void Receive(MessagePackaging mp, String frame);
}
