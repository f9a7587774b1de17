/*
 * Keeps one process-wide client channel under Util.Name: Open connects a MessagePackaging,
 * registers it in MermoyChannel and queues Monitor on a single background thread. SendMessage
 * looks the channel up on every call and blocks until one is registered. Monitor calls
 * Reconnection about every three seconds, which probes the socket and either sends a version frame
 * or, after 10 s without activity, swaps in a new connection to the same address that carries the
 * same callback. objectLock guards registry swaps, sends and the wait/notifyAll handshake between
 * senders and Reconnection; Dispose stops the loop and closes the channel.
 */
package com.project.messagerprotocol;

import android.os.SystemClock;

import com.project.messagerprotocol.MessageCallback.IMessageCallback;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 协议管理类
 *
 */
public class ChannelUtil {

    /**
     * Serializes Open, SendMessage, Dispose and Reconnection, so a sender never sees the registry
     * midway through a swap; it is also the monitor used for wait and notifyAll.
     */
    private static Object objectLock = new Object();

    /**
     * volatile so that the double-checked locking in SingleInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile ChannelUtil channelUtil;
    private static Timer timer = null;
    /**
     * Runs tasks one at a time: each successful Open queues a Monitor, and a second Monitor starts
     * only after the first returns, which happens after Dispose, so it then exits at once.
     */
    private static  ExecutorService singleExecutor= Executors.newSingleThreadExecutor();

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one. It locks ChannelUtil.class, not objectLock.
     */
    public static ChannelUtil SingleInstance() {
        if (channelUtil == null) {
            synchronized (ChannelUtil.class) {
                if (channelUtil == null) {
                    return channelUtil = new ChannelUtil();
                }
            }
        }

        return channelUtil;
    }




    /**
     * Time of the last Reconnection attempt in elapsedRealtime milliseconds, which a wall-clock
     * change does not move; only the Monitor thread updates it.
     */
    private long OldTime = SystemClock.elapsedRealtime();

    /**
     * Returns false if the callback class cannot be created or the socket does not connect within
     * open()'s 5000 ms timeout. On success the channel is stored under Util.Name, replacing any
     * earlier channel with that name, which is closed.
     */
    public boolean Open(String packageName) {
        try {
            synchronized (objectLock) {
                // 回调类固定为 MessageHandle，参数未被使用
                MessagePackaging messagePackaging = new MessagePackaging("com.project.packageprotocol.MessageHandle");
                if (!messagePackaging.open()) {
                    return false;
                }
                MermoyChannel.Add(messagePackaging);
                singleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Monitor();
                    }
                });
            }
            return true;
        } catch (Exception e) {

            return false;
        }
    }


    /**
     * Same steps as the String overload, but with the caller's callback, so no class is loaded by
     * name; false means the connect failed or threw.
     */
    public boolean Open(IMessageCallback iMessageCallback) {
        try {
            synchronized (objectLock) {
                MessagePackaging messagePackaging = new MessagePackaging(iMessageCallback);
                if (!messagePackaging.open()) {
                    return false;
                }
                MermoyChannel.Add(messagePackaging);
                singleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Monitor();
                    }
                });
            }
            return true;
        } catch (Exception e) {

            return false;
        }
    }


    /**
     * Waits on objectLock until a channel named Util.Name is registered. wait() releases the lock
     * so Reconnection can take it, and Reconnection's notifyAll wakes this caller. After Dispose, or
     * when interrupted, it gives false instead.
     */
    public boolean SendMessage(byte[] buffer) {
        synchronized (objectLock) {
            MessagePackaging messagePackaging = MermoyChannel.GetChannel(Util.Name);
            // Once Dispose has run, this skips the wait, so a send after Dispose returns false at
            // once.
            if (messagePackaging == null && !mDispose) {
                try {
                    System.out.println("空了");
                    // The loop re-checks after every wake-up, because Reconnection calls notifyAll
                    // even on rounds where it registers nothing.
                    do {
                        objectLock.wait();
                        messagePackaging = MermoyChannel.GetChannel(Util.Name);
                    } while (messagePackaging == null && !mDispose);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller; messagePackaging is still null
                    // here, so the method returns false.
                    Thread.currentThread().interrupt();
                }
            }
            // True only means the frame was queued for that channel's writer thread, not that it
            // was written to the socket.
            return messagePackaging != null && messagePackaging.SendMessage(buffer);
        }
    }

    public boolean SendMessage(String str) {
        // Encodes with the platform default charset, which is UTF-8 on Android.
        return SendMessage(str.getBytes());
    }

    private boolean mDispose;

    private void Monitor() {
        while (!mDispose) {
            try {
                // Whole seconds since the last attempt, rounded down: 2999 ms gives 2 and is
                // skipped, 3000 ms gives 3 and triggers Reconnection.
                long cnt = (SystemClock.elapsedRealtime() - OldTime) / 1000;
                if (cnt <= 2) {
                    continue;
                }
                Reconnection();
                OldTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                // Resets the timer on failure too, so a throwing round waits the same three-second
                // gap before the next try.
                OldTime = SystemClock.elapsedRealtime();
            }
        }

    }

    public  void Dispose() {
        synchronized (objectLock) {
            if (mDispose) {
                return;
            }
            mDispose = true;
            // Wakes senders blocked in SendMessage so they see mDispose and return false.
            objectLock.notifyAll();
            MessagePackaging messagePackaging = MermoyChannel.GetChannel(Util.Name);
            if (messagePackaging == null) {
                // With no channel registered, the flag is still set, so Monitor stops anyway.
                return;
            }
            messagePackaging.close();
            MermoyChannel.Remove(Util.Name);
        }
    }

    private void Reconnection() {
        synchronized (objectLock) {
            try {
                MessagePackaging messagePackaging = MermoyChannel.GetChannel(Util.Name);

                if (messagePackaging == null) {
                    return;
                }
                // Seconds since the last inbound frame, open, or successful probe.
                long seconds = (System.currentTimeMillis() - messagePackaging.lastTime) / 1000;
                // A successful probe counts as activity: lastTime is refreshed and a version frame
                // is queued.
                if (messagePackaging.Detection()) {
                    messagePackaging.lastTime = System.currentTimeMillis();
                    messagePackaging.SendMessage(SendPackage.SendVersionCode());
                    return;
                } else if (seconds < 10) {
                    return;
                }
                // The callback moves to the new connection. Clearing it on the old one makes the
                // old receive thread drop any further frames, and closing it ends its threads.
                IMessageCallback iMessageCallback = messagePackaging.aPackage;
                messagePackaging.PackageDispose();
                messagePackaging.close();
                MessagePackaging newMessagePackaging = new MessagePackaging(messagePackaging.Ip, messagePackaging.Port, iMessageCallback);
                // The result is not checked: if connecting fails, the new channel's lastTime stays
                // 0, so the next round's probe fails, seconds is large and it reconnects again.
                newMessagePackaging.open();
                // Removing first means Add finds no earlier entry to close; the old channel is
                // already closed.
                MermoyChannel.Remove(Util.Name);

                MermoyChannel.Add(newMessagePackaging);

                System.out.println("-----重连");
            } catch (Exception e) {
                System.out.println("定时器出错了");
            } finally {
                // Runs on every path, so waiting senders re-check the registry after each round.
                objectLock.notifyAll();
            }

        }
    }
}
