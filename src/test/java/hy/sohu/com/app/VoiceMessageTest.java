package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.view.message.SingleChatMsgActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * In a one-to-one chat the user holds the voice button to talk: the app records the
 * microphone through com.valrera's OpusRecorder (its native codec played by ShadowOpusTool),
 * uploads the file and sends it as a voice message with its length. A press released too soon
 * sends nothing. A tap on the sent voice plays it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowOpusTool.class)
public class VoiceMessageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void holdToTalk() throws Exception {
        // The microphone gives silence at its real pace, 20 ms a read on the device's clock: the clock the finger's hold
        // below is timed by, however long the machine takes for it. Each recording keeps its pace from its first read.
        Map<AudioRecord, Long> due = new ConcurrentHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                long next = due.merge(record, SystemClock.uptimeMillis() + 20, (last, first) -> last + 20);
                while (SystemClock.uptimeMillis() < next) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                return Math.min(buffer.remaining(), size);
            }
        });
        AppAFlow.loggedIn("13500001771", 90);
        AppAFlow.grant("android.permission.RECORD_AUDIO");
        String other = CircleFlow.userId("13500001772");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        FeedsFlow.later();
        chat.findViewById(R.id.mic_view).performClick();
        FeedsFlow.later();
        View voice = chat.findViewById(R.id.tv_voice);

        hold(chat, voice, 400);
        FeedsFlow.later();
        FeedsFlow.later();
        assertTrue(LocalServers.hy().store.list("chat_msgs").isEmpty());

        hold(chat, voice, 2500);
        AppAFlow.await(() -> !LocalServers.hy().store.list("chat_msgs").isEmpty());
        JsonObject msg = LocalServers.hy().store.list("chat_msgs").get(0).getAsJsonObject("msg");
        assertEquals(other, msg.get("to_user_id").getAsString());
        assertEquals(2, msg.get("type").getAsInt());
        assertEquals(2, msg.get("audio_second").getAsInt());
        try (InputStream in = new URL(msg.get("audio_url").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // A tap on the sent bubble plays it: its icon runs the playing animation until the end.
        AppAFlow.await(() -> chat.findViewById(R.id.tv_voice_time) != null && chat.findViewById(R.id.tv_voice_time).isShown());
        ((View) chat.findViewById(R.id.tv_voice_time).getParent()).performClick();
        AppAFlow.await(() -> voiceIcon(chat) instanceof AnimationDrawable && ((AnimationDrawable) voiceIcon(chat)).isRunning());
        AppAFlow.await(() -> voiceIcon(chat) != null && !(voiceIcon(chat) instanceof AnimationDrawable));
    }

    /** The icon of the voice bubble the chat shows now. */
    private static Drawable voiceIcon(SingleChatMsgActivity chat) {
        View time = chat.findViewById(R.id.tv_voice_time);
        return time == null ? null : ((ImageView) ((View) time.getParent()).findViewById(R.id.content_view)).getDrawable();
    }

    /** Puts a finger on the voice button, keeps it there for the given time and lifts it. */
    private static void hold(SingleChatMsgActivity chat, View voice, long ms) {
        long t = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (long waited = 0; waited < ms; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        chat.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
