/*
 * Hosts the half-screen comment and repost panels in a full-screen activity that fades in and out.
 * A Launcher builds the intent: the type is always set, plus either a feed with an optional anchor
 * feed or a SendCommentBean, and optionally a listener binder, reply target, fragment class name
 * and source page. initData reads these extras with defaults, then posts showHalfScreenFragment to
 * the handler. That method picks the panel by type: a reflectively created
 * NormalCommentHalfScreenFragment for COMMENT_COMMON, a BumpCommentHalfScreenFragment for
 * COMMENT_FEED and COMMENT_PURE_TEXT, and a RepostFragment for REPOST. The activity registers with
 * RxBus in setListener and unregisters in onDestroy.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import unnamed.RemoteServiceStub;
import unnamed.RepostFragment;
import unnamed.RxBus;

public class FeedOperateActivity extends BaseActivity {
    /**
     * Delays panel creation. Its pending messages are removed in onDestroy so a queued
     * showHalfScreenFragment does not run after destruction.
     */
    public Handler handler = new Handler();
    public NewFeedBean feed;
    public Type type;
    public String activityId; // 入口id

    /**
     * Must name a Fragment subclass with a public no-argument constructor, since it is created
     * through Class.newInstance.
     */
    public String fragmentClassName;
    // for comment
    public CommentReplyBean feedComment;
    public boolean showCommentList;
    public NormalCommentHalfScreenFragment.SendCommentBean sendCommentBean;

    public NewFeedBean anchorFeed;
    public HalfScreenListener halfScreenListener;
    public int maxTextLength;
    public int sourcePage; // 来源页面，默认是1
    public boolean showNetRequestToast;

    public enum Type {
        COMMENT_FEED, // 信息流评论
        COMMENT_COMMON, // 普通评论
        REPOST,
        COMMENT_PURE_TEXT;
    }

    public static Launcher newFeedLauncher(Context context, Type type, NewFeedBean feedBean, NewFeedBean anchorFeed) {
        return new Launcher(context, type, feedBean, anchorFeed);
    }

    public static Launcher newCommentLauncher(Context context, Type type,
            NormalCommentHalfScreenFragment.SendCommentBean sendCommentBean) {
        return new Launcher(context, type, sendCommentBean);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_feed_operate;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        setLayoutType(1);
        initStatusBar();
    }

    @Override
    public int getReportPageEnumId() {
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A recreated activity finishes immediately instead of rebuilding the panel.
        // super.onCreate is still called as the framework requires.
        if (savedInstanceState != null) {
            finish();
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private void initStatusBar() {
        DensityUtils.setFullScreen(this);
        DensityUtils.setStatusBarStyle(this, getWindow(), false);
    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        activityId = intent.getStringExtra("extra_activity_id");
        if(activityId == null){
            activityId = "";
        }
        type = (Type) intent.getSerializableExtra("extra_type");
        feed = (NewFeedBean) intent.getSerializableExtra("extra_feed");
        anchorFeed = (NewFeedBean) intent.getSerializableExtra("extra_anchorfeed");
        feedComment = (CommentReplyBean) intent.getSerializableExtra("extra_feed_comment");
        showCommentList = intent.getBooleanExtra("extra_show_comment_list", false);
        showNetRequestToast = intent.getBooleanExtra("show_net_request_toast", true);
        // Defaults: source page 1 here and a text limit of 140 below, used when the caller
        // supplies no value.
        sourcePage = intent.getIntExtra("source_page", 1);
        fragmentClassName = intent.getStringExtra("fragment_clsname_common");
        sendCommentBean = (NormalCommentHalfScreenFragment.SendCommentBean) intent.getSerializableExtra("extra_send_comment");
        // The listener is taken only if the binder is a HalfScreenListener; otherwise
        // halfScreenListener stays null. Launcher always puts "extra_type", so its intents always
        // carry extras.
        if (intent.getExtras().getBinder("halfscreen_listener") instanceof HalfScreenListener) {
            halfScreenListener = (HalfScreenListener) intent.getExtras().getBinder("halfscreen_listener");
        }
        maxTextLength = intent.getIntExtra("extra_max_text_length", 140);
        // Posting defers panel creation until initData and the rest of the setup have returned.
        handler.post(this::showHalfScreenFragment);
    }

    public final void showHalfScreenFragment() {
        // With a null or unknown class name, Class.forName throws. The exception is caught and
        // printed and no panel is shown, and an instance of some other class is silently ignored.
        if (type == Type.COMMENT_COMMON) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
                if (fragment instanceof NormalCommentHalfScreenFragment) {
                    ((NormalCommentHalfScreenFragment) fragment).attachTo(this, sendCommentBean).setHalfScreenListener(halfScreenListener).setSourcePage(sourcePage).setCommentReply(feedComment).attachToActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == Type.REPOST) {
            // The repost panel gets the anchor feed through setFeed, while the main feed goes to
            // newInstance.
            RepostFragment.newInstance(this, feed).setPanelCallback(halfScreenListener).setFeed(anchorFeed).setSourcePage(sourcePage).showRepostPanel();
        } else if (type == Type.COMMENT_PURE_TEXT || type == Type.COMMENT_FEED) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
                if (fragment instanceof BumpCommentHalfScreenFragment) {
                    ((BumpCommentHalfScreenFragment) fragment).attachTo(this, feed).setHalfScreenListener(halfScreenListener).setCommentReply(feedComment).setAnchorFeed(anchorFeed).setSourcePage(sourcePage).attachToActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener() {
        RxBus.getInstance().register(this);
    }

    @Override
    public void finish() {
        // Every exit reports result code 9001 to a caller that started this activity for a result.
        setResult(9001);
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_alpha_out);
    }

    public static class Launcher {
        public final Context context;
        public final Intent intent;

        public Launcher(Context context, Type type, NewFeedBean feedBean, NewFeedBean anchorFeed) {
            this.context = context;
            this.intent = new Intent(this.context, FeedOperateActivity.class);
            intent.putExtra("extra_type", type);
            intent.putExtra("extra_feed", feedBean);
            if (anchorFeed != null) {
                intent.putExtra("extra_anchorfeed", anchorFeed);
            }
        }

        public Launcher(Context context, Type type, NormalCommentHalfScreenFragment.SendCommentBean sendCommentBean) {
            this.context = context;
            this.intent = new Intent(this.context, FeedOperateActivity.class);
            intent.putExtra("extra_type", type);
            intent.putExtra("extra_send_comment", sendCommentBean);
        }

        /**
         * The listener travels as a binder in a Bundle. A null listener adds nothing, so
         * halfScreenListener stays null in the activity.
         */
        public Launcher withListener(RemoteServiceStub listener) {
            if (listener != null) {
                Bundle bundle = new Bundle();
                bundle.putBinder("halfscreen_listener", listener);
                this.intent.putExtras(bundle);
            }
            return this;
        }

        public Launcher withCommentReply(CommentReplyBean commentReplyBean) {
            if (commentReplyBean != null) {
                this.intent.putExtra("extra_feed_comment", commentReplyBean);
            }
            return this;
        }

        /**
         * @param clsName 由 {@link Class#getName()} 可得
         * @see Class#getName();
         */
        public Launcher withFragmentClassName(String clsName) {
            this.intent.putExtra("fragment_clsname_common", clsName);
            return this;
        }

        //带上点击.
        public Launcher withReportClickPosition(int clickPosition) {
            this.intent.putExtra("report_click_position", clickPosition);
            return this;
        }

        /**
         * 带上来源页面
         */
        public Launcher withSourcePage(int sourcePage) {
            this.intent.putExtra("source_page", sourcePage);
            return this;
        }

        /**
         * 带上发起页面的id
         */
        public Launcher setFromPage(String fromPageId) {
            this.intent.putExtra("extra_from_page_id", fromPageId);
            return this;
        }

        public void launch() {
            // Launching is skipped when there is no context or the context is an activity that is
            // finishing or destroyed.
            if (context == null || context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) ) {
                return;
            }
            context.startActivity(intent);
        }

    }
}
