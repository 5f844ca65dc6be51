package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.home.view.PrivacySelectActivity;
import hy.sohu.com.app.home.view.PrivacySettingActivity;
import hy.sohu.com.app.home.view.PrivacyUserListActivity;
import hy.sohu.com.app.home.view.ProfileSelectActivity;
import hy.sohu.com.app.privacy.export.view.PersonalInfoExportActivity;
import hy.sohu.com.app.privacy.export.view.PersonalInfoSuccessActivity;
import hy.sohu.com.app.privacy.export.view.PersonalInfoVerifyActivity;
import hy.sohu.com.app.profilesettings.view.SetBirthdayViewWrapper;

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

import unnamed.CommonDialog;
import unnamed.CommonDialog2;
import unnamed.UserManager2;

/**
 * The privacy link shows the settings the server keeps; choosing who may comment on the
 * select page is sent to the server and the settings row shows the new choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class PrivacySettingTest {
    private static final String COMMENT = "评论我的动态";
    private static final String BIRTH_DATE_SCOPE = "可以看到出生日期的人";

    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void commentScopeIsKeptAndShown() {
        MainActivity main = MiscFlow.signedIn("13500000050");
        JsonObject user = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        PrivacySettingActivity privacy = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        long opened = System.currentTimeMillis();
        assertEquals("所有人", valueOf(privacy, COMMENT));

        MiscFlow.tapRow(privacy, COMMENT);
        PrivacySelectActivity select = (PrivacySelectActivity) AppAFlow.follow(privacy);
        List<String> options = AppAFlow.visibleTexts(select.getWindow().getDecorView());
        assertTrue(options.toString(), options.containsAll(List.of("所有人", "我的粉丝", "我关注的人")));
        MiscFlow.tapRow(select, "我关注的人");
        AppAFlow.await(() -> user.has("privacy") && user.getAsJsonObject("privacy").has("canComm"));
        assertEquals(1, user.getAsJsonObject("privacy").get("canComm").getAsInt());
        AppAFlow.await(() -> "我关注的人".equals(valueOf(privacy, COMMENT)));

        // The privacy link opens nothing when it was followed less than 0.5 s before.
        MiscFlow.settleTaps();
        AppAFlow.await(() -> System.currentTimeMillis() - opened > 500);
        PrivacySettingActivity reopened = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        assertEquals("我关注的人", valueOf(reopened, COMMENT));
    }

    /**
     * The privacy page's personal-data export takes a mail address and, with the SMS code sent to the account's
     * phone, queues the export to that address and shows the success page.
     */
    @Test
    public void personalDataExportIsQueued() {
        MainActivity main = MiscFlow.signedIn("13500000051");
        // What the privacy link opens (the link itself keeps the time it was last followed).
        ActivityModel.toPrivacySettingActivity(main);
        PrivacySettingActivity privacy = (PrivacySettingActivity) AppAFlow.follow(main);
        MiscFlow.tapRow(privacy, "个人信息导出");
        PersonalInfoExportActivity export = (PersonalInfoExportActivity) AppAFlow.follow(privacy);
        ((EditText) export.findViewById(R.id.et_email)).setText("me@example.org");
        MiscFlow.settleTaps();
        export.findViewById(R.id.btn_next).performClick();
        CircleFlow.clickItem(AppAFlow.root(AppAFlow.dialog(export, CommonDialog2.class).getDialog()), "确认");
        PersonalInfoVerifyActivity verify = (PersonalInfoVerifyActivity) AppAFlow.follow(export);
        verify.findViewById(R.id.tv_send_code).performClick();
        AppAFlow.await(() -> Passport.lastCode("13500000051") != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(Passport.lastCode("13500000051"));
        verify.findViewById(R.id.btn_submit).performClick();
        assertEquals(PersonalInfoSuccessActivity.class.getName(), AppAFlow.nextStarted(verify).getComponent().getClassName());
        List<JsonObject> exports = LocalServers.hy().store.list("info_exports");
        assertEquals("me@example.org", exports.get(0).get("email").getAsString());
    }

    /** The right-hand text of the settings row with this title, once the rows are shown. */
    private static String valueOf(Activity page, String title) {
        AppAFlow.await(() -> AppAFlow.findText(page.getWindow().getDecorView(), title) != null);
        List<String> texts = AppAFlow.visibleTexts(page.getWindow().getDecorView());
        return texts.get(texts.indexOf(title) + 1);
    }

    /** The users kept out of one's feeds show on the privacy page's "不看Ta的动态" list; one let back leaves it. */
    @Test
    public void hiddenUserIsListedAndLetBack() {
        MainActivity main = MiscFlow.signedIn("13500000051");
        String ann = CircleFlow.userId("13500000052");
        LocalServers.hy().store.add("privacyLists", Envelope.obj("owner", CircleFlow.userId("13500000051"), "list", "un_see",
                "userId", ann, "timeId", LocalServers.hy().store.nextScore()));
        PrivacySettingActivity privacy = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        MiscFlow.tapRow(privacy, "不看Ta的动态");
        PrivacyUserListActivity list = (PrivacyUserListActivity) AppAFlow.follow(privacy);
        CircleFlow.awaitText(list.getWindow().getDecorView(), CircleFlow.userName(ann));
        CircleFlow.clickInItem(list.getWindow().getDecorView(), CircleFlow.userName(ann), R.id.btn_operation);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), list.getString(R.string.ok));
        AppAFlow.await(() -> LocalServers.hy().store.list("privacyLists").stream().noneMatch(r -> r.get("list").getAsString().equals("un_see")));
        // The app takes the answer: the list drops the row.
        AppAFlow.await(() -> AppAFlow.findText(list.getWindow().getDecorView(), CircleFlow.userName(ann)) == null);
    }

    /**
     * The blacklist's add page asks before it adds the picked user, who shows in the question: Cancel closes it and
     * the page stays; Add puts the user on the blacklist and closes the page.
     */
    @Test
    public void blacklistAddAsksFirst() {
        MainActivity main = MiscFlow.signedIn("13500000054");
        FeedsFlow.follow("13500000054", "13500000055");
        FeedsFlow.follow("13500000055", "13500000054");
        String ann = CircleFlow.userName(CircleFlow.userId("13500000055"));
        PrivacySettingActivity privacy = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        MiscFlow.tapRow(privacy, "黑名单");
        PrivacyUserListActivity list = (PrivacyUserListActivity) AppAFlow.follow(privacy);
        MiscFlow.settleTaps();
        list.findViewById(R.id.navImageRight1).performClick();
        FragmentActivity pick = (FragmentActivity) AppAFlow.follow(list);
        CircleFlow.awaitText(pick.getWindow().getDecorView(), ann);
        CircleFlow.clickInItem(pick.getWindow().getDecorView(), ann, R.id.holder_view);
        pick.findViewById(R.id.navRightNormalButton).performClick();
        CommonDialog ask = AppAFlow.dialog(pick, CommonDialog.class);
        assertTrue(AppAFlow.visibleTexts(AppAFlow.root(ask.getDialog())).contains(ann));
        MiscFlow.touch(AppAFlow.findText(AppAFlow.root(ask.getDialog()), pick.getString(R.string.cancel)));
        FeedsFlow.later();
        assertFalse(pick.isFinishing() || ask.isAdded());

        MiscFlow.settleTaps();
        pick.findViewById(R.id.navRightNormalButton).performClick();
        CommonDialog again = AppAFlow.dialog(pick, CommonDialog.class);
        MiscFlow.touch(AppAFlow.findText(AppAFlow.root(again.getDialog()), pick.getString(R.string.add)));
        AppAFlow.await(() -> pick.isFinishing());
        assertTrue(LocalServers.hy().store.list("privacyLists").stream().anyMatch(r -> r.get("list").getAsString().equals("b_list")
                && r.get("userId").getAsString().equals(CircleFlow.userId("13500000055"))));
    }

    /**
     * Who may see one's birth date, picked on the profile privacy select page, is kept on the server; the birth
     * date page shows it then, and again when opened anew.
     */
    @Test
    public void birthDateScopeIsKept() {
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000053", null));
        me.add("ex", Envelope.obj("birthDate", "1990.05.06"));
        MainActivity main = MiscFlow.signedIn("13500000053");
        ActivityModel.toSetDetailActivity(main, 0, SetBirthdayViewWrapper.class, 1);
        Activity detail = AppAFlow.follow(main);
        assertEquals("所有人", valueOf(detail, BIRTH_DATE_SCOPE));
        MiscFlow.tapRow(detail, BIRTH_DATE_SCOPE);
        MiscFlow.tapRow((ProfileSelectActivity) AppAFlow.follow(detail), "我关注的人");
        AppAFlow.await(() -> me.has("exPrvc") && me.getAsJsonObject("exPrvc").get("birthDate").getAsInt() == 1);
        AppAFlow.await(() -> "我关注的人".equals(valueOf(detail, BIRTH_DATE_SCOPE)));

        ActivityModel.toSetDetailActivity(main, 0, SetBirthdayViewWrapper.class, 1);
        Activity again = AppAFlow.follow(main);
        AppAFlow.await(() -> "我关注的人".equals(valueOf(again, BIRTH_DATE_SCOPE)));
    }
}
