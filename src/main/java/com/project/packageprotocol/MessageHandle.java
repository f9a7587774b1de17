/*
 * Parses each complete frame into a model and posts it, wrapped in an android.os.Message, to the
 * screen named by the static Name. A frame that parses to null is dropped.
 */
package com.project.packageprotocol;

import android.os.Message;

import com.project.messagerprotocol.MessageCallback.IMessageCallback;
import com.project.messagerprotocol.MessagePackaging;
import com.project.messagerprotocol.Model.MessageBase;
import com.project.messagerprotocol.ReceivePackage;
import com.project.messagerprotocol.controllerhandler.MsgController;

/**
 * 内置回调：ChannelUtil.Open(String) 按类名创建它。每个完整的帧解析后交给 Name 指定的界面。
 */
public class MessageHandle implements IMessageCallback {

    /**
     * 接收消息的界面名称（ActivityCustom 的 getLocalClassName()）
     */
    public static String Name = "MainActivity";

    @Override
    public void Receive(MessagePackaging mp, String frame) {
        MessageBase messageBase = ReceivePackage.Receive(frame);
        if (messageBase == null) {
            return;
        }
        Message msg = new Message();
        msg.obj = messageBase;
        // Name is read on every call, so changing it sends later frames to another screen without
        // reopening the channel.
        MsgController.getMsgController().sendMsgHandle(msg, Name);
    }
}
