/*
 * One TCP client connection with its own reader and writer threads. open connects with a 5 s
 * timeout, then starts Receive, which polls the input stream, reassembles '@'…'$' frames in
 * sBuffer and hands each one to the callback, and WRun, which drains the byte queue filled by
 * SendMessage and writes it to the socket. lastTime records the latest inbound frame or open time
 * for ChannelUtil's liveness check. Dispose and close each set mDispose once and close the streams
 * and socket, which ends both loops.
 */
package com.project.messagerprotocol;

import android.util.Log;

import com.project.messagerprotocol.MessageCallback.IMessageCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * 客户端封装类
 */
public class MessagePackaging {

    /**
     * 地址
     */
    public String Ip = "127.0.0.1";
    /**
     * 端口
     */
    public int Port = 7070;
    /**
     * 是否连接上的状态
     */
    public boolean mConnect;
    /**
     * 物理客户端
     */
    private Socket socket;
    /**
     * 写的流
     */
    private OutputStream output;
    /**
     * 读取的流
     */
    private InputStream input;
    /**
     * 发送队列
     */
    private ArrayQueue<byte[]> _mQueues = new ArrayQueue<byte[]>(1024);
    /**
     * 协议名称
     */
    private String classPackageName;
    /**
     * 智能输出流（解析协议用的）
     */
    private StringBuffer sBuffer;
    /**
     * 客户端名称
     */
    public String Name;
    /**
     * 最后一次通信的时间
     */
    public long lastTime;
    /**
     * 是否主动释放
     */
    private boolean mDispose;

    /**
     * Constructors taking a class name defer creating the callback to open; those taking an
     * IMessageCallback set aPackage, so newInstance is never called. Every one takes Name from
     * Util.Name, the registry key.
     */
    public MessagePackaging(String ip, int port, String packageName) {
        this.Ip = ip;
        this.Port = port;
        this.sBuffer = new StringBuffer();
        this.Name = Util.Name;
        this.classPackageName = packageName;
    }

    public MessagePackaging(String packageName) {
        this.sBuffer = new StringBuffer();
        this.Name = Util.Name;

        this.classPackageName = packageName;
    }

    public MessagePackaging(String ip, int port, IMessageCallback iMessageCallback) {
        this.Ip = ip;
        this.Port = port;
        this.sBuffer = new StringBuffer();
        this.Name = Util.Name;
        this.aPackage = iMessageCallback;

    }

    public MessagePackaging(IMessageCallback iMessageCallback) {
        this.sBuffer = new StringBuffer();
        this.Name = Util.Name;
        this.aPackage = iMessageCallback;

    }

    /**
     * Read in Protocol and cleared in PackageDispose under this object's monitor; while it is
     * null, incoming frames are dropped.
     */
    public IMessageCallback aPackage;

    /**
     * 实例回调的对象
     */
    private boolean newInstance() {
        try {
            // The class needs an accessible no-argument constructor; a class that does not
            // implement IMessageCallback throws ClassCastException, which is not caught here or in
            // open and reaches the caller.
            if (classPackageName.equals("")) {
                return false;
            }
            Class<?> callbackClass = Class.forName(classPackageName);
            aPackage = (IMessageCallback) callbackClass.newInstance();
            if (aPackage != null) {
                return true;
            } else {
                return false;
            }
        } catch (ClassNotFoundException e1) {
            return false;
        } catch (InstantiationException e2) {
            return false;
        } catch (IllegalAccessException e3) {
            return false;
        }
    }

