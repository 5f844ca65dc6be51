/*
 * Checks chat storage, amount arithmetic, recharge validation, payment-answer parsing and file
 * splitting, with the local servers started once for the class. The msg helper builds an incoming
 * MessageItemResult from u-other to ME. The storage tests pass such items to ChatDbUtil and read
 * them back with getMessages and getConversation, each test on its own thread id so that they do
 * not share rows. The other tests call static helpers on fixed inputs and compare exact results.
 */
package com.sohu.kan.controllers.newchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.sohu.kan.TestSnsApplication;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans.ChatMessageData.MessageItemResult;
import com.sohu.kan.controllers.newchat.database.ChatDbConstants;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.sns_pay.common.AlipayResult;
import com.sohu.kan.sns_pay.common.Verification;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the chat and money jobs rest on: message storage, amounts, payment answers, file blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ChatRulesTest {
    /** The app reads the servers' address once per test run, so each test class starts them first. */
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.startAll();
    }

    /**
     * The signed-in user; messages addressed to it count as received.
     */
    private static final String ME = "u-me";

    /**
     * status is left at its default, so a later change to it can show up as new data.
     */
    private static MessageItemResult msg(String thread, String id, int type, String text) {
        MessageItemResult m = new MessageItemResult();
        m.id = id;
        m.thread_id = thread;
        m.type = type;
        m.msg = text;
        m.from_user_id = "u-other";
        m.to_user_id = ME;
        return m;
    }

    @Test
    public void pushedMessageIsStoredOnceAndCountsAsUnread() {
        MessageItemResult m = msg("t-1", "m-1", 0, "hi");
        // saveMqttMsg returns true only when it stored or changed something.
        assertTrue(ChatDbUtil.saveMqttMsg(RuntimeEnvironment.getApplication(), ME, m));
        // The same push again brings nothing new.
        assertFalse(ChatDbUtil.saveMqttMsg(RuntimeEnvironment.getApplication(), ME, m));
        // A recall changes its server status, which is new.
        m.status = 1;
        assertTrue(ChatDbUtil.saveMqttMsg(RuntimeEnvironment.getApplication(), ME, m));
        // Without an id nothing is stored.
        assertFalse(ChatDbUtil.saveMqttMsg(RuntimeEnvironment.getApplication(), ME, msg("t-1", "", 0, "x")));

        // Only one row remains after two successful saves: the recall changed the stored message
        // instead of adding a second one.
        List<ChatMessageBean> stored = ChatDbUtil.getMessages(RuntimeEnvironment.getApplication(), ME, "t-1", false, -1, 50);
        assertEquals(1, stored.size());
        assertEquals("hi", stored.get(0).content);
        // Sent by u-other, so it is not self-sent.
        assertFalse(stored.get(0).isSelfSend());
        ChatConversationBean conversation = ChatDbUtil.getConversation(RuntimeEnvironment.getApplication(), ME, "t-1");
        assertEquals("u-other", conversation.joinIds);
        // joinIds names the other party; noread stays 1 although the same message was saved twice.
        assertEquals(1, conversation.noread);
    }

    @Test
    public void pulledPageSkipsHiddenAndFoldsRedPacketTypes() {
        ArrayList<MessageItemResult> page = new ArrayList<>();
        // The test expects type 101 not to be stored, so this page of three yields two rows.
        page.add(msg("t-2", "p-1", 101, "hidden"));
        // This red packet message has no msg text; its stored content is built from
        // red_packet_content.
        MessageItemResult rp = msg("t-2", "p-2", 11, null);
        rp.red_packet_content = "for lunch";
        rp.red_packet_rpid = "rp-1";
        page.add(rp);
        page.add(msg("t-2", "p-3", 13, "shake"));
        // saveMsgs reports true for the page even though one item in it is skipped.
        assertTrue(ChatDbUtil.saveMsgs(RuntimeEnvironment.getApplication(), ME, page));

        List<ChatMessageBean> stored = ChatDbUtil.getMessages(RuntimeEnvironment.getApplication(), ME, "t-2", false, -1, 50);
        assertEquals(2, stored.size());
        List<Integer> types = new ArrayList<>();
        for (ChatMessageBean m : stored) {
            types.add(m.type);
            if (m.type == 10) {
                // The stored content is the constant prefix followed by the packet's text.
                assertEquals(ChatDbConstants.DB_MSG_RED_PACKET_CONTENT + "for lunch", m.content);
            }
        }
        // Type 11 is stored as 10 and type 13 as 4.
        assertTrue(types.contains(10));
        assertTrue(types.contains(4));
    }

    @Test
    public void amountsAreDecimal() {
        // The zero delta asks for exactly the float that 0.03 gives, which plain float
        // multiplication of 0.01f by 3f need not produce.
        assertEquals(0.03f, Arith.mulFloat(0.01f, 3f), 0f);
        // Division by zero yields 0 rather than an exception or infinity.
        assertEquals(0f, Arith.divFloat(1f, 0f), 0f);
        // Extra digits are cut, not rounded: 0.129 becomes 0.12.
        assertEquals("0.12", Arith.getTwoValidDigitsString("0.129"));
        assertEquals("1.50", Arith.getTwoValidDigitsString(1.5f));
        // Text that is not a number falls back to 0.00.
        assertEquals("0.00", Arith.getTwoValidDigitsString("abc"));
    }

    @Test
    public void rechargeMoneyLimits() {
        // The accepted amounts run from 0.01 to 50000 inclusive with at most two decimals; empty
        // input fails.
        assertTrue(Verification.checkRechargeMoney("0.01"));
        assertTrue(Verification.checkRechargeMoney("50000"));
        assertFalse(Verification.checkRechargeMoney("50000.01"));
        assertFalse(Verification.checkRechargeMoney("0.001"));
        assertFalse(Verification.checkRechargeMoney("1.234"));
        assertFalse(Verification.checkRechargeMoney(""));
    }

    @Test
    public void alipayAnswerStatus() {
        // The status is the value in braces after resultStatus=, wherever that field sits among
        // the semicolon-separated pairs.
        assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={ok}").getResultStatus());
        assertEquals("4000", new AlipayResult("memo={failed};resultStatus={4000}").getResultStatus());
        // With no resultStatus field, or with empty text, the status is null.
        assertNull(new AlipayResult("").getResultStatus());
        assertNull(new AlipayResult("memo={nothing}").getResultStatus());
    }

    @Test
    public void fileIsSplitIntoBlocks() throws Exception {
        File f = File.createTempFile("chat", ".bin");
        Files.write(f.toPath(), new byte[10]);
        // 10 bytes in blocks of 4 give three blocks, 0 to 4, 4 to 8 and 8 to 10, keyed 0 to 2; the
        // last block ends at the file length.
        SparseArray<FileUtil.FileBlock> blocks = FileUtil.splitFile(f.getPath(), 4);
        assertEquals(3, blocks.size());
        assertEquals(8, blocks.get(2).start);
        assertEquals(10, blocks.get(2).end);
        File empty = File.createTempFile("chat", ".bin");
        // An empty file gives null, and so does a block size of zero, rather than an empty array.
        assertNull(FileUtil.splitFile(empty.getPath(), 4));
        assertNull(FileUtil.splitFile(f.getPath(), 0));
    }
}
