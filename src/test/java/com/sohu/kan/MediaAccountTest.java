/*
 * Robolectric tests of the media-account screens, run against the local servers' store, which
 * lasts for the whole class. Each test signs in its own number and seeds records in
 * "mpApplications" or "mpArticles" keyed by that user's userId. It then builds the screen and
 * waits with AppBFlow.await for the asynchronous answer: where the dispatch screen routes, what
 * the apply form says, a draft published from the article manager, what the account panel shows,
 * and an editor picture upload.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import officialaccounts.activity.AccountStatusActivity;
import officialaccounts.activity.ApplyActivity;
import officialaccounts.activity.ArticleManagerActivity;
import officialaccounts.activity.DispatchActivity;
import officialaccounts.activity.SohuAccountManagerActivity;
import officialaccounts.editor.engine.ImageUploadEngine;
import officialaccounts.util.InfoBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The media-account entry asks the server for the user's application: none leads to the
 * apply form, one in review to its status page, an open account to its manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class MediaAccountTest {
    /**
     * The servers start once per class and their store is shared by every test, so each test signs
     * in with a different number to keep its records apart.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void entryFollowsTheApplication() {
        JsonObject me = KanSession.signIn("13600002301");
        Store store = LocalServers.kan().store;

        // No application exists for this user yet, so the dispatch screen starts the apply form;
        // nextStarted reads the intent that screen started.
        Intent apply = AppBFlow.nextStarted(dispatch());
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());

        // A record with status 0 routes to the status page, and its status reaches that page as
        // the account_status extra; the default of -1 tells a missing extra apart from 0.
        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 0, "reason", "", "name", "Daily Notes"));
        Intent status = AppBFlow.nextStarted(dispatch());
        assertEquals(AccountStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(0, status.getIntExtra("account_status", -1));

        // The predicate matches every record, so the store is emptied and the next dispatch sees
        // only the status 1 application.
        store.removeIf("mpApplications", a -> true);
        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 1, "reason", "", "name", "Daily Notes"));
        Intent manager = AppBFlow.nextStarted(dispatch());
        assertEquals(SohuAccountManagerActivity.class.getName(), manager.getComponent().getClassName());
    }

    @Test
    public void userInfoFormNamesItsMistake() {
        KanSession.signIn("13600002302");
        // With redirectIndex 1 the form opens on page 1, the user-info page that getPage reports
        // below.
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class,
                new Intent(AppBFlow.app(), ApplyActivity.class).putExtra("redirectIndex", 1)).setup().get();
        AppBFlow.await(() -> apply.findViewById(R.id.edit_user_name) != null);
        type(apply, R.id.edit_user_name, "Li Lei");
        // "1101" fails the identity-number format check, so submitting shows the error text and
        // the form stays on page 1.
        type(apply, R.id.edit_user_identity, "1101");
        type(apply, R.id.edit_user_mobile, "13600002302");
        type(apply, R.id.edit_user_mail, "li@example.org");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("身份证号格式不正确", ((TextView) apply.findViewById(R.id.tv_err_userinfo)).getText().toString());
        assertEquals(1, apply.getPage());

        // An 18-character number passes, so the form moves to page 2 and the number is kept in
        // InfoBuilder.
        type(apply, R.id.edit_user_identity, "11010119900307123X");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals(2, apply.getPage());
        assertEquals("11010119900307123X", InfoBuilder.getInstance().getUserIdentity());
        // The account page's example line ends in a link to the example.
        AppBFlow.await(() -> apply.findViewById(R.id.tv_example) != null);
        CharSequence example = ((TextView) apply.findViewById(R.id.tv_example)).getText();
        assertEquals(1, ((android.text.Spanned) example).getSpans(0, example.length(), android.text.style.ClickableSpan.class).length);
        // Clears the InfoBuilder instance reached through getInstance so this form's values do not
        // carry into later tests.
        InfoBuilder.clear();
    }

    /** A draft in the unpublished list is published from its more menu. */
    @Test
    public void draftIsPublishedFromTheManager() {
        JsonObject me = KanSession.signIn("13600002303");
        Store store = LocalServers.kan().store;
        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 1, "reason", "", "name", "Draft Notes"));
        // The wait at the end of this test reads this same object, so it passes once the stored
        // draft's status has gone from 0 to 1.
        JsonObject draft = Envelope.obj("id", "mpDraft1", "userId", me.get("userId"), "status", 0, "modifiedTime", 1,
                "article", Envelope.obj("id", "mpDraft1", "title", "First draft"));
        store.add("mpArticles", draft);
        ShadowChoreographer.setPaused(true);
        AppBFlow.onWifi();
        Activity manager = Robolectric.buildActivity(ArticleManagerActivity.class,
                new Intent(AppBFlow.app(), ArticleManagerActivity.class)).setup().get();
        // Waits until the pager has been laid out before tapping the bar button.
        AppBFlow.await(() -> manager.findViewById(R.id.vp_fragments).getWidth() > 0);
        // After this tap the unpublished list shows the draft's title and the bar shows "Back",
        // which the next two lines check.
        manager.findViewById(R.id.newchat_layout_second_bar_right).performClick();
        AppBFlow.await(() -> AppBFlow.visibleTexts(manager.getWindow().getDecorView()).contains("First draft"));
        org.junit.Assert.assertTrue(AppBFlow.visibleTexts(manager.getWindow().getDecorView()).contains("Back"));

        // The draft's more menu offers publishing it, which the server keeps.
        manager.findViewById(R.id.more_icon).performClick();
        // The more menu opens as a popup window, so the publish entry is found by its text inside
        // that popup's content view.
        AppBFlow.clickText(shadowOf(AppBFlow.app()).getLatestPopupWindow().getContentView(), manager.getString(R.string.publish2));
        AppBFlow.await(() -> draft.get("status").getAsInt() == 1);
        // The app's own answer (the row's new state), so that it does not run into the next test's set-up.
        AppBFlow.await(() -> AppBFlow.visibleTexts(manager.getWindow().getDecorView()).contains(manager.getString(R.string.verifying)));
    }

    /** The account panel shows the account's avatar and starts a new article in its channel. */
    @Test
    public void panelShowsTheAccount() {
        JsonObject me = KanSession.signIn("13600002305");
        Store store = LocalServers.kan().store;
        // The account's own avatar, as the media-account settings keep it.
        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 1, "reason", "", "name", "Tech Notes",
                "avatar", "http://img.example/tech.png"));
        // The single published article is what the panel's count of "1" below reflects; its
        // channelId c7 is what the new-article intent must carry.
        store.add("mpArticles", Envelope.obj("id", "mpTech1", "userId", me.get("userId"), "status", 1, "modifiedTime", 1,
                "article", Envelope.obj("id", "mpTech1", "title", "Chips", "channelId", "c7", "channelName", "Tech")));
        ShadowChoreographer.setPaused(true);
        AppBFlow.onWifi();
        Activity manager = Robolectric.buildActivity(SohuAccountManagerActivity.class,
                new Intent(AppBFlow.app(), SohuAccountManagerActivity.class)).setup().get();
        AppBFlow.await(() -> "1".contentEquals(((TextView) manager.findViewById(R.id.tv_article_count)).getText()));
        // The avatar URL is a private field, read by reflection; it must equal the avatar stored
        // on the application.
        assertEquals("http://img.example/tech.png", ReflectionHelpers.getField(manager, "mAvatarUrl"));

        // Writing a new article starts in the channel the account writes in.
        manager.findViewById(R.id.rl_create_article).performClick();
        // Tapping create starts the editor, and the intent it started carries the channel of the
        // account's article, c7.
        Intent editor = AppBFlow.nextStarted(manager);
        assertEquals("c7", editor.getStringExtra("first_channel_id"));
    }

    /** A picture of an article (cover or body) is uploaded by the editor's upload engine. */
    @Test
    public void articlePictureIsUploaded() throws Exception {
        KanSession.signIn("13600002304");
        AppBFlow.onWifi();
        File picture = new File(AppBFlow.app().getFilesDir(), "cover.jpg");
        // Writes a real 64 by 48 RGB JPEG into the app's files directory so the engine has a file
        // to upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // A one-element array lets the anonymous listener hand back either the response bean or
        // the error text. The await below polls it, and an error text makes the cast below throw,
        // failing the test.
        Object[] result = new Object[1];
        new ImageUploadEngine().upload("cover", picture.getPath(), new FileUploadListener<ApiBeans.ArticleImageUploadBean>() {
            public void onUploadSuccess(String filePath, ApiBeans.ArticleImageUploadBean response) {
                result[0] = response;
            }

            public void onUploadFail(String filePath, String errorMsg) {
                result[0] = errorMsg;
            }

            public void onUploadProgress(String filePath, int percent) {
            }
        });
        AppBFlow.await(() -> result[0] != null);
        ApiBeans.ArticleImageUploadBean.ImageUpload up = ((ApiBeans.ArticleImageUploadBean) result[0]).data;
        // Exactly one stored upload must have a key that the returned URL ends with.
        assertEquals(1, LocalServers.kan().store.list("uploads").stream().filter(r -> up.url.endsWith(r.get("key").getAsString())).count());
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form to read it on
     * submit.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity dispatch() {
        // Builds and sets up a fresh dispatch screen on each call, so every call asks the server
        // again for the current application.
        return Robolectric.buildActivity(DispatchActivity.class, new Intent(AppBFlow.app(), DispatchActivity.class)).setup().get();
    }
}
