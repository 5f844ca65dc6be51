package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import hy.sohu.com.app.tagline.view.TagLottoFeedListActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.WebPageLauncher;

/**
 * A35: a tag whose lottery drew feeds shows them in its header; "all" opens the lottery list,
 * titled with their count, which lists the drawn feeds of the tag, newest first, and not the
 * tag's other feeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TagLottoTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void lotteryFeedsOfTheTag() throws Exception {
        AppAFlow.loggedIn("13500003521", 90);
        String first = FeedsFlow.post("13500003522", "#Kites red kite");
        FeedsFlow.post("13500003523", "#Kites no luck");
        String second = FeedsFlow.post("13500003523", "#Kites box kite");
        String tagId = LocalServers.hy().store.list("tags").stream()
                .filter(t -> t.get("tagName").getAsString().equals("Kites")).findFirst().get().get("tagId").getAsString();
        LocalServers.hy().store.add("tagLotto", Envelope.obj("tagId", tagId, "feedId", first));
        LocalServers.hy().store.add("tagLotto", Envelope.obj("tagId", tagId, "feedId", second));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + tagId + "&tagName=Kites", null, null);
        Activity page = AppAFlow.follow(main);
        View[] all = new View[1];
        AppAFlow.await(() -> (all[0] = page.findViewById(R.id.tv_all)) != null && all[0].isShown());
        all[0].performClick();
        Activity lotto = AppAFlow.follow(page);
        assertTrue(String.valueOf(lotto), lotto instanceof TagLottoFeedListActivity);
        HyRecyclerView list = FeedsFlow.find(lotto.getWindow().getDecorView(), HyRecyclerView.class);
        AppAFlow.await(() -> list.getRealAdapter() != null && ((TimelineAdapter) list.getRealAdapter()).getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean feed : ((TimelineAdapter) list.getRealAdapter()).getDatas()) {
            contents.add(feed.sourceFeed.content);
        }
        assertEquals(List.of("#Kites box kite", "#Kites red kite"), contents);
        assertTrue(AppAFlow.visibleTexts(lotto.getWindow().getDecorView()).contains("2个抽奖活动"));
    }
}
