/*
 * Opens the channel by callback class name and checks end to end that MessageHandle parses device
 * frames and routes them to the screen held in MessageHandle.Name. The device writes three frames
 * at once; the unknown code 9999 is dropped, so exactly two models arrive, in order.
 */
package com.project.packageprotocol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.project.messagerprotocol.ChannelUtil;
import com.project.messagerprotocol.Model.DisConnect;
import com.project.messagerprotocol.Model.PrintStateBlack;
import com.project.messagerprotocol.controllerhandler.ActivityCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageHandleTest {

    public static class MainScreen extends ActivityCustom {
        final List<Object> got = new CopyOnWriteArrayList<Object>();

        @Override
        public void MsgCallBack(Message msg) {
            got.add(msg.obj);
        }
    }

    @Test
    public void openByNameRoutesParsedFramesToTheNamedScreen() throws Exception {
        ActivityController<MainScreen> screen = Robolectric.buildActivity(MainScreen.class).create().resume();
        // Name is static, so it must point at this screen's real local class name before any frame
        // arrives.
        MessageHandle.Name = screen.get().getLocalClassName();
        List<Object> got = screen.get().got;

        // works whether or not ChannelUtilTest has disposed the singleton before
        try (ServerSocket server = new ServerSocket(7070, 5, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            assertTrue(ChannelUtil.SingleInstance().Open("any"));
            Socket device = server.accept();
            device.getOutputStream().write("@1204,1,1,1,N,36$@9999,1,1,0$@2300,1,1,1$".getBytes());
            // Each pass idles the main looper so that posted messages reach MsgCallBack. The loop
            // stops after two items or about 5 s.
            for (int i = 0; i < 100 && got.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            device.close();
        }
        assertEquals(2, got.size());
        assertEquals(36, ((PrintStateBlack) got.get(0)).Temperature);
        // The 2300 frame comes through as a DisConnect whose Result is 1.
        assertEquals(1, ((DisConnect) got.get(1)).Result);
        screen.pause().stop().destroy();
    }
}
