/*
 * Helper that a caller creates for an activity, fills through its public fields, and then opens to
 * launch RecommendFollowListActivity. open also watches the calling activity's lifecycle. When
 * that activity is destroyed, it posts a RecommendDestroyEvent carrying the tag on RxBus and stops
 * observing.
 */
package hy.sohu.com.app.relation.recommend_follow.view;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.RecommendDestroyEvent;
import unnamed.RxBus;

/**
 * 推荐关注页工具类（简化调用）
 */
public class RecommendFollowList {
    public FragmentActivity fragment;
    public String tag = "";
    public String keyword = "";
    public int pageType;
    public int pageSize;

    public RecommendFollowList(FragmentActivity fragment) {
        this.fragment = fragment;

    }

    public static RecommendFollowList create(FragmentActivity fragment) {
        return new RecommendFollowList(fragment);
    }

    /**
     * 启动推荐关注页，调用方销毁时发送销毁事件
     */
    public void open() {
        // The tag is the activity's toString taken at open time; it identifies this caller in both
        // the launch and the later destroy event.
        tag = fragment.toString();
        LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Checks against the stored activity so that only its own destroy posts the event;
                // the observer then removes itself, so the event is posted once.
                if (source == getFragment(RecommendFollowList.this) && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getInstance().post(new RecommendDestroyEvent(getTag(RecommendFollowList.this)));
                    getFragment(RecommendFollowList.this).getLifecycle().removeObserver(this);
                }
            }
        };
        fragment.getLifecycle().addObserver(lifecycleObserver);

        // Fields are read as they stand when open runs: keyword goes to withUserIdList, and
        // pageType and pageSize go to the report-source builders.
        RecommendFollowListActivity.intentBuilder(fragment)
                .withActivityId(tag)
                .withUserIdList(keyword)
                .withReportSourcePage(pageType)
                .withReportSourceClick(pageSize)
                .launch();

    }

    public static FragmentActivity getFragment(RecommendFollowList recommendFollowList) {
        return recommendFollowList.fragment;
    }

    public static String getTag(RecommendFollowList recommendFollowList) {
        return recommendFollowList.tag;
    }

}
