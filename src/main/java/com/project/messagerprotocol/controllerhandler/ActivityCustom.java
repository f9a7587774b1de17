/*
 * Base activity that ties its lifecycle to MsgController: it registers on create, switches
 * listening on at resume and off at pause, and unregisters on destroy; subclasses receive
 * dispatched messages in MsgCallBack.
 */
package com.project.messagerprotocol.controllerhandler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

public abstract class ActivityCustom extends Activity {
	
	/**
	 * 是否监听消息Handler
	 */
	protected boolean Listen;
	
	/**
	 * 存储 在Handle是那一个对象 用于分发
	 */
	protected int Number_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MsgController.getMsgController().add(this);
	}
	
	/*
	 * 返回界面之前 需要先 消息控制监听
	 * 
	 * * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only the registered instance may change the flag, since the controller keys by class
		// name and a second instance of the same class would otherwise toggle the first one's
		// listening.
		if (MsgController.getMsgController().get(this.getLocalClassName()) == this)
			MsgController.getMsgController().setStatus(this.getLocalClassName(), true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (MsgController.getMsgController().get(this.getLocalClassName()) == this)
			MsgController.getMsgController().setStatus(this.getLocalClassName(), false);
	}
	
	/*
	 * ^ *对象销毁
	 * * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MsgController.getMsgController().remove(this);
	}

	/**
	 * 回调
	 * @param msg	数据
	 */
	public abstract void MsgCallBack(Message msg);
}
