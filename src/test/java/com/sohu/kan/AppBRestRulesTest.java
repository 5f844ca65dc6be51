/*
 * Checks single app rules under Robolectric, one object at a time: the media shutter's tap and
 * hold, bold and alignment spans in rich text, quiz rows, notice count labels, the security
 * parameters, and how monitor events are kept and uploaded. Each test builds its object from the
 * app context, drives it directly and asserts on what comes back, without opening any screen. The
 * monitor test changes the shared retain time and sets it to 259200000 again before its last
 * uploads.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sohu.kan.bussinessmodels.secure.SecurityManager;
import com.sohu.kan.controllers.answerpage.model.AnswerPageData;
import com.sohu.kan.controllers.answerpage.model.AnswerTagModel;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.controllers.messagenotice.MessageNoticeManager;
import com.sohu.sns.lib.netwokmonitor.NetMntCollector;
import com.sohu.sns.lib.netwokmonitor.config.BiMonitorBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import officialaccounts.editor.view.richedittext.RichEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The rules the jobs rest on, one by one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class AppBRestRulesTest {
    /** The app reads the servers' address once per test run, so each test class starts them first. */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /** The shutter of the media screen: a tap is a click, a hold in record mode records while held. */
    @Test
    public void shutterTapAndHold() {
        MediaButtonView button = new MediaButtonView(AppBFlow.app());
        List<String> events = new ArrayList<>();
        button.setOnCustomClickListener(() -> events.add("click"));
        button.setOnCustomLongPressListener(new MediaButtonView.OnCustomLongPressListener() {
            @Override
            public void longPressDown() {
                events.add("down");
            }

            @Override
            public void longPressUp() {
                events.add("up");
            }
        });
        // Record mode comes first so that a held touch reaches the long-press listener; the camera
        // mode below gets the same hold and reports only a click.
        button.drawRecordNormalStatus();
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // Idling past the long-press timeout after the UP shows that a finished tap never turns
        // into a long press later: only "click" is recorded.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("click"), events);

        touch(button, MotionEvent.ACTION_DOWN);
        // Here the DOWN is held past the timeout before the UP, so "down" fires while the touch is
        // held and "up" comes on release, after the earlier "click".
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(List.of("click", "down", "up"), events);

        // A photo is taken by a tap; holding the camera shutter records nothing.
        events.clear();
        button.setCameraNormalStatus();
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(List.of("click"), events);

        // While the panel is disabled the shutter takes no touch.
        button.setEnableClick(false);
        // A false return means the shutter did not take the DOWN, so no later event of that
        // gesture would reach it.
        assertFalse(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    private static void touch(MediaButtonView button, int action) {
        // Event times come from uptimeMillis, the clock that idleMainLooper moves, so the
        // long-press timeout is measured on the same time base as the events.
        long now = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Article text: bold and alignment are spans over the selection and can be taken off again. */
    @Test
    public void richTextBoldAndAlignment() {
        RichEditText text = new RichEditText(AppBFlow.app());
        text.setText("first line\nsecond line");
        // Offsets 0 to 5 select "first".
        text.setSelection(0, 5);
        assertFalse(RichEditText.BOLD.existsInSelection(text));
        RichEditText.BOLD.applyToSelection(text, true);
        assertTrue(RichEditText.BOLD.existsInSelection(text));
        text.setSelection(1, 3);
        // Taking bold off 1 to 3 inside the bold 0 to 5 leaves 0 to 1 still bold (checked just
        // below), so removal trims the span to the selection instead of dropping all of it.
        RichEditText.BOLD.applyToSelection(text, false);
        assertFalse(RichEditText.BOLD.existsInSelection(text));
        text.setSelection(0, 1);
        assertTrue(RichEditText.BOLD.existsInSelection(text));

        // "first line" is 10 characters and the newline is at 10, so offset 14 lies in the second
        // paragraph; offset 2 lies in the first, which keeps no alignment.
        text.setSelection(14, 14);
        assertNull(RichEditText.ALIGNMENT.valueInSelection(text));
        RichEditText.ALIGNMENT.applyToSelection(text, Layout.Alignment.ALIGN_CENTER);
        assertEquals(Layout.Alignment.ALIGN_CENTER, RichEditText.ALIGNMENT.valueInSelection(text));
        text.setSelection(2, 2);
        assertNull(RichEditText.ALIGNMENT.valueInSelection(text));
    }

    /** Quiz rows take the tag of whichever section they come from. */
    @Test
    public void quizRows() {
        AnswerPageData.DataBean.List1Bean locked = new AnswerPageData.DataBean.List1Bean();
        locked.tag = "sea";
        locked.tagName = "Sea";
        locked.score = 0;
        // The row takes its tag from the bean passed last, and isLocked is false for it even with
        // a score of 0.
        AnswerTagModel row = AnswerTagModel.getAnswerTagItem(0, false, null, locked);
        assertEquals("sea", row.tag);
        assertFalse(row.isLocked);
        // With true as the second argument and no beans, the row has item type 1 and no tag.
        AnswerTagModel title = AnswerTagModel.getAnswerTagItem(1, true, null, null);
        assertEquals(1, title.getItemType());
        assertNull(title.tag);
    }

    /** The notice counts on the tabs: up to 99, then "99+". */
    @Test
    public void noticeCounts() {
        assertEquals("7", MessageNoticeManager.getShowCount(7));
        assertEquals("99", MessageNoticeManager.getShowCount(99));
        assertEquals("99+", MessageNoticeManager.getShowCountForMessageNotice(100));
        // A two-digit count such as 10 needs the wider background; 9 does not.
        assertTrue(MessageNoticeManager.isWiderBackground(10));
        assertFalse(MessageNoticeManager.isWiderBackground(9));
    }

    /** The risk parameters sent with a session: every key is there, sensor data once read. */
    @Test
    public void securityParameters() {
        Map<String, String> params = SecurityManager.getInstance().getSecurityCheckParams();
        // Ten keys, "100" through "109", each as a decimal string.
        for (int key = 100; key <= 109; key++) {
            assertTrue("key " + key, params.containsKey(String.valueOf(key)));
        }
        assertTrue(params.get("101").contains(","));
        assertTrue(params.get("108").startsWith("S"));
        // Gravity alone gives its three values joined by commas; once geomagnetic data is set, its
        // triple follows after a semicolon.
        SecurityManager.getInstance().getSensorChecker().setGravity(new float[]{0f, 9.8f, 0f});
        assertEquals("0.0,9.8,0.0", SecurityManager.getInstance().getSensorChecker().onCheck());
        SecurityManager.getInstance().getSensorChecker().setGeomagnetic(new float[]{1f, 2f, 3f});
        assertEquals("0.0,9.8,0.0;1.0,2.0,3.0", SecurityManager.getInstance().getSensorChecker().onCheck());
    }

    /** Monitor events older than the retain time are dropped instead of sent; a failed upload keeps them. */
    @Test
    public void monitorEventsRetainAndRetry() throws Exception {
        SnsApplication app = AppBFlow.app();
        List<Integer> batches = new ArrayList<>();
        boolean[] accept = {false};
        // The listener records each batch's size, and its return value, accept[0], is the upload's
        // outcome.
        NetMntCollector.setNetMntUploadListener(list -> {
            batches.add(list.size());
            return accept[0];
        });
        // "old" is saved, then 1100 ms pass and the retain time becomes 1000 ms, so "old" is past
        // it when "new" is saved.
        NetMntCollector.save(app, "1.12.0", "127.0.0.1", "wifi", "-", "tl", "old", new HashMap<>());
        Thread.sleep(1100);
        BiMonitorBuilder.get().setDataRetain(1000);
        NetMntCollector.save(app, "1.12.0", "127.0.0.1", "wifi", "-", "tl", "new", new HashMap<>());
        // The refused upload returns false after one batch of one event: "old" is dropped, not
        // sent.
        assertFalse(NetMntCollector.upload(app));
        assertEquals(List.of(1), batches);
        accept[0] = true;
        // With the long retain time, "new" is still kept, so the next upload sends it; the one
        // after finds nothing, returns false and never calls the listener, leaving the batches at
        // [1, 1].
        BiMonitorBuilder.get().setDataRetain(259200000);
        assertTrue(NetMntCollector.upload(app));
        assertFalse(NetMntCollector.upload(app));
        assertEquals(List.of(1, 1), batches);
        // The condition holds at once, so this only idles the main looper for 50 ms before the
        // test ends.
        AppBFlow.await(() -> true);
    }
}
