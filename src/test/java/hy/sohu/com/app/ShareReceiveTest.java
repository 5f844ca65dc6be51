package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hy.sohu.com.app.actions.SnsBrowser;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.share_module.ShareDialog;

import localserver.Envelope;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ForwardShareCardView;
import unnamed.TabHeaderView;
import unnamed.TimelineFragment;

/**
 * A text that another app shares (title and link) goes to SnsBrowser, which opens the post
 * page with the link; the user adds words and posts it. A shared text without a link is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiveTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void sharedLinkIsPosted() throws Exception {
        AppAFlow.loggedIn("13500003901", 90);
        AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);

        SnsBrowser words = shared("only words here");
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("暂不支持该类型分享"));
        assertNull(shadowOf(words).getNextStartedActivity());

        SnsBrowser browser = shared("A good read https://news.example.com/a/42");
        Activity post = AppAFlow.followTo(browser, InnerShareFeedActivity.class);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        input.setText("worth it");
        FeedsFlow.later();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003901").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003901").get(0).getAsJsonObject("sourceFeed");
        assertEquals("worth it", sent.get("content").getAsString());
        assertEquals("https://news.example.com/a/42", sent.get("s_url").getAsString());
        assertEquals("A good read", sent.get("s_title").getAsString());
        AppAFlow.await(post::isFinishing);
    }

    /**
     * A feed's menu in the timeline opens the share panel; copying takes the link the server made for that
     * feed, and QQ, which this phone lacks, is named missing by the share library.
     */
    @Test
    @Config(shadows = SplashAdTest.ShadowWXAPIFactory.class)
    public void feedMenuSharesOut() throws Exception {
        AppAFlow.loggedIn("13500003902", 90);
        FeedsFlow.follow("13500003902", "13500003903");
        String feedId = FeedsFlow.post("13500003903", "a view worth sharing");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, "a view worth sharing");

        page.recyclerView.findViewById(R.id.more_icon).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The row of channels ends with copying the link; the user scrolls to it.
        RecyclerView channels = AppAFlow.root(ShadowDialog.getLatestDialog()).findViewById(R.id.rv_share);
        channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
        CircleFlow.awaitText(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.copy));
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        AppAFlow.await(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("feed_id=" + feedId + "&sf_hy_new=copylink"));

        AppAFlow.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.recyclerView.findViewById(R.id.more_icon).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.awaitText(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.qq));
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.qq));
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.qq_uninstall)));
    }

    /**
     * The share panel's picture option draws the feed with its most liked comment and that comment's photo and
     * the two codes the server made for it (h5 and mini program), and shows both pictures in the picture share dialog,
     * whose WeChat option hands the picture to WeChat.
     */
    @Test
    @Config(shadows = WeChatOnPhone.class, instrumentedPackages = "com.tencent.mm.opensdk")
    public void feedMenuSharesPicture() throws Exception {
        AppAFlow.loggedIn("13500003904", 90);
        FeedsFlow.follow("13500003904", "13500003905");
        String author = CircleFlow.userId("13500003905");
        CircleFlow.store().userById(author).addProperty("avatar", CircleFlow.picture());
        String feedId = FeedsFlow.post("13500003905", "a picture worth sharing");
        String commentId = CircleFlow.store().nextId("c");
        JsonArray photo = new JsonArray();
        photo.add(Envelope.obj("tp", CircleFlow.picture(), "bw", 64, "bh", 40));
        CircleFlow.store().add("comments", Envelope.obj("commentId", commentId, "feedId", feedId, "userId", author,
                "userName", CircleFlow.userName(author), "content", "liked most", "timeId", CircleFlow.store().nextScore(),
                "status", 1, "stpl", 1, "likeCount", 1, "picFeed", Envelope.obj("pics", photo)));
        CircleFlow.store().add("commentLikes", Envelope.obj("commentId", commentId, "userId", CircleFlow.userId("13500003904")));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, "a picture worth sharing");

        page.recyclerView.findViewById(R.id.more_icon).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        CircleFlow.awaitText(AppAFlow.root(panel), main.getString(R.string.share_pic));
        // Robolectric's Path (AWT) throws when the share picture's two captures rebuild their window's outline on two
        // threads at once (they share it): the captures run one after the other here.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        try {
            CircleFlow.clickItem(AppAFlow.root(panel), main.getString(R.string.share_pic));
            AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof TabHeaderView && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        assertTrue(CircleFlow.store().list("shareQrcodes").stream()
                .anyMatch(code -> code.get("text").getAsString().endsWith("/share/h5?feed_id=" + feedId)));

        // With WeChat on the phone, the saved picture goes to it through the app's file provider.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.weixin));
        AppAFlow.await(() -> WeChatOnPhone.sent != null);
        String path = ((WXImageObject) WeChatOnPhone.sent.message.mediaObject).imagePath;
        assertTrue(path, path.startsWith("content://com.sohu.sohuhy.FileProvider/"));
    }

    /** The share picture of a followed user's repost draws, under the repost, the reposted feed's author and text. */
    @Test
    public void repostPictureShowsTheRepostedFeed() throws Exception {
        AppAFlow.loggedIn("13500007631", 90);
        FeedsFlow.follow("13500007631", "13500007632");
        // The picture waits for the avatars it draws.
        for (String mobile : new String[] {"13500007632", "13500007633"}) {
            CircleFlow.store().userById(CircleFlow.userId(mobile)).addProperty("avatar", CircleFlow.picture());
        }
        String feedId = FeedsFlow.post("13500007633", "the first words");
        CircleFlow.postAs("13500007632", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dsaid%20again");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, "said again");
        // The views the picture is drawn from, which the page holds while it draws them.
        List<View> drawn = new ArrayList<>();
        page.rootLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { drawn.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        page.recyclerView.findViewById(R.id.more_icon).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // One capture at a time, as in feedMenuSharesPicture.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        try {
            CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), main.getString(R.string.share_pic));
            AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof TabHeaderView && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        ForwardShareCardView card = drawn.stream().map(v -> FeedsFlow.find(v, ForwardShareCardView.class)).filter(c -> c != null).findFirst().get();
        String source = card.getTvShareSourceContent().getText().toString();
        assertTrue(source, source.startsWith("@user7633") && source.endsWith("the first words"));
    }

    /** The WeChat SDK's factory (see SplashAdTest) handing out the API of a recent WeChat; it keeps the request sent. */
    @Implements(WXAPIFactory.class)
    public static class WeChatOnPhone {
        static SendMessageToWX.Req sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent = (SendMessageToWX.Req) args[0];
                        }
                        return method.getReturnType() == boolean.class ? true
                                : method.getReturnType() == int.class ? 0x27000D00 : null;
                    });
        }
    }

    /** Starts the activity that the system picks for a text shared from another app. */
    private static SnsBrowser shared(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ResolveInfo target = AppAFlow.app().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(AppAFlow.app(), target.activityInfo.name);
        return Robolectric.buildActivity(SnsBrowser.class, intent).setup().get();
    }
}
