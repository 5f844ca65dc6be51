/*
 * Static helpers for feed items, with BaseModel<Feed> as the base class. One group turns lists of
 * users who reposted a feed into clickable, separator-joined name strings, removing repeated user
 * ids and applying a count or length limit. Another group shows the repost and cancel-repost
 * dialogs, edits in-memory feed lists and repost and comment counters, and formats timestamps as
 * relative display text. The rest parses URL query strings, picks feed type codes and reads or
 * writes cached feeds through FeedDBUtil, FeedDao and Repo, with the writes handed off to
 * background tasks. Much of this reads shared state from Global: the current user id, the skin and
 * the current page.
 */
package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LruCache;
import android.support.v4.util.SimpleArrayMap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.KeyValuePair;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.database.PageView;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.dao.FeedDao;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.common.callbacks.CallbackForUi;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopGridDialog;
import com.sohu.kan.common.view.span.CallbackClickableSpan;
import com.sohu.kan.common.view.span.ClickableSpanEx;
import com.sohu.kan.common.view.span.ClickableSpans;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class FeedModel extends BaseModel<Feed> {

    /**
     * Separator that ClickableSpans.getStr places between consecutive user names in every poster
     * string built here.
     */
    public static final String UserNameSpan = "、";
    public static final String PostersPostfix = "转发了此动态";

    private LruCache<String, SpannableString> contentCache;
    private final Context mContext;

    public FeedModel(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Removes repeated user ids while keeping list order, and keeps the first name seen for each
     * id. For example, a list with ids A, B, A yields spans for A and B with A's first name.
     * mfeedFromSearch must not be null, because size() is called on it directly. Unlike the
     * getThreePosters variants, this one neither skips empty ids nor limits the count.
     */
    public static SpannableStringBuilder getPosters(final Context context, ArrayList<NameIdPair> mfeedFromSearch, TextView tv, final SnsBiPages mPage) {
        // The map serves only as a set of seen ids, so each value is stored as null and only
        // containsKey matters.
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>(mfeedFromSearch.size());
        ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

        for (int i = 0; i < mfeedFromSearch.size(); i++) {
            Boolean flag = map.containsKey(mfeedFromSearch.get(i).userId);
            if (!flag) {
                PostersUserId.add(new KeyValuePair(mfeedFromSearch.get(i).userId, mfeedFromSearch.get(i).userName));
                map.put(mfeedFromSearch.get(i).userId, null);
            }
        }

        map.clear();
        SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan,
                new CallbackClickableSpan() {
                    @Override
                    public void call(ClickableSpanEx span) {
                        // The BI action page is always set to TimeLine with temp_cz, whatever
                        // mPage is; mPage is passed only to the profile navigation.
                        CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                        ActivityModel.toProfileActivity(context, span.id, span.word, "", mPage);
                    }
                });
        return mBuilder;
    }

    /**
     * Collects up to three distinct, non-empty user ids in list order and returns how many were
     * kept together with the clickable string. For example, the six-entry getfake list yields ids
     * 001, 002 and 003, a count of 3, and the loop stops before reaching 004.
     */
    public static Tuples.Two<Integer, SpannableStringBuilder> getThreePosters(final Context context, ArrayList<NameIdPair> mfeedFromSearch, final SnsBiPages page) {
        Tuples.Two<Integer, SpannableStringBuilder> two = null;
        int limit = 3;
        int size = CollectionUtils.size(mfeedFromSearch);
        int count = 0;
        // When the list size is 0, the result is a count of 0 with a null builder, so callers must
        // check for null before setting text.
        if (0 != size) {
            HashSet<String> map = new HashSet<>();
            ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                NameIdPair namePair = mfeedFromSearch.get(i);
                if (!StringUtils.isEmpty(namePair.userId) && !map.contains(namePair.userId)) {
                    PostersUserId.add(new KeyValuePair(namePair.userId, namePair.userName));
                    map.add(namePair.userId);
                    count++;
                    // The limit is checked right after an id is accepted, so skipped duplicates
                    // and empty ids do not count toward the three.
                    if (count == limit) {
                        break;
                    }
                }
            }

            map.clear();
            SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan,
                    new CallbackClickableSpan() {
                        @Override
                        public void call(ClickableSpanEx span) {
                            // Global.mCurrPage is read when the span is clicked, not when the
                            // string is built, so the BI page reflects whichever page is current
                            // at that moment.
                            if (Global.mCurrPage == SnsBiPages.TimeLine) {
                                CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                            } else {
                                CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                            }
                            ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
                            ActivityModel.toProfileActivity(context, span.id, span.word, "", page);
                        }
                    });
            two = new Tuples.Two<Integer, SpannableStringBuilder>(count, mBuilder);
        } else {
            two = new Tuples.Two<Integer, SpannableStringBuilder>(0, null);
        }
        return two;
    }

    /**
     * Same selection rule as getThreePosters, at most three distinct non-empty ids, but clicks can
     * be redirected. If clicked is non-null, it receives the id, the name and the page, and no BI
     * open-way call or profile navigation happens here.
     */
    public static Tuples.Two<Integer, SpannableStringBuilder> getThreePostersFroProfile(final Context context, ArrayList<NameIdPair> mfeedFromSearch, final SnsBiPages page, final Callback<Tuples.Three<String, String, SnsBiPages>> clicked) {
        Tuples.Two<Integer, SpannableStringBuilder> two = null;
        int limit = 3;
        int size = CollectionUtils.size(mfeedFromSearch);
        int count = 0;
        if (0 != size) {
            HashSet<String> map = new HashSet<>();
            ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                NameIdPair namePair = mfeedFromSearch.get(i);
                if (!StringUtils.isEmpty(namePair.userId) && !map.contains(namePair.userId)) {
                    PostersUserId.add(new KeyValuePair(namePair.userId, namePair.userName));
                    map.add(namePair.userId);
                    count++;
                    if (count == limit) {
                        break;
                    }
                }
            }

            map.clear();
            SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan,
                    new CallbackClickableSpan() {
                        @Override
                        public void call(ClickableSpanEx span) {
                            if (clicked != null)
                                clicked.onCallback(new Tuples.Three<>(span.id, span.word, page));
                            else {
                                // The open way is recorded only on the default path, just before
                                // the profile activity is started.
                                ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type2);
                                ActivityModel.toProfileActivity(context, span.id, span.word, "", page);
                            }
                        }
                    });
            two = new Tuples.Two<Integer, SpannableStringBuilder>(count, mBuilder);
        } else {
            two = new Tuples.Two<Integer, SpannableStringBuilder>(0, null);
        }
        return two;
    }

    /**
     * Three-name variant whose click always records Timeline_type2 as the open way and then opens
     * the profile. Nothing in the method body reads activity.
     */
    public static Tuples.Two<Integer, SpannableStringBuilder> getThreePostersPlugin(final Context context, Activity activity, ArrayList<NameIdPair> mfeedFromSearch, final SnsBiPages page) {
        Tuples.Two<Integer, SpannableStringBuilder> two = null;
        int limit = 3;
        int size = CollectionUtils.size(mfeedFromSearch);
        int count = 0;
        if (0 != size) {
            HashSet<String> map = new HashSet<>();
            ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                NameIdPair namePair = mfeedFromSearch.get(i);
                if (!StringUtils.isEmpty(namePair.userId) && !map.contains(namePair.userId)) {
                    PostersUserId.add(new KeyValuePair(namePair.userId, namePair.userName));
                    map.add(namePair.userId);
                    count++;
                    if (count == limit) {
                        break;
                    }
                }
            }

            map.clear();
            SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan,
                    new CallbackClickableSpan() {
                        @Override
                        public void call(ClickableSpanEx span) {
                            ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type2);
                            ActivityModel.toProfileActivity(context, span.id, span.word, "", page);
                        }
                    });
            two = new Tuples.Two<Integer, SpannableStringBuilder>(count, mBuilder);
        } else {
            two = new Tuples.Two<Integer, SpannableStringBuilder>(0, null);
        }
        return two;
    }

    /**
     * Overload that allows up to eight distinct non-empty ids and uses the caller's span callback,
     * so click behaviour is entirely the caller's concern. The result uses the same shape as the
     * other variants: a count of names kept, plus a null builder when the list is empty.
     */
    public static Tuples.Two<Integer, SpannableStringBuilder> getThreePostersPlugin(final Context context, ArrayList<NameIdPair> mfeedFromSearch, final SnsBiPages page, CallbackClickableSpan callbackClickableSpan) {
        Tuples.Two<Integer, SpannableStringBuilder> two = null;
        int limit = 8;
        int size = CollectionUtils.size(mfeedFromSearch);
        int count = 0;
        if (0 != size) {
            HashSet<String> map = new HashSet<>();
            ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                NameIdPair namePair = mfeedFromSearch.get(i);
                if (!StringUtils.isEmpty(namePair.userId) && !map.contains(namePair.userId)) {
                    PostersUserId.add(new KeyValuePair(namePair.userId, namePair.userName));
                    map.add(namePair.userId);
                    count++;
                    if (count == limit) {
                        break;
                    }
                }
            }

            map.clear();
            SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan, callbackClickableSpan);
            two = new Tuples.Two<Integer, SpannableStringBuilder>(count, mBuilder);
        } else {
            two = new Tuples.Two<Integer, SpannableStringBuilder>(0, null);
        }
        return two;
    }

    /**
     * The returned count is not the number of names. It is 1 when a name was left out because of
     * widthMax, and 0 otherwise. For example, with widthMax 10 and distinct names of lengths 4, 3
     * and 5, the running total is 5, then 9, then 15. 15 is at least 10, so only the first two
     * names are built and the count is 1.
     */
    public static Tuples.Two<Integer, SpannableStringBuilder> getPurePostersForLength(final Context context, ArrayList<NameIdPair> mfeedFromSearch, final SnsBiPages page, CallbackClickableSpan callbackClickableSpan, int widthMax) {
        int size = CollectionUtils.size(mfeedFromSearch);
        int count = 0;
        int length = 0;
        if (0 != size) {
            HashSet<String> map = new HashSet<>();
            ArrayList<KeyValuePair> PostersUserId = new ArrayList<>();

            // 名字累计长度达到上限时停止，返回的计数表示有名字被省略
            for (int i = 0; i < size; i++) {
                NameIdPair namePair = mfeedFromSearch.get(i);
                if (!StringUtils.isEmpty(namePair.userId) && !map.contains(namePair.userId)) {
                    // Each accepted name adds its length plus one, which allows for a separator.
                    // userName must therefore be non-null for any non-empty, unseen id.
                    length += (namePair.userName.length() + 1);
                    // The name that crosses the limit is neither added nor marked as seen, and the
                    // loop ends there.
                    if (length >= widthMax) {
                        count++;
                        break;
                    }
                    PostersUserId.add(new KeyValuePair(namePair.userId, namePair.userName));
                    map.add(namePair.userId);
                }
            }

            map.clear();
            SpannableStringBuilder mBuilder = ClickableSpans.getStr(PostersUserId, UserNameSpan, callbackClickableSpan);
            return new Tuples.Two<>(count, mBuilder);
        } else {
            return new Tuples.Two<>(0, null);
        }
    }

    /**
     * Builds spans straight from the given pairs, without removing repeated ids, and makes no BI
     * call; clicks only open the profile for the given page.
     */
    public static SpannableStringBuilder getPosters(final Context context, ArrayList<KeyValuePair> mfeedFromSearch, final SnsBiPages page) {
        SpannableStringBuilder mBuilder = ClickableSpans.getStr(mfeedFromSearch, UserNameSpan,
                new CallbackClickableSpan() {
                    @Override
                    public void call(ClickableSpanEx span) {
                        ActivityModel.toProfileActivity(context, span.id, span.word, "", page);
                    }

                });
        return mBuilder;
    }

    /**
     * Returns six fixed pairs in which the first two ids appear again at the end with different
     * names. Passed to getPosters, only four spans remain; passed to getThreePosters, three
     * remain.
     */
    public static ArrayList<NameIdPair> getfake() {
        ArrayList<NameIdPair> s = new ArrayList<NameIdPair>();
        s.add(new NameIdPair("tester001@mail.example", "热舞清热恶其人"));
        s.add(new NameIdPair("tester002@mail.example", "基金热舞"));
        s.add(new NameIdPair("tester003@mail.example", "热情无礼喏金额可完全兼容"));
        s.add(new NameIdPair("tester004@mail.example", "小昭"));
        s.add(new NameIdPair("tester001@mail.example", "热舞清热恶其发达省份人"));
        s.add(new NameIdPair("tester002@mail.example", "基金酒饭两开大家热舞"));
        return s;
    }

    /**
     * directRepost 不带评论的 转发
     * sayrRepost 带评论的 转发
     * cancel 点击取消
     */
    public static PopGridDialog repostFeed(Context mContext, final com.sohu.kan.common.callbacks.Callback directRepost, final com.sohu.kan.common.callbacks.Callback sayrRepost, final com.sohu.kan.common.callbacks.Callback cancel) {
        // 显示Dialog
        final PopGridDialog dialog = new PopGridDialog(mContext);
        // The grid has two items, plain repost and repost with comment. On the night skin, each
        // item's icon is swapped for its night drawable.
        List<PopGridDialog.PopGridItemModel> menuList = new ArrayList<>();
        PopGridDialog.PopGridItemModel item01 = new PopGridDialog.PopGridItemModel();
        item01.name = ((mContext.getResources().getString(R.string.direct_repost)));
        item01.drawable = mContext.getResources().getDrawable(R.drawable.direct_repost_light_src);
        if (Global.skin == ThemeUtility.Theme_Night) {
            item01.drawable = mContext.getResources().getDrawable(R.drawable.direct_repost_night_src);
        }
        item01.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the optional callback runs, so a callback that
                // opens another dialog does not stack it over this one.
                dialog.dismiss();
                if (directRepost != null) {
                    directRepost.call(v);
                }
            }
        };
        menuList.add(item01);
        PopGridDialog.PopGridItemModel item02 = new PopGridDialog.PopGridItemModel();
        item02.name = mContext.getResources().getString(R.string.say_something_repost);
        item02.drawable = mContext.getResources().getDrawable(R.drawable.repost_light_src);
        if (Global.skin == ThemeUtility.Theme_Night) {
            item02.drawable = mContext.getResources().getDrawable(R.drawable.repost_night_src);
        }
        item02.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sayrRepost != null) {
                    sayrRepost.call(v);
                }
            }
        };

        menuList.add(item02);
        // Cancel follows the same rule: dismiss first, then call the callback only if one was
        // given.
        dialog.addCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null)
                    cancel.call(v);
            }
        });
        // build receives the finished item list before show, and the shown dialog is returned so
        // the caller can dismiss it later.
        dialog.build(menuList, true);
        dialog.show();
        return dialog;
    }

    /**
     * 取消不带评论的转发
     */
    public static PopGridDialog cancelFeed(Context mContext, final com.sohu.kan.common.callbacks.Callback listener) {
        // 显示Dialog
        final PopGridDialog dialog = new PopGridDialog(mContext);
        List<PopGridDialog.PopGridItemModel> menuList = new ArrayList<>();
        PopGridDialog.PopGridItemModel item01 = new PopGridDialog.PopGridItemModel();
        item01.name = (mContext.getResources().getString(R.string.cancel_direct_feed_repost));
        item01.drawable = mContext.getResources().getDrawable(R.drawable.cancel_repost_light_src);
        if (Global.skin == ThemeUtility.Theme_Night) {
            item01.drawable = mContext.getResources().getDrawable(R.drawable.cancel_repost_night_src);
        }
        // Unlike repostFeed, this item calls the listener before dismissing the dialog.
        item01.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.call(v);
                dialog.dismiss();
            }
        };
        menuList.add(item01);
        PopGridDialog.PopGridItemModel item02 = new PopGridDialog.PopGridItemModel();
        item02.name = mContext.getResources().getString(R.string.say_something_repost);
        // The second item gets the unclick drawable (or the unable drawable on the night skin) and
        // no listener is attached, so tapping it triggers nothing from this method.
        item02.drawable = mContext.getResources().getDrawable(R.drawable.sys_repost_unclick_light);
        if (Global.skin == ThemeUtility.Theme_Night) {
            item02.drawable = mContext.getResources().getDrawable(R.drawable.sys_repost_unable_night);
        }
        menuList.add(item02);
        dialog.build(menuList, true);
        dialog.show();
        return dialog;
    }


    /**
     * 删除feed
     */
    public static boolean removeFeed(List<Feed> list, String feedId) {
        boolean flag = false;
        if (list != null) {
            // Locks on the list object itself, so other code that synchronizes on the same list
            // will not modify it during the scan.
            synchronized (list) {
                Iterator<Feed> mIterator = list.iterator();
                while (mIterator.hasNext()) {
                    Feed model = mIterator.next();
                    // feedId must be non-null, because equals is called on it. Only the first feed
                    // with a matching id is removed.
                    if (feedId.equals(model.feedId)) {
                        flag = true;
                        list.remove(model);
                        // Leaving the loop right after list.remove means the iterator is never
                        // advanced past the structural change, which would otherwise raise
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * 在后台重建时间线缓存并记录更新时间
     */
    public static void reCacheFeeds(final Context context, final List<Feed> list, final String userId) {
        // Does nothing for an empty or null list, so an empty refresh never replaces the existing
        // timeline cache.
        if (CollectionUtils.size(list) > 0) {
            Task.callInBackground(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    // The last-updated time is set only after the cache rewrite has returned
                    // without throwing.
                    resetFeedCache(context, list, userId);
                    Repo.getUser(context).setTimeLineLastUpdated(new Date());
                    return null;
                }
            });
        }
    }

    /**
     * The old timeline rows are deleted before the new list is saved, so the cache ends up holding
     * exactly feedList. An empty list leaves the cache untouched.
     */
    public static void resetFeedCache(Context context, List<Feed> feedList, String userId) {
        if (CollectionUtils.isNotEmpty(feedList)) {
            FeedDBUtil.getInstance().deleteTimelineFeedList();
            FeedDBUtil.getInstance().saveTimelineFeedList(feedList);
        }
    }

    /**
     * 从数据库中获取Feed列表
     */
    public static void getFeedListFromRepo(final Context context, final String userId, final CallbackForUi<ArrayList<Feed>> callback) {
        // The database read runs in AsyncTasker's background step and the result is handed to
        // callback in its post-execute step. The result can be null, because getFeedsFromDb
        // returns null when the read throws, and callback must be non-null.
        AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
            @Override
            public List<Feed> doInBackground() {
                return getFeedsFromDb(userId, context);
            }
        }).setOnPostExecute(new AsyncTasker.OnPostExecute<ArrayList<Feed>>() {
            @Override
            public void onPostExecute(ArrayList<Feed> result) {
                callback.call(result);
            }
        }).execute();
    }

    /**
     * Delegates entirely to FeedContentModel, passing feedType and textCount through unchanged.
     */
    public static SpannableString getListViewSpannableStringForTransport(Feed feed, int feedType, int textCount) {
        return FeedContentModel.getSpanToFeedContentAtTransport(feed, feedType, textCount);
    }

    /**
     * 从转发列表中删除当前用户
     */
    public static boolean deleteFollowUserList(ArrayList<NameIdPair> list) {
        // Acts only on the first entry whose userId matches the current user. It decrements that
        // entry's repostCount and removes the entry once the count is zero or less. For example, a
        // count of 2 becomes 1, the entry stays and the method returns false. A count of 1 becomes
        // 0, the entry is removed and the method returns true.
        boolean bol = false;
        if (CollectionUtils.isNotEmpty(list)) {
            int mSize = list.size();
            for (int i = 0; i < mSize; i++) {
                if (StringUtils.equals(list.get(i).userId, Global.getUserId())) {
                    list.get(i).repostCount--;
                    if (list.get(i).repostCount <= 0) {
                        list.remove(i);
                        bol = true;
                    }
                    // Leaving the loop right after the first match also keeps the removal from
                    // disturbing later indexes against the stale mSize.
                    break;
                }
            }
        }
        return bol;
    }

    /**
     * 向转发列表中增加当前用户
     */
    public static boolean addFollowUser(String displayName, String userId, ArrayList<NameIdPair> list) {
        // Returns true only when the new pair was inserted at index 0. A null or empty list is
        // left as it is and false is returned.
        boolean bol = false;
        try {
            NameIdPair addOne = new NameIdPair(userId, displayName);
            if (CollectionUtils.isNotEmpty(list)) {
                int mSize = list.size();
                boolean flag = false;
                for (int i = 0; i < mSize; i++) {
                    // After a removal, this check ends the loop on the next pass, before
                    // list.get(i) can run against the now shorter list.
                    if (flag) {
                        break;
                    }
                    // Matching uses Global.getUserId(), not the userId argument. If the matched
                    // entry's repostCount drops to 0 or below, the entry is removed and nothing is
                    // inserted.
                    if (StringUtils.equals(list.get(i).userId, Global.getUserId())) {
                        list.get(i).repostCount--;
                        if (list.get(i).repostCount <= 0) {
                            list.remove(i);
                            flag = true;
                        }
                    }
                }
                if (!flag) {
                    list.add(0, addOne);
                    bol = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bol;
    }

    /**
     * The pure-repost and total-repost counters always change together, so a matched add and
     * subtract leave their difference unchanged.
     */
    public static void addPurePostCount(Feed feed) {
        feed.pureRepostsCount += 1;
        feed.repostsCount += 1;
    }

    public static void subOnePurePostCount(Feed feed) {
        feed.pureRepostsCount -= 1;
        feed.repostsCount -= 1;
    }

    public static void addCommentCount(Feed feed) {
        feed.commentCount += 1;
    }

    public static void subbOneCommentCount(Feed feed) {
        feed.commentCount -= 1;
    }

    public static String getShowTime(long feedTime) {
        return getShowTimeNew(feedTime);
    }

    /**
     * On the same calendar year: today gives relative text, yesterday gives the yesterday text
     * plus the last five characters of the formatted date, the 30 days before yesterday give the
     * formatted date from index 5, and anything older gives characters 5 to 9. A different year
     * gives yyyy/MM/dd. Any exception yields an empty string.
     */
    public static String getShowTimeNew(long time) {
        String timeResult = "";
        try {
            StringBuilder showTime = new StringBuilder();
            long returnedTimeStamps = time;
            long now = System.currentTimeMillis();
            Date date1 = new Date(time);
            // duration is in whole seconds. A timestamp later than now gives a negative value,
            // which on the same day falls into the first branch below.
            long duration = (now - returnedTimeStamps) / 1000;
            long zeroTimeStamps = TimeUtility.getZeroTimeOfDay(now);
            String formattedDate1 = DateUtil.formatDateTimeForEditDiary(returnedTimeStamps);
            Calendar c2 = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(new Date(now));
            c2.setTime(new Date(returnedTimeStamps));
            int c2year = c2.get(Calendar.YEAR);
            int nowyear = nowCalendar.get(Calendar.YEAR);
            if (c2year == nowyear) {
                if (TimeUtility.isToday(returnedTimeStamps, now)) {
                    if (duration <= 60) {
                        showTime.append("刚刚");
                    } else if (duration < 3600) {
                        showTime.append(duration / 60);
                        showTime.append("分钟前");
                    } else {
                        // Integer division truncates. For example, 7500 seconds gives 7500 / 3600
                        // = 2, followed by the hours-ago text.
                        showTime.append(duration / 3600);
                        showTime.append("小时前");
                    }
                } else if (returnedTimeStamps >= (zeroTimeStamps - 24 * 3600 * 1000) && returnedTimeStamps < zeroTimeStamps) {
                    showTime.append("昨天");
                    showTime.append(" " + formattedDate1.substring((formattedDate1.length() - 5), formattedDate1.length()));
                } else if ((returnedTimeStamps < (zeroTimeStamps - 24 * 3600 * 1000) && returnedTimeStamps >= (zeroTimeStamps - 24 * 3600 * 1000L * 30))) {
                    showTime.append(formattedDate1.substring(5, formattedDate1.length()));
                } else {
                    showTime.append(formattedDate1.substring(5, 10));
                }
            } else {
                showTime.append(DateUtil.formatDate(date1, "yyyy/MM/dd"));
            }
            timeResult = showTime.toString();
        } catch (Exception e) {
        }
        return timeResult;
    }

    @Deprecated
    public static String getShowTime(String time) {
        return getShowTimeNew(time);
    }

    /**
     * Parses the string with DateUtil.getMiliSecondForSohuNewsOnly and then uses fixed thresholds
     * only: up to 60 seconds, under an hour, under a day, and otherwise yyyy/MM/dd. No
     * calendar-day check is made. A parse failure caught below returns an empty string.
     */
    @Deprecated
    public static String getShowTimeNew(String time) {
        String timeResult = "";
        try {
            StringBuilder showTime = new StringBuilder();
            long returnedTimeStamps = DateUtil.getMiliSecondForSohuNewsOnly(time);
            long now = System.currentTimeMillis();
            long duration = (now - returnedTimeStamps) / 1000;

            // 刚刚
            if (duration <= 60) {
                showTime.append("刚刚");
            } else if (duration < 3600) {
                // 分钟
                showTime.append(duration / 60);
                showTime.append("分钟前");
            } else if (duration < 24 * 3600) {
                // 小时
                showTime.append(duration / 3600);
                showTime.append("小时前");
            } else {
                showTime.append(DateUtil.formatDate(new Date(returnedTimeStamps), "yyyy/MM/dd"));
            }
            timeResult = showTime.toString();
        } catch (Exception e) {
        }
        return timeResult;
    }

    /**
     * Opens a FeedDao, reads the user's feeds and closes the database. If anything throws, the
     * method returns null rather than an empty list.
     */
    public static List<Feed> getFeedsFromDb(String user_id, Context context) {

        ArrayList<Feed> feeds = null;
        try {
            FeedDao dao = new FeedDao(context);
            feeds = dao.getFeeds(user_id);
            dao.closeDatabase();
        } catch (Exception e) {
        }
        return feeds;
    }

    /**
     * Which getShowTime overload runs is decided by the declared type of model.timeId.
     */
    public static String getDefaultTime(Feed model) {
        return getShowTime(model.timeId);
    }

    // 获取来源类型
    public static HashMap<String, String> getSourceType(String url) {
        HashMap<String, String> map = null;
        try {
            if (!StringUtils.isEmpty(url)) {
                String[] parames = url.split("\\?");
                if (parames.length >= 2) {
                    String[] detail = parames[1].split("\\&");
                    for (String par : detail) {
                        String value[] = par.split("\\=");
                        if (value.length >= 2) {
                            // The map is created lazily, so a URL with no usable pair, or one that
                            // throws, returns null rather than an empty map.
                            if (map == null) {
                                map = new HashMap<String, String>();
                            }
                            map.put(value[0], value[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Returns 3 for an empty comment and 2 otherwise.
     */
    public static int getFeedType(String commentContent) {
        return StringUtils.isEmpty(commentContent) ? 3 : 2;
    }

    public static int getFeedTypeForLinkContent(CommentImputAction commentContent) {
        String commentText = commentContent.newImput.toString();
        int linkLength = commentContent.getLinkContentLength();
        // Returns 2 when there is either link content or non-empty text, and 3 only when both are
        // absent.
        return (linkLength > 0) || (!StringUtils.isEmpty(commentText)) ? 2 : 3;
    }

    public static int getFeedTypeForLinkContent(String commentContent, int linkLength) {
        return (linkLength > 0) || !StringUtils.isEmpty(commentContent) ?
                2 : 3;
    }

    /**
     * Picks the red toast text from the status: 301001 or 301002 gives post_up_frequency, 308001
     * gives in_black_list_can_not_turn, 308000 gives target_in_your_blacklict_cannot_pure_repost,
     * and any other status gives repost_fail.
     */
    public static void setPostUpFrequency(Context context, int status) {
        if (status == 301002 || status == 301001) {
            ToastModel.showRed(context, R.string.post_up_frequency);
        } else if (status == 308001) {
            ToastModel.showRed(context, R.string.in_black_list_can_not_turn);
        } else if (status == 308000) {
            ToastModel.showRed(context, R.string.target_in_your_blacklict_cannot_pure_repost);
        } else if (status == 308000) {
            ToastModel.showRed(context, R.string.in_black_list_can_not_repost);
        } else {
            ToastModel.showRed(context, R.string.repost_fail);
        }
    }

    /**
     * 动态详情页缓存部分
     */

    public static ArrayList<Feed> getCachedFeedDetailList(Context context) {
        return Repo.getFeedCached(context).getFeedDetailList();
    }

    /**
     * The save goes through AsyncTasker.executeNoneUITask instead of the calling thread, so this
     * method returns before the feed is stored under PageView.detail.
     */
    public static void cacheFeedDetail(final Context context, final Feed feed) {
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
            @Override
            public <T> T doInBackground() {
                Repo.getFeedCached(context).saveFeed(feed, PageView.detail);
                return null;
            }
        });
    }

    public static void removeCachedFeedDetail(final Context context, final String FeedId) {
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
            @Override
            public <T> T doInBackground() {
                Repo.getFeedCached(context).deleteFeed(FeedId, PageView.detail);
                return null;
            }
        });
    }

    /**
     * Returns early for a null context, an empty profile id or an empty feed list. Otherwise the
     * old list for this profile is removed before the new one is saved, so the cache holds exactly
     * the given feeds.
     */
    public static void cacheFeedListForProfile(final Context context, final String profileUserId, final ArrayList<Feed> feeds) {
        if (context == null || StringUtils.isEmpty(profileUserId) || CollectionUtils.isEmpty(feeds)) {
            return;
        }
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
            @Override
            public <T> T doInBackground() {
                Repo.getFeedCached(context).removeProfileFeedList(profileUserId);
                Repo.getFeedCached(context).saveProfileFeedList(feeds, profileUserId);
                return null;
            }
        });
    }

    /**
     * Does nothing for a null context or an empty profile id. Otherwise the removal is handed to
     * AsyncTasker.executeNoneUITask.
     */
    public static void removeCachedProfileFeedList(final Context context, final String profileUserId) {
        if (context == null || StringUtils.isEmpty(profileUserId)) {
            return;
        }
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
            @Override
            public <T> T doInBackground() {
                Repo.getFeedCached(context).removeProfileFeedList(profileUserId);
                return null;
            }
        });
    }

    /**
     * Overload that removes the cached lists for several profile ids in a single Repo call. A null
     * or empty id list is ignored.
     */
    public static void removeCachedProfileFeedList(final Context context, final ArrayList<String> ids) {
        if (context == null || ids == null || ids.isEmpty()) {
            return;
        }
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
            @Override
            public <T> T doInBackground() {
                Repo.getFeedCached(context).removeProfileFeedList(ids);
                return null;
            }
        });
    }

    /**
     * Returns null for a null context; otherwise returns whatever the Repo cache holds.
     */
    public static HashMap<String, ArrayList<Feed>> getCachedFeedListForProfile(Context context) {
        return context == null ? null : Repo.getFeedCached(context).getProfileFeedList();
    }


    /**
     * Returns the publishTime of the last item. If getLast throws, or returns null so that reading
     * publishTime throws, the exception is caught and the fixed fallback literal is returned. A
     * last item with a null publishTime returns null.
     */
    public String getLastTimeSince(ArrayList<Feed> items) {
        String _lastTimeSince = "3014-10-8 10:10:57.000";
        try {
            Feed item = CollectionUtils.getLast(items);
            _lastTimeSince = item.publishTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _lastTimeSince;
    }

    /**
     * Same fallback rule as getLastTimeSince, but reads createTime from the last item.
     */
    public String getLastCreateTimeSince(ArrayList<Feed> items) {
        String _lastCreateTimeSince = "3014-10-8 10:10:57.000";
        try {
            Feed item = CollectionUtils.getLast(items);
            _lastCreateTimeSince = item.createTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _lastCreateTimeSince;
    }

    /**
     * Returns true only for status 0; any other value means the linked content is not treated as
     * deleted.
     */
    public static boolean isLinkContentDeleted(int sourceStatus) {
        return (sourceStatus == 0);
    }
}
