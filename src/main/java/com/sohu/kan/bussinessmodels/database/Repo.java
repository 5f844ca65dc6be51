/*
 * Central access point for the app's local storage: a lazily created singleton that owns one
 * SnsDbHelper and hands out DAO and SharedPreferences-backed helpers. Feed-related static getters
 * build a new DAO on every call, using the application context when given null. Chat thread,
 * conversation, log, app config and per-user photo/text helpers are cached in static fields.
 * Message notice, comment draft, material history and repost draft helpers are cached on the
 * single instance. openDataBase returns the helper's one shared writable database, which every DAO
 * can reach through getInstance().
 */
package com.sohu.kan.bussinessmodels.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.dao.ChatThreadDao;
import com.sohu.kan.bussinessmodels.database.dao.CommentDraftDao;
import com.sohu.kan.bussinessmodels.database.dao.FeedCachedDao;
import com.sohu.kan.bussinessmodels.database.dao.FeedDao;
import com.sohu.kan.bussinessmodels.database.dao.FeedDetailDao;
import com.sohu.kan.bussinessmodels.database.dao.LogDao;
import com.sohu.kan.bussinessmodels.database.dao.MessageNoticeDao;
import com.sohu.kan.bussinessmodels.database.dao.ProfileFeedlistDao;
import com.sohu.kan.bussinessmodels.database.dao.RecommendFeedDao;
import com.sohu.kan.bussinessmodels.database.dao.RepostDraftDao;
import com.sohu.kan.bussinessmodels.database.dao.UserContactSp;
import com.sohu.kan.bussinessmodels.database.dao.UserSp;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.AppSp;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.ConversationSp;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.FeedWithPhotoAndText;
import com.sohu.kan.controllers.photoedit.utils.PhotoEditMaterialHistorySp;

/**
 * 数据库管理类，负责打开数据库
 */
public class Repo {
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed Repo.
     */
    private static volatile Repo mDataBaseManager;
    /**
     * Static caches, filled on first use by the getters below and then kept for the rest of the
     * process.
     */
    private static ConversationSp conversationSp;
    private static AppSp appSp;
    private static LogDao sLogDao;
    private static ChatThreadDao chatThreadDao;
    private static FeedWithPhotoAndText feedWithPhotoAndText;
    /**
     * Built once in the constructor; every openDataBase call goes through this helper and its
     * cached connection.
     */
    private SnsDbHelper mDbHelper;
    private CommentDraftDao mCommentDraftDao;
    private MessageNoticeDao mMessageNotice;

    /**
     * Leaves mDbHelper null; getInstance never calls it.
     */
    private Repo() {
    }

    /**
     * getInstance passes the application object here, so the helper never holds an Activity
     * context.
     */
    private Repo(Context context) {
        mDbHelper = new SnsDbHelper(context);
    }

    // Double Check模式
    public static Repo getInstance() {
        // The unlocked check avoids synchronizing once the instance exists; the second check
        // inside the lock stops two racing threads from each building one.
        if (mDataBaseManager == null) {
            synchronized (Repo.class) {
                if (mDataBaseManager == null) {
                    mDataBaseManager = new Repo(SnsApplication.getInstance());
                }
            }
        }
        return mDataBaseManager;
    }

    public SQLiteDatabase openDataBase() {
        // SnsDbHelper opens the database once and returns the same object afterwards, and
        // SQLOpenHelper.close does nothing, so callers share one open connection.
        return mDbHelper.getWritableDB();
    }

    /**
     * A null context falls back to the application instance.
     */
    public static UserSp getUser(Context context) {
        return UserSp.getSelf(context == null ? SnsApplication.getInstance() : context);
    }

    public UserSp getUser() {
        return UserSp.getSelf(SnsApplication.getInstance());
    }

    /**
     * Not cached: each call returns a fresh FeedDao.
     */
    public static FeedDao getFeed(Context context) {
        if (context == null) {
            context = SnsApplication.getInstance();
        }
        return new FeedDao(context);
    }

    public static FeedCachedDao getFeedCached(Context context) {
        if (context == null) {
            context = SnsApplication.getInstance();
        }
        return new FeedCachedDao(context);
    }


    public static ProfileFeedlistDao getProfileList(Context context) {
        if (context == null) {
            context = SnsApplication.getInstance();
        }
        return new ProfileFeedlistDao(context);
    }

    public static FeedDetailDao getFeedDetail(Context context) {
        if (context == null) {
            context = SnsApplication.getInstance();
        }
        return new FeedDetailDao(context);
    }

    public static RecommendFeedDao getFeedRecommend(Context context) {
        if (context == null) {
            context = SnsApplication.getInstance();
        }
        return new RecommendFeedDao(context);
    }

    public static UserContactSp getUserContact(Context context) {
        return UserContactSp.getInstance(context == null ? SnsApplication.getInstance() : context);
    }

    public ChatThreadDao getChatThread() {
        if (chatThreadDao == null) {
            chatThreadDao = new ChatThreadDao(SnsApplication.getInstance());
        }
        return chatThreadDao;
    }

    public ConversationSp getConversationSp() {
        if (conversationSp == null) {
            conversationSp = new ConversationSp(SnsApplication.getInstance());
        }
        return conversationSp;
    }

    public LogDao getLog() {
        if (sLogDao == null) {
            sLogDao = new LogDao(SnsApplication.getInstance());
        }
        return sLogDao;
    }

    public AppSp getAppConfig() {
        // Stays null while the application instance is unavailable; a later call retries the
        // creation.
        if (appSp == null && SnsApplication.getInstance() != null) {
            appSp = new AppSp(SnsApplication.getInstance());
        }
        return appSp;
    }

    public FeedWithPhotoAndText getFeedWithPhotoAndText(String userId) {
        // A null or empty id returns null instead of a helper.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Holds the helper for one user only: asking for "a" then "b" replaces it with a new one
        // for "b", and asking for "b" again returns that same object.
        if (feedWithPhotoAndText == null || !feedWithPhotoAndText.userId.equals(userId)) {
            feedWithPhotoAndText = new FeedWithPhotoAndText(SnsApplication.getInstance(), userId);
        }

        return feedWithPhotoAndText;
    }

    public MessageNoticeDao getMessageNotice() {
        if (mMessageNotice == null) {
            mMessageNotice = new MessageNoticeDao(SnsApplication.getInstance());
        }
        return mMessageNotice;
    }

    public CommentDraftDao getCommentDraft() {
        if (mCommentDraftDao == null) {
            mCommentDraftDao = new CommentDraftDao(SnsApplication.getInstance());
        }
        return mCommentDraftDao;
    }

    private PhotoEditMaterialHistorySp materialHistorySp;

    public PhotoEditMaterialHistorySp getMaterialHistorySp(String userId) {
        //缓存一个用户的
        if (materialHistorySp == null || !materialHistorySp.getUserId().equals(userId)) {
            materialHistorySp = new PhotoEditMaterialHistorySp(SnsApplication.getInstance(), userId);
        }
        return materialHistorySp;

    }


    private RepostDraftDao mRepostDraftDao;

    public RepostDraftDao getRepostDraft() {
        if (mRepostDraftDao == null) {
            mRepostDraftDao = new RepostDraftDao(SnsApplication.getInstance());
        }
        return mRepostDraftDao;
    }

}
