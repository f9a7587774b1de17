/*
 * Checks that MsgController routes a message by local class name to the resumed ActivityCustom
 * that registered it, and that MsgCallBack runs on the main looper thread. A message sent while no
 * resumed screen holds the name is lost, and a screen that resumes later takes the name over.
 */
package com.project.messagerprotocol.controllerhandler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityCustomTest {

    public static class Screen extends ActivityCustom {
        final List<Object> got = new ArrayList<Object>();
        Thread thread;

        @Override
        public void MsgCallBack(Message msg) {
            thread = Thread.currentThread();
            got.add(msg.obj);
        }
    }

    private static void send(String name, Object obj) {
        Message msg = new Message();
        msg.obj = obj;
        MsgController.getMsgController().sendMsgHandle(msg, name);
        // Delivery arrives on the main looper, so idling it runs MsgCallBack before the assertions
        // read the results.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deliversToTheRegisteredScreenOnlyWhileResumed() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).create().resume();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).create().resume();
        // Both screens are the same class and so share this name.
        String name = first.get().getLocalClassName();

        send(name, "resumed");
        assertEquals(1, first.get().got.size());
        assertEquals("resumed", first.get().got.get(0));
        assertSame(getMainLooper().getThread(), first.get().thread);
        assertTrue(second.get().got.isEmpty());

        // the second instance of the class leaving takes nothing from the first
        second.pause().stop().destroy();
        send(name, "second left");
        assertEquals(2, first.get().got.size());

        // Once the screen is paused, messages are dropped rather than queued; none of them show up
        // after later steps.
        first.pause();
        send(name, "paused");
        assertEquals(2, first.get().got.size());

        first.stop().destroy();
        send(name, "destroyed");
        assertEquals(2, first.get().got.size());

        // the name is free again: a new screen registers and gets messages
        ActivityController<Screen> third = Robolectric.buildActivity(Screen.class).create().resume();
        send(name, "third");
        assertEquals(1, third.get().got.size());
        third.pause().stop().destroy();
    }
}