    /**
     * 打开客户端
     */
    public boolean open() {
        try {
            if (aPackage != null) {

            } else {

                if (!newInstance()) {
                    return false;
                }
            }
            socket = new Socket();

            // Turns off Nagle's algorithm so short frames are sent at once instead of being held
            // for coalescing.
            socket.setTcpNoDelay(true);

            // A connect that takes longer than 5000 ms throws SocketTimeoutException, an
            // IOException, so open returns false.
            socket.connect(new InetSocketAddress(Ip, Port), 5000);


            input = socket.getInputStream();

            output = socket.getOutputStream();

            // Set before the threads start, so the version frame that Receive queues first is
            // accepted by SendMessage.
            mConnect = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Receive();
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    WRun();
                }
            }).start();

            lastTime = System.currentTimeMillis();
            return true;

        } catch (SocketException e) {
            return false;
        } catch (IOException ex) {

            return false;
        }
    }

    /**
     * 接收
     */

    private void Receive() {
        byte[] buffer = new byte[1024];
        // Every connection, including one made by a reconnect, queues the version frame first.
        SendMessage(SendPackage.SendVersionCode());
        while (!mDispose) {
            try {
                // Polls available() with a 15 ms sleep instead of blocking in read, so the loop
                // notices mDispose between reads.
                int total = input.available();
                if (total <= 0) {
                    Thread.sleep(15);
                    continue;
                }

                // A read can hold part of a frame or several frames; AnalyticalProtocol keeps any
                // leftover for the next read.
                int len = input.read(buffer);
                if (len > 0) {
                    AnalyticalProtocol(buffer, 0, len);
                } else if (len < 0) {
                    //关闭
                    Dispose();
                }
            } catch (Exception e) {
                Log.e("calm", "---线程停止---");
                // Reads on streams closed by MyDispose also end up here; Dispose does its work
                // only once.
                Dispose();
            }
        }
    }

    /**
     * 解析协议
     *
     * @param buff
     * @param start
     * @param len
     */

    private void AnalyticalProtocol(byte[] buff, int start, int len) {
        int index = 0;
        String strData;
        // Decodes the new bytes with the default charset and appends them to text carried over
        // from earlier reads.
        sBuffer.append(new String(buff, start, len));
        // Example: "x@1202,1,1,ab$@12" yields the frame "@1202,1,1,ab$" (positions 1 to 13) and
        // index becomes 14; the next '@' has no '$', so the loop breaks.
        while (sBuffer.length() > index && !mDispose) {
            int start_index = sBuffer.indexOf("@", index);
            if (start_index == -1) {
                break;
            }

            int end_index = sBuffer.indexOf("$", start_index);
            if (end_index == -1) {
                break;
            }
            strData = sBuffer.substring(start_index, end_index + 1);
            Protocol(strData);
            index = end_index + 1;
        }
        // Removes consumed text, including anything before the first frame, and keeps an
        // unfinished tail: in the example, "@12" remains. With no complete frame, index stays 0
        // and nothing is removed.
        sBuffer.delete(0, index);
    }

    private void Protocol(String str) {
        try {
            // Shares the lock with PackageDispose, so no frame reaches a callback after
            // PackageDispose has returned.
            synchronized (this) {

                if (aPackage == null) {
                    return;
                }
                // Each delivered frame refreshes lastTime, which keeps Reconnection from replacing
                // this channel.
                lastTime = System.currentTimeMillis();
                // Exceptions thrown by the callback are swallowed, so one bad frame does not stop
                // the reader thread.
                aPackage.Receive(this, str);
            }
        } catch (Exception ex) {
        }
    }

    private void Send(byte[] Buffer) {
        try {
            output.write(Buffer);
            output.flush();
        } catch (IOException e) {
            // A failed write disposes the channel, which ends both the writer and reader loops.
            Dispose();
        }
    }

    private void OnRun() {
        byte[] buffer = GetItem();
        try {
            if (buffer != null) {
                Send(buffer);
            } else {
                // With an empty queue the writer sleeps 100 ms, so a new frame can wait up to that
                // long before it is written.
                Thread.sleep(100);
            }
        } catch (Exception ex) {
        }
    }

    private void WRun() {
        while (!mDispose) {
            OnRun();

        }
    }

    private void AddHandle(byte[] data) {
        synchronized (_mQueues) {
            // Locking _mQueues, not this, lets SendMessage callers and the WRun thread share the
            // queue without blocking on the callback lock.
            _mQueues.enqueue(data);
        }
    }

    private byte[] GetItem() {
        synchronized (_mQueues) {
            if (_mQueues.size() > 0) {
                return _mQueues.dequeue();
            } else {
                return null;
            }
        }
    }

    /**
     * 发送
     *
     * @param Buffer 要发送的消息内容
     * @return 如果发送成功
     */

    public boolean SendMessage(byte[] Buffer) {
        // True means only that the bytes were queued; a later write failure disposes the channel
        // instead.
        synchronized (this) {

            try {
                if (mDispose) {
                    return false;
                }
                if (!mConnect) {
                    return false;
                }
                AddHandle(Buffer);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

    }

    public boolean Detection() {
        synchronized (this) {
            try {
                if (mDispose) {
                    return false;
                }
                // Sends one byte of TCP urgent data; a broken connection makes this throw, so the
                // method returns false.
                socket.sendUrgentData(255);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

    }

    public boolean SendMessage(String strData) {
        synchronized (this) {
            try {
                if (mDispose) {
                    return false;
                }
                if (!mConnect) {
                    return false;
                }
                AddHandle(strData.getBytes());
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public  void Dispose() {
        synchronized (this) {
            if (!mDispose) {
                mDispose = true;
                MyDispose();
            }
        }

    }

    /**
     * Does exactly what Dispose does; whichever is called first closes the resources, and later
     * calls do nothing.
     */
    public  void close() {
        synchronized (this) {
            if (!mDispose) {
                mDispose = true;
                MyDispose();
            }
        }

    }

    private void MyDispose() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
            // Closing the streams and socket makes pending reads and writes fail, while mDispose
            // ends both loops.
            mConnect = false;
        } catch (IOException e) {

        }

    }

    /**
     * Detaches the callback so this connection's reader drops later frames; Reconnection calls it
     * before handing the callback to the new connection.
     */
    public  void PackageDispose() {
        synchronized (this) {
            if (aPackage != null) {
                aPackage = null;
            }
        }

    }
}
