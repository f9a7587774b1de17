/*
 * Delivers each queued message to the activity whose name is stored under "$MsgHandleNumberKey" in
 * its data bundle, and drops the message when that name is missing or empty, no longer registered,
 * or its activity is not listening.
 */
package com.project.messagerprotocol.controllerhandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ManageHander extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// ---这里处理消息----
		Bundle bundle = msg.getData();
		String msgHandleKey = bundle.getString("$MsgHandleNumberKey");
		if (msgHandleKey == null || "".equals(msgHandleKey))
			return;
		MsgController controller = MsgController.getMsgController();
		ActivityCustom getActivity = controller.get(msgHandleKey);
		if(getActivity == null)
			return;
		
		if(getActivity.Listen == false)
			return;
		
		// 回调Activity
		getActivity.MsgCallBack(msg);
	}
}
