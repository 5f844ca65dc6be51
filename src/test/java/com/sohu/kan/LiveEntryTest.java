/*
 * Calls LiveRequest.getHasLive twice against the local server's liveRooms: once for group g-27,
 * which has a seeded room, and once for g-quiet, which has none. Each call reports through two
 * channels, a room-id consumer and a RequestCallBackListener. The test feeds both into
 * AtomicReferences, which the main thread polls with AppBFlow.await. The room holder is cleared
 * between the calls so that the second call's outcome can be told apart from the first.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.live.exception.LiveException;
import com.sohu.kan.bussinessmodels.live.request.LiveRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.concurrent.atomic.AtomicReference;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live entry of a group chat asks the live service whether the group is live and where
 * its stream plays; a group that is not live ends with "live ended".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LiveEntryTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void liveGroupGivesStreamQuietGroupEnds() {
        KanSession.signIn("13600002701");
        // The room the server answers with for g-27; its url, likes and streamerId come back as
        // urls.ORIGIN, like_num and streamer_id.
        LocalServers.kan().store.add("liveRooms", Envelope.obj("groupId", "g-27", "roomId", "room-27", "streamerId", "u-anchor",
                "url", "rtmp://127.0.0.1/live/room-27", "playType", 1, "likes", 12, "online", 3));

        AtomicReference<Object> roomId = new AtomicReference<>();
        AtomicReference<ApiBeans.LiveRoom> room = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        LiveRequest.getHasLive("g-27", roomId::set, listener(room, error));
        // Waits for either outcome, so a failure shows up in the assertNull on error rather than
        // as a timeout.
        AppBFlow.await(() -> room.get() != null || error.get() != null);
        assertNull(error.get());
        assertEquals("room-27", roomId.get());
        assertEquals("rtmp://127.0.0.1/live/room-27", room.get().data.urls.ORIGIN);
        assertEquals(12, room.get().data.like_num);
        assertEquals("u-anchor", room.get().data.streamer_id);

        // The first call left error unset, as asserted above. Clearing room as well lets the final
        // assertNull prove that the quiet group gave no room.
        room.set(null);
        LiveRequest.getHasLive("g-quiet", roomId::set, listener(room, error));
        AppBFlow.await(() -> error.get() != null);
        assertEquals(LiveException.REASON_CODE_LIVE_END, ((LiveException) error.get()).getReason());
        assertNull(room.get());
    }

    /**
     * A listener that only records: a response goes to room, an error goes to error, and sign is
     * ignored.
     */
    private static RequestCallBackListener<ApiBeans.LiveRoom> listener(AtomicReference<ApiBeans.LiveRoom> room,
                                                                        AtomicReference<Exception> error) {
        return new RequestCallBackListener<ApiBeans.LiveRoom>() {
            @Override
            public void onResponse(ApiBeans.LiveRoom response, String sign) {
                room.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                error.set(e);
            }
        };
    }
}
