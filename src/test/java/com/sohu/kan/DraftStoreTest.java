/*
 * Checks the local stores the feed jobs use. Post drafts are saved through FeedDraftImpl into the
 * app's SQLite table, and reading them back drops photos whose files no longer exist, along with
 * any draft left empty by that. The greenDAO session is then checked with an insert, query,
 * update, reload and delete of one FriendVersion row. Each draft's photo list is stored as a JSON
 * string in photoUrl, written by draft and read back by media.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.controllers.feeddraft.FeedDraftImpl;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.database.GreenDaoInstance;
import com.sohu.kan.database.greendao.FriendVersionDao;
import com.sohu.kan.relation.model.FriendVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stores the feed jobs rest on: post drafts kept in the app's SQLite table, cleaned of
 * photos that are gone; the greenDAO session the app's relation data uses, round trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class DraftStoreTest {
    @BeforeClass
    public static void servers() throws Exception {
        // KanSession.signIn in the draft test needs the local servers running, and it sets the
        // passport id that draft copies into each bean.
        AppBFlow.startServers();
    }

    @Test
    public void draftsKeepTextAndDropPhotosThatAreGone() throws Exception {
        KanSession.signIn("13600000811");
        FeedDraftImpl drafts = new FeedDraftImpl();
        // This file is never written, so every draft naming it points at a missing photo.
        String gone = new File(AppBFlow.app().getFilesDir(), "gone.jpg").getAbsolutePath();
        File kept = PostFeedTest.photo("kept.jpg");
        assertTrue(drafts.saveDraft(draft(1, "text stays", gone)));
        assertTrue(drafts.saveDraft(draft(2, null, gone)));
        assertTrue(drafts.saveDraft(draft(3, "second photo", gone, kept.getAbsolutePath())));
        assertEquals(3, drafts.getDraftCount());

        // Reading all rows (0, -1) through handleDraftData drops draft 2, which keeps neither text
        // nor a photo. It rewrites the other drafts' photo lists without the missing file, and the
        // count and getDraftById checks below show both changes reach the table.
        List<FeedDraftBean> shown = drafts.handleDraftData(drafts.queryFeedDraftData(0, -1));
        assertEquals(2, shown.size());
        assertEquals(2, drafts.getDraftCount());
        // Draft 3 has the larger timeId and is expected first.
        FeedDraftBean photo = shown.get(0);
        FeedDraftBean text = shown.get(1);
        assertEquals("second photo", photo.inputContent);
        assertEquals(kept.getAbsolutePath(), photo.mediaFileBean.getUri());
        assertEquals(1, media(drafts.getDraftById(photo.id)).size());
        assertEquals("text stays", text.inputContent);
        assertEquals(0, media(drafts.getDraftById(text.id)).size());

        text.inputContent = "text changed";
        assertTrue(drafts.updateDraft(text));
        assertEquals("text changed", drafts.getDraftById(text.id).inputContent);
        assertTrue(drafts.deleteDraftById(text.id));
        assertNull(drafts.getDraftById(text.id).timeId); // an empty bean once the row is gone
        assertEquals(1, drafts.getDraftCount());
    }

    @Test
    public void greenDaoSessionRoundTrip() {
        GreenDaoInstance.getInstance().initDaoSession();
        FriendVersionDao dao = GreenDaoInstance.getInstance().getDaoSession().getFriendVersionDao();
        // Earlier rows are cleared so the final count of 0 proves the delete.
        dao.deleteAll();
        long id = dao.insert(new FriendVersion(null, 3, 4, 5, 6, "u77"));
        FriendVersion read = dao.queryBuilder().where(FriendVersionDao.Properties.PullUserId.eq("u77")).unique();
        assertNotNull(read);
        assertEquals(id, (long) read.getId());
        assertEquals(3, read.getFollowers());
        assertEquals(6, read.getMutualFollow());
        read.setFollowers(9);
        dao.update(read);
        // Clearing the identity scope makes load read the row from the table rather than return
        // the same cached object, so the 9 shows the update was written.
        dao.detachAll();
        assertEquals(9, dao.load(id).getFollowers());
        dao.deleteByKey(id);
        assertEquals(0, dao.count());
    }

    static FeedDraftBean draft(long time, String text, String... photos) {
        FeedDraftBean d = new FeedDraftBean();
        d.passportId = Global.getPassportId();
        // The offset keeps timeIds distinct and ordered even when all three drafts are built in
        // the same millisecond.
        d.timeId = System.currentTimeMillis() + time;
        d.inputContent = text;
        List<MediaFileBean> media = new ArrayList<>();
        for (String p : photos) {
            media.add(new MediaFileBean(p));
        }
        d.photoUrl = GsonUtils.objToStr(media);
        return d;
    }

    static List<MediaFileBean> media(FeedDraftBean d) {
        // The TypeToken gives Gson the generic list type that a plain class literal cannot carry.
        return GsonUtils.getFromStr(d.photoUrl, new com.google.gson.reflect.TypeToken<ArrayList<MediaFileBean>>() {
        }.getType());
    }
}
