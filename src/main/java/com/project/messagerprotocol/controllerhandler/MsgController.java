/*
 * Singleton that registers activities by local class name and routes messages to them through a
 * fixed pool of five ManageHander instances. Each activity is given a pool slot in turn when it is
 * added; sendMsgHandle stamps the target name into the message and posts it on that slot's
 * handler, which looks the activity up again when it handles the message. A lock on the instance
 * guards registration, lookup and sending.
 */
package com.project.messagerprotocol.controllerhandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgController {

	private static MsgController msgController = null;
	private static Object obj = new Object();
	
	/**
	 * 存储监听消息的Activity
	 */
	private Map<String, ActivityCustom> cMap;
	
	
	private List<Handler> handlerList;
	private int _index;
	private int Total;
	
	/**
	 * 构造函数
	 */
	public MsgController() {
		cMap = new ConcurrentHashMap<String, ActivityCustom>();
		handlerList = new ArrayList<Handler>();
		this._index = 0;
		this.Total = 5;
		this.addHandler(this.Total);
	}
	
	/**
	 * 添加
	 * @param len
	 */
	private void addHandler(int len)
	{
		for (int i = 0; i < len; i++) {
			// Each Handler binds to the Looper of the thread that builds the controller, so the
			// first getMsgController call needs a thread with a Looper, and callbacks run on that
			// thread.
			handlerList.add(new ManageHander());
		}
	}
	

	/**
	 * 实例化
	 * @return 返回实例
	 */
	public static MsgController getMsgController() {
		// Builds the instance once; the second check inside the lock keeps two racing threads from
		// each creating one.
		if (msgController == null) {
			synchronized (obj) {
				if (msgController == null) {
					msgController = new MsgController();
				}
			}
		}
		return msgController;
	}
	
	/**
	 * 删除
	 * @param activity
	 */
	protected void remove(ActivityCustom activity) {
		try {
			synchronized(this)
			{
				// Only the registered instance itself leaves; another instance of its class changes nothing.
				ActivityCustom getActivity = cMap.remove(activity.getLocalClassName(), activity) ? activity : null;
				if(getActivity == null)
					return;
				
				getActivity.Listen = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加
	 * @param activity
	 */
	protected void add(ActivityCustom activity){
		try {
			synchronized(this)
			{
				ActivityCustom getActivity = cMap.get(activity.getLocalClassName());
				// A class that is already registered keeps its first instance; the newcomer is not
				// stored, so it never receives messages.
				if(getActivity!=null)
					return;
				
				// Slots are handed out round robin: with _index starting at 0, the first five
				// activities get slots 1, 2, 3, 4 and then 0.
				activity.Number_ID = this.getManageHandlerId();
				activity.Listen = true;
				cMap.put(activity.getLocalClassName(), activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取
	 * @param Name	Activity的pageName
	 * @return
	 */
	protected ActivityCustom get(String Name) {
		try {
			synchronized(this)
			{
				ActivityCustom getActivity = cMap.get(Name);
				if(getActivity == null)
					return null;
				return getActivity;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 设置监听
	 * @param Name	Activity的pageName
	 * @param Status	是否监听
	 */
	protected void setStatus(String Name,boolean Status)
	{
		try {
			synchronized(this)
			{
				ActivityCustom getActivity = cMap.get(Name);
				if(getActivity == null)
					return;
				
				getActivity.Listen = Status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送 消息
	 * @param msg	消息
	 * @param name	Activity名称
	 */
	public void sendMsgHandle(Message msg , String name)
	{
		synchronized(this)
		{
			try {
				ActivityCustom getActivity = cMap.get(name);
				if(getActivity == null)
					return;
				
				if(getActivity.Listen == false)
					return;

				// 这里是为了做消息分发策略。
				Bundle bundle = msg.getData();
				// The name is stored in the bundle because ManageHander uses it to find the target
				// again at delivery time.
				bundle.putString("$MsgHandleNumberKey", name);
				msg.setData(bundle);

				Handler handler = this.getManageHandler(getActivity.Number_ID);
				if (handler == null)
					return;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 轮流产生 Handler Id
	 * @return
	 */
	private int getManageHandlerId()
	{
		synchronized (handlerList) {
			_index++;
			if (_index >= this.Total)
				_index = 0;
			return _index;
		}
	}
	
	/**
	 * 按序号获取 Handler
	 * @return  Handler
	 */
	private Handler getManageHandler(int id)
	{
		// Rejects an id outside the pool; ids from getManageHandlerId always fall between 0 and 4.
		if (id < 0 || id >= this.Total)
			return null;
		return handlerList.get(id);
	}
}
