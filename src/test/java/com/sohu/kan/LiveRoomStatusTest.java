/*
 * Watches LiveStatusControl's monitor for two seeded qfRooms: qf-42 is off the air, and qf-41 is
 * on the air with push 2 and a stream. The listener appends each callback to heard as a string, so
 * the final list shows the order of events across both connections. The second test drives
 * LiveSocketHandler directly, passing messages to a reflection proxy that logs each callback
 * method by name and first argument.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.sohu.kan.controllers.qflive.LiveStatusControl;
import com.valsaro.qfsdkpomelo.manager.ILiveCallBack;
import com.valsaro.qfsdkpomelo.manager.LiveSocketHandler;
import com.valsaro.qfsdkpomelo.manager.PomeloEventType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.kan.LiveRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A live feed watches its room through the live SDK: the SDK asks the room service whether the
 * anchor is on air and where the stream plays, and enters the room's chat server, whose broadcast
 * tells it when the anchor leaves; a room whose anchor has left ends the live at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LiveRoomStatusTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void onAirRoomGivesItsStreamUntilTheAnchorLeaves() throws Exception {
        KanSession.signIn("13600004101");
        LocalServers.kan().store.add("qfRooms", Envelope.obj("roomId", "qf-41", "live", 1, "push", 2,
                "stream", "rtmp://127.0.0.1/live/qf-41"));
        LocalServers.kan().store.add("qfRooms", Envelope.obj("roomId", "qf-42", "live", 0, "push", 1));
        List<String> heard = new ArrayList<>();
        LiveStatusControl.ILiveStatusListener listener = new LiveStatusControl.ILiveStatusListener() {
            @Override
            public void onLive(int push, String url) {
                heard.add("live " + push + " " + url);
            }

            @Override
            public void leaveLive() {
                heard.add("left");
            }
        };

        // A room whose anchor has already left ends the live at once.
        LiveStatusControl.getInstance().connectLiveStatusMonitor("qf-42", listener);
        // qf-42 has live 0, so its one expected event is leaveLive. Waiting for it before
        // disconnecting keeps that event ahead of anything from qf-41.
        AppBFlow.await(() -> heard.size() == 1);
        LiveStatusControl.getInstance().disconnectLiveStatusMonitor();
        LiveStatusControl.getInstance().connectLiveStatusMonitor("qf-41", listener);
        // Waits for the onLive call and also for qf-41's member record, so the app has entered the
        // room's chat server before the anchor's status is broadcast below.
        AppBFlow.await(() -> heard.size() == 2 && LocalServers.kan().store.list("qfRoomMembers").stream()
                .anyMatch(m -> m.get("roomId").getAsString().equals("qf-41")));
        // Status 0 for the anchor is pushed to the room, and the control turns it into the third
        // event, leaveLive.
        LiveRoutes.anchorStatus(LocalServers.kan(), "qf-41", 0);
        AppBFlow.await(() -> heard.size() == 3);
        assertEquals(List.of("left", "live 2 rtmp://127.0.0.1/live/qf-41", "left"), heard);
    }

    @Test
    public void privateChatAndGuestChatReachTheirOwnCallbacks() {
        List<String> heard = new ArrayList<>();
        // A dynamic proxy answers every ILiveCallBack method, so whichever callback the handler
        // picks is logged by name, even a wrong one.
        ILiveCallBack callBack = (ILiveCallBack) Proxy.newProxyInstance(ILiveCallBack.class.getClassLoader(),
                new Class<?>[] {ILiveCallBack.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[0]);
                    return null;
                });
        LiveSocketHandler handler = new LiveSocketHandler(callBack);
        handler.handleMessage(Message.obtain(handler, PomeloEventType.WHAT_RECEIVE_PRIVATE_CHAT, "hello anchor"));
        handler.handleMessage(Message.obtain(handler, PomeloEventType.WHAT_RECEIVE_GUEST_CHAT, "hello room"));
        assertEquals(List.of("onReceivePChat hello anchor", "onReceiveGuestChat hello room"), heard);
    }
}
