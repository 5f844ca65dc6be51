package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.controllers.answerpage.AnswerPageActivity;
import com.sohu.kan.controllers.answerpage.adapter.AnswerPageAdapter;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The quiz page lists the tags the user has a score in and the ones still locked, four to a
 * row, and opens the question page of a tag; the quiz's answer (link sns://answerBack/) opens the
 * result page, which offers a user who scored in the same tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class AnswerPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void tagsInTwoSectionsAndQuestionPage() {
        JsonObject me = KanSession.signIn("13600002401");
        Store store = LocalServers.kan().store;
        for (String tag : new String[]{"film", "music", "travel"}) {
            store.add("quizTags", Envelope.obj("tag", tag, "tagName", tag.toUpperCase(), "tagIcon", ""));
        }
        store.add("quizScores", Envelope.obj("userId", me.get("userId"), "tag", "music", "score", 3));

        AnswerPageActivity page = Robolectric.buildActivity(AnswerPageActivity.class,
                new Intent(AppBFlow.app(), AnswerPageActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // unlocked: title, music, divider; locked: title, film, travel, divider
        AppBFlow.await(() -> list.getAdapter().getItemCount() == 7);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int[] types = new int[7];
        for (int i = 0; i < 7; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertEquals(AnswerPageAdapter.ITEM_TYPE_TAG_STATE, types[0]);
        assertEquals(AnswerPageAdapter.ITEM_TYPE_TAG, types[1]);
        assertEquals(AnswerPageAdapter.ITEM_TYPE_DIVIDER, types[2]);
        assertEquals(AnswerPageAdapter.ITEM_TYPE_TAG_STATE, types[3]);
        assertEquals(AnswerPageAdapter.ITEM_TYPE_DIVIDER, types[6]);

        View row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_answer_tag);
        assertEquals("MUSIC", ((TextView) row.findViewById(R.id.tv_answer_page_tag_title)).getText().toString());
        row.performClick();
        Intent web = AppBFlow.nextStarted(page);
        String all = web.toUri(0) + " " + web.getExtras();
        assertTrue(all, all.contains("/h5/question") && all.contains("music"));
    }

    @Test
    public void answerBackOffersUsersOfTheSameTag() {
        JsonObject me = KanSession.signIn("13600002402");
        JsonObject ann = KanSession.other("13600002403");
        LocalServers.kan().store.add("quizScores", Envelope.obj("userId", ann.get("userId"), "tag", "chess", "score", 4));
        com.sohu.kan.userguide.GuideResultActivity result = findFriends(me, "chess");
        TextView name = result.findViewById(R.id.userName);
        AppBFlow.await(() -> ann.get("userName").getAsString().equals(name.getText().toString()));
    }

    /** A Follow tap and a swipe right before the reply care for the card's user once; the next card is the next user, none skipped. */
    @Test
    public void answerBackDoubleFollowCaresOneUserOnly() {
        JsonObject me = KanSession.signIn("13600002404");
        Store store = LocalServers.kan().store;
        JsonObject[] others = {KanSession.other("13600002405"), KanSession.other("13600002406"), KanSession.other("13600002407")};
        for (JsonObject o : others) {
            store.add("quizScores", Envelope.obj("userId", o.get("userId"), "tag", "go", "score", 3));
        }
        com.sohu.kan.userguide.GuideResultActivity result = findFriends(me, "go");
        TextView name = result.findViewById(R.id.userName);
        String first = others[0].get("userName").getAsString();
        AppBFlow.await(() -> first.equals(name.getText().toString()));
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        looper.idleFor(java.time.Duration.ofSeconds(1));

        // Follow, then at once a swipe right on the card (care again), before the first reply is handled.
        AppBFlow.clickText(result.getWindow().getDecorView(), "Follow");
        View card = result.findViewById(R.id.otherCardView);
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 320, 80, 0));
        long swiped = System.currentTimeMillis();
        // the card has changed and a second reply, if any was asked for, is in
        AppBFlow.await(() -> !first.equals(name.getText().toString()) && System.currentTimeMillis() - swiped >= 1000);
        looper.idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(java.util.Collections.singletonList(others[0].get("userId").getAsString()),
                store.relations(me.get("userId").getAsString(), true));
        assertEquals(others[1].get("userName").getAsString(), name.getText().toString());
    }

    /** A purely horizontal swipe left on the card (dy 0) skips its user: the next card is the next user, no one cared for. */
    @Test
    public void answerBackHorizontalSwipeLeftSkipsUser() {
        JsonObject me = KanSession.signIn("13600002408");
        Store store = LocalServers.kan().store;
        JsonObject[] others = {KanSession.other("13600002409"), KanSession.other("13600002410")};
        for (JsonObject o : others) {
            store.add("quizScores", Envelope.obj("userId", o.get("userId"), "tag", "polo", "score", 3));
        }
        com.sohu.kan.userguide.GuideResultActivity result = findFriends(me, "polo");
        TextView name = result.findViewById(R.id.userName);
        AppBFlow.await(() -> others[0].get("userName").getAsString().equals(name.getText().toString()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View card = result.findViewById(R.id.otherCardView);
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 300, 80, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 100, 80, 0));
        AppBFlow.await(() -> others[1].get("userName").getAsString().equals(name.getText().toString()));
        assertTrue(store.relations(me.get("userId").getAsString(), true).isEmpty());
    }

    /**
     * The user scores 2 in tag; the quiz's answer (link sns://answerBack/) opens the result page, the user's own card
     * drops in, and "Find your friends" is tapped to bring the card of a user with the same tag.
     */
    static com.sohu.kan.userguide.GuideResultActivity findFriends(JsonObject me, String tag) {
        Store store = LocalServers.kan().store;
        store.add("quizTags", Envelope.obj("tag", tag, "tagName", tag.toUpperCase(), "tagIcon", ""));
        store.add("quizScores", Envelope.obj("userId", me.get("userId"), "tag", tag, "score", 2));
        String mine = "{\"server_response\":{\"status\":100000,\"data\":{\"userId\":\"" + me.get("userId").getAsString()
                + "\",\"userName\":\"me\",\"tags\":[{\"tag\":\"" + tag + "\",\"tagName\":\"" + tag.toUpperCase() + "\",\"score\":2}]}}}";
        com.sohu.kan.SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sns://answerBack/" + mine))
                .setClass(AppBFlow.app(), com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class);
        android.app.Activity browser = Robolectric.buildActivity(
                com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class, link).create().get();
        com.sohu.kan.userguide.GuideResultActivity result = AppBFlow.followTo(browser, com.sohu.kan.userguide.GuideResultActivity.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AppBFlow.clickText(result.getWindow().getDecorView(), "Find your friends");
        return result;
    }
}
