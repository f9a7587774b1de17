/*
 * Runs five tests that share static state: the server, the peer socket, the last channel seen and
 * the frames received. NAME_ASCENDING fixes their order, and each test relies on the connection
 * the one before left open. a1 finds nothing listening. a2 starts the server and checks that
 * frames are split correctly. a3 sends a frame. a4 drops the peer to force a reconnect. a5
 * disposes the channel.
 */
package com.project.messagerprotocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.project.messagerprotocol.MessageCallback.IMessageCallback;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Walks the ChannelUtil singleton's life in order: it stays disposed after the last test. The
 * test's own ServerSocket on 127.0.0.1:7070 plays the device service.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelUtilTest {

    /**
     * The first frame the client writes after it connects; accept() checks for it on each
     * connection, including the reconnect in a4.
     */
    private static final String HANDSHAKE = "@1110,1,1,VmVyc2lvbi4xLjA=\n$";

    /**
     * The channel's reader thread appends to this list while the test thread reads it, so it must
     * be a concurrent list.
     */
    private static final List<String> frames = new CopyOnWriteArrayList<String>();
    /**
     * Holds the MessagePackaging that last delivered a frame; a4 compares it before and after the
     * reconnect to see that the callback moved to a new instance.
     */
    private static volatile MessagePackaging channel;
    private static ServerSocket server;
    private static Socket peer;

    private static final IMessageCallback callback = new IMessageCallback() {
        @Override
        public void Receive(MessagePackaging mp, String frame) {
            channel = mp;
            frames.add(frame);
        }
    };

    /**
     * Reads one byte at a time up to and including the first '$' and casts each byte to a char, so
     * only single-byte text comes through intact. Returns null if the stream ends first; a read
     * timeout throws instead.
     */
    static String readFrame(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            if (c == '$') {
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Polls at most 100 times, 50 ms apart, about 5 s in all, and returns without failing; the
     * assertion that follows reports any shortfall.
     */
    private static void waitForFrames(int count) throws InterruptedException {
        for (int i = 0; i < 100 && frames.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    private static void accept() throws IOException {
        peer = server.accept();
        // Keeps a silent client from hanging the suite on the handshake read.
        peer.setSoTimeout(5000);
        assertEquals(HANDSHAKE, readFrame(peer.getInputStream()));
    }

    @AfterClass
    public static void closeServer() throws IOException {
        server.close();
    }

    @Test
    public void a1_openFailsWhenNothingListens() {
        // Runs before a2 creates the server, so nothing listens on 7070 yet.
        assertFalse(ChannelUtil.SingleInstance().Open(callback));
    }

    @Test
    public void a2_openDeliversWholeFramesToTheCallback() throws Exception {
        server = new ServerSocket(7070, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        assertTrue(ChannelUtil.SingleInstance().Open(callback));
        accept();

        OutputStream out = peer.getOutputStream();
        // The leading "junk" lies outside any frame and must be skipped. The second frame is split
        // across two writes 200 ms apart, so the channel has to buffer the partial text until its
        // '$' arrives.
        out.write("junk@2302,1,1,QUJD\n$@2201,1,".getBytes());
        out.flush();
        Thread.sleep(200);
        out.write("1,MQ==\n$".getBytes());
        out.flush();
        waitForFrames(2);
        assertEquals(Arrays.asList("@2302,1,1,QUJD\n$", "@2201,1,1,MQ==\n$"), frames);
    }

    @Test
    public void a3_sendMessageReachesThePeer() throws Exception {
        byte[] frame = SendPackage.SendICReadLen((byte) 0x10, (byte) 0x08);
        assertTrue(ChannelUtil.SingleInstance().SendMessage(frame));

        String got = readFrame(peer.getInputStream());
        assertEquals(new String(frame), got);
        assertTrue(got.startsWith("@1107,1,1,"));
        // Decodes the content field, which lies between the header and the trailing '$'.
        byte[] payload = Util.decode(got.substring("@1107,1,1,".length(), got.length() - 1));
        // 0x04 ^ 0x00 ^ 0x20 ^ 0x10 ^ 0x08: the bytes after 0xAA
        assertArrayEquals(new byte[]{0x40, 0x49, 0x43, 0x30, 0x30, 0x30, 0x30, 0x37, (byte) 0xAA, 0x4, 0x0, 0x20, 0x10, 0x08, 0x3C}, payload);
    }

    @Test
    public void a4_monitorReconnectsToTheSamePortAndMovesTheCallback() throws Exception {
        MessagePackaging old = channel;
        // A linger time of 0 makes close() send a reset instead of a normal shutdown.
        peer.setSoLinger(true, 0);
        peer.close();
        Thread.sleep(200);
        // Backdating lastTime by 10 s and moving the shadow clock 3.1 s ahead makes the old
        // channel look stale to the monitor without any real waiting.
        old.lastTime -= 10000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(3100));

        accept();
        peer.getOutputStream().write("@2300,1,1,0$".getBytes());
        waitForFrames(3);
        assertEquals("@2300,1,1,0$", frames.get(2));
        // The reconnect built a new MessagePackaging, and the old one now refuses to send.
        assertNotSame(old, channel);
        assertFalse(old.SendMessage(SendPackage.PrintState()));
    }

    @Test
    public void a5_disposeClosesTheChannelAndRefusesSending() throws Exception {
        ChannelUtil.SingleInstance().Dispose();
        // A read of -1 means the client closed its end of the connection.
        assertEquals(-1, peer.getInputStream().read());
        assertFalse(channel.SendMessage(SendPackage.PrintState()));
        // with no channel left, a sender gets false instead of waiting for one
        FutureTask<Boolean> late = new FutureTask<Boolean>(() -> ChannelUtil.SingleInstance().SendMessage(SendPackage.PrintState()));
        new Thread(late).start();
        assertFalse(late.get(2, TimeUnit.SECONDS));
    }
}
