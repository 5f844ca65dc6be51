package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.cp.bean.CardData;
import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.cp.view.cardlist.LikemeCardListActvity;
import hy.sohu.com.app.cp.view.cardlist.RecommendCardListActivity;
import hy.sohu.com.app.cp.view.cardlist.widget.MatchSuccessDialog;
import hy.sohu.com.app.cp.view.cp_filter.CpMatchActivity;
import hy.sohu.com.app.cp.view.cp_filter.widget.TagSelectView;
import hy.sohu.com.app.cp.view.upload_mine.UserFeatureActivity;
import hy.sohu.com.app.cp.view.upload_mine.UserFeatureFragment;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TagSelectViewModel;
import unnamed.UserManager2;
import unnamed.WebPageLauncher;

/**
 * The card page ("cardWall" link) shows the other users as cards; the like button sends a
 * like for the top card, whose user liked back before (a match: the match dialog shows), and the
 * pass button an unlike for the next; the server keeps both. The personality tags picked on the
 * filter page are saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardMatchTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void likeTopCard() throws Exception {
        AppAFlow.loggedIn("13500002901", 90);
        String me = CircleFlow.userId("13500002901");
        String a = CircleFlow.userId("13500002902");
        String b = CircleFlow.userId("13500002903");
        // The first card's user liked this user's card before.
        LocalServers.hy().store.add("cp_attitudes", Envelope.obj("from", a, "to", me, "attitude", "like"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        Activity next = AppAFlow.follow(main);
        assertTrue(next instanceof RecommendCardListActivity);
        RecommendCardListActivity cards = (RecommendCardListActivity) next;
        AppAFlow.await(() -> cards.adapter.getData().size() >= 2);
        assertTrue(AppAFlow.visibleTexts(cards.getWindow().getDecorView()).containsAll(List.of("Filter", "Card wall", "Messages")));
        List<String> ids = new ArrayList<>();
        for (Object c : cards.adapter.getData()) {
            ids.add(((CardData) c).getUserId());
        }
        assertTrue(ids.containsAll(List.of(a, b)));
        String top = ids.get(0);
        assertEquals(a, top);
        FeedsFlow.later();
        cards.findViewById(R.id.toright).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("cp_attitudes", "from", me).isEmpty());
        JsonObject like = FeedsFlow.records("cp_attitudes", "from", me).get(0);
        assertEquals(top, like.get("to").getAsString());
        assertEquals("like", like.get("attitude").getAsString());
        AppAFlow.dialog(cards, MatchSuccessDialog.class);

        FeedsFlow.later();
        cards.findViewById(R.id.toleft).performClick();
        AppAFlow.await(() -> FeedsFlow.records("cp_attitudes", "from", me).size() == 2);
        JsonObject pass = FeedsFlow.records("cp_attitudes", "from", me).get(1);
        assertEquals(ids.get(1), pass.get("to").getAsString());
        assertEquals("unlike", pass.get("attitude").getAsString());

        // The new like opened the like-me list; seen there, it opens it no more.
        Activity likeme = AppAFlow.follow(cards);
        assertTrue(String.valueOf(likeme), likeme instanceof LikemeCardListActvity);
        androidx.recyclerview.widget.RecyclerView list = FeedsFlow.find(likeme.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        RecommendCardListActivity again = (RecommendCardListActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> !again.adapter.getData().isEmpty());
        assertNull(org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
    }

    /** The personality tag page ("selectPersonalityTag" link) lists the kept tag categories with the saved tag picked. */
    @Test
    public void personalityPageListsCategories() {
        AppAFlow.loggedIn("13500002911", 90);
        LocalServers.hy().store.add("cpCategories", Envelope.obj("categoryId", "c1", "categoryName", "Sports", "position", "personality",
                "tagList", List.of(Envelope.obj("tagId", "t7", "tagName", "Running"), Envelope.obj("tagId", "t8", "tagName", "Climbing"))));
        LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken())).add("cpPersonality", Envelope.tree(List.of("t8")));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/selectPersonalityTag", null, null);
        Activity page = AppAFlow.follow(main);
        TagSelectView tags = page.findViewById(R.id.career_selector);
        AppAFlow.await(() -> tags.getSelectedLabelList().size() == 1 && AppAFlow.visibleTexts(tags).contains("Sports"));
        assertEquals("Climbing", tags.getSelectedLabelList().get(0).getTagName());
        CircleFlow.awaitText(tags, "Running");
    }

    @Test
    public void personalityTagsAreSaved() {
        // The card page's user: a user of its own would be one more card there.
        MiscFlow.signedIn("13500002901");
        JsonObject me = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        ArrayList<Feature> picked = new ArrayList<>();
        for (String id : new String[] {"t1", "t2"}) {
            Feature f = new Feature();
            f.setTagId(id);
            picked.add(f);
        }
        // What CpFilterActivity's confirm button hands on for the personality page.
        new TagSelectViewModel().updatePersonality(picked, false);
        AppAFlow.await(() -> me.has("cpPersonality"));
        assertEquals("[\"t1\",\"t2\"]", me.get("cpPersonality").toString());
    }

    /** The own card page's location switch offers the kept areas; the picked one is the card's location. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void ownCardPicksCity() {
        LocalServers.hy().store.add("areas", Envelope.obj("areaId", "110000", "areaName", "北京市", "areaLevel", 1, "parentAreaId", "0"));
        // The card page's user (see personalityTagsAreSaved).
        MainActivity main = MiscFlow.signedIn("13500002901");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        Activity cards = AppAFlow.follow(main);
        cards.findViewById(R.id.to_wall).performClick();
        UserFeatureActivity page = AppAFlow.followTo(cards, UserFeatureActivity.class);
        AppAFlow.await(() -> page.findViewById(R.id.tv_switch) != null && page.findViewById(R.id.tv_switch).isShown());
        AppAFlow.await(() -> {
            MiscFlow.settleTaps();
            page.findViewById(R.id.tv_switch).performClick();
            return ShadowDialog.getLatestDialog() instanceof PickerDialog;
        });
        ((PickerDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        assertEquals("110000", CircleFlow.fragment(page, UserFeatureFragment.class).getAdapter().getAreaInfo().areaId);
    }

    /** A gender picked on the card page's match-condition page is saved on the server with the kept tags, and the page closes. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void matchConditionIsSaved() {
        LocalServers.hy().store.add("cpEducations", Envelope.obj("educationId", 3, "educationName", "Bachelor"));
        LocalServers.hy().store.add("cpEducations", Envelope.obj("educationId", 4, "educationName", "Master"));
        LocalServers.hy().store.add("cpCategories", Envelope.obj("categoryId", "c2", "categoryName", "Hobby", "position", "match",
                "tagList", List.of(Envelope.obj("tagId", "t9", "tagName", "Hiking"))));
        MainActivity main = MiscFlow.signedIn("13500002901");
        JsonObject me = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        // A condition saved before with one tag, kept the way the update route keeps it.
        me.add("cpCondition", Envelope.obj("gender", 4, "featureTags", Envelope.tree(List.of("t9"))));
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        Activity cards = AppAFlow.follow(main);
        cards.findViewById(R.id.filter).performClick();
        CpMatchActivity page = AppAFlow.followTo(cards, CpMatchActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        AppAFlow.clickText(page.getWindow().getDecorView(), "Cp boy");
        MiscFlow.settleTaps();
        page.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> me.getAsJsonObject("cpCondition").get("gender").getAsInt() == 1 && page.isFinishing());
        assertEquals("[\"t9\"]", me.getAsJsonObject("cpCondition").get("featureTags").toString());
    }

    /** The card page's match-condition page opens when the server keeps a single education step. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void matchConditionPageOpensWithOneEducationStep() {
        LocalServers.hy().store.removeIf("cpEducations", e -> true);
        LocalServers.hy().store.add("cpEducations", Envelope.obj("educationId", 3, "educationName", "Bachelor"));
        // The card page's user (see personalityTagsAreSaved).
        MainActivity main = MiscFlow.signedIn("13500002901");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        Activity cards = AppAFlow.follow(main);
        cards.findViewById(R.id.filter).performClick();
        CpMatchActivity page = AppAFlow.followTo(cards, CpMatchActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Bachelor");
        assertTrue(!page.isFinishing());
    }

    /** With no education steps kept on the server, saving the match-condition page sends education 0..0 and closes the page. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void matchConditionSavedWithNoEducationSteps() {
        LocalServers.hy().store.removeIf("cpEducations", e -> true);
        // The card page's user (see personalityTagsAreSaved).
        MainActivity main = MiscFlow.signedIn("13500002901");
        JsonObject me = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        me.add("cpCondition", Envelope.obj("gender", 4));
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        Activity cards = AppAFlow.follow(main);
        cards.findViewById(R.id.filter).performClick();
        CpMatchActivity page = AppAFlow.followTo(cards, CpMatchActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Cp girl");
        AppAFlow.clickText(page.getWindow().getDecorView(), "Cp girl");
        MiscFlow.settleTaps();
        page.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> me.getAsJsonObject("cpCondition").get("gender").getAsInt() == 0 && page.isFinishing());
        assertEquals(0, me.getAsJsonObject("cpCondition").get("educationStart").getAsInt());
        assertEquals(0, me.getAsJsonObject("cpCondition").get("educationEnd").getAsInt());
    }

    /** The like-me page (opened by the card page for a new like) likes back its last card: the like is kept, a match, and the page stays. */
    @Test
    public void likeMePageLikesBack() throws Exception {
        AppAFlow.loggedIn("13500002941", 90);
        String me = CircleFlow.userId("13500002941");
        String a = CircleFlow.userId("13500002942");
        LocalServers.hy().store.add("cp_attitudes", Envelope.obj("from", a, "to", me, "attitude", "like"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/cardWall", null, null);
        LikemeCardListActvity likeme = AppAFlow.followTo(AppAFlow.follow(main), LikemeCardListActvity.class);
        androidx.recyclerview.widget.RecyclerView list = FeedsFlow.find(likeme.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        MiscFlow.settleTaps();
        likeme.findViewById(R.id.toright).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("cp_attitudes", "from", me).isEmpty());
        assertEquals(a, FeedsFlow.records("cp_attitudes", "from", me).get(0).get("to").getAsString());
        AppAFlow.dialog(likeme, MatchSuccessDialog.class);
        assertTrue(!likeme.isFinishing() && list.getAdapter().getItemCount() == 0);
    }
}
