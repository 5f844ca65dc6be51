/*
 * Custom RelativeLayout that shows a horizontally scrolling list of avatar-and-name entries with a
 * divider, where tapping an entry opens its room through the adapter. Each constructor inflates
 * the layout into this view, finds the list and divider, configures the list with its adapter and
 * applies the theme. Only the one-argument constructor also fills twelve fixed entries first. The
 * adapter is built on the same mList object that updateUI later refills. Data therefore reaches
 * the list by editing that shared list and calling notifyDataSetChanged.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.FlingRecycleView;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;

import java.util.ArrayList;

/**
 *
 * 参加的群 +直播间
 */

public class TimelineGroupAndLiveView extends RelativeLayout{

    private TimelineGroupAndLiveAdapter mAdapter;
    private View mDivider;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private FlingRecycleView mRecyclerView;
    private ScrollLinearLayoutManager llm;
    private View mRootView;
    Context mContext;

    private ArrayList<Bean> mList = new ArrayList<>();
    public TimelineGroupAndLiveView(Context context) {
        super(context);
        this.mContext = context;
        inflateView();
        findViews();
        // initData must run before initEvent, because it replaces mList, and the adapter keeps
        // whichever list object exists when it is created.
        initData();
        initEvent();
        applyTheme();
    }

    public TimelineGroupAndLiveView(Context context,
                                    @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateView();
        findViews();
        initEvent();
        applyTheme();
    }

    public TimelineGroupAndLiveView(Context context,
                                    @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflateView();
        findViews();
        initEvent();
        applyTheme();
    }

    /**
     * 渲染显示布局
     */
    private void inflateView() {
        // With a non-null root, inflate attaches the layout's views to this view and returns this
        // view itself, so mRootView is this layout.
        mRootView = LayoutInflater.from(getContext()).inflate(
                R.layout.timeline_group_and_live_layout, this);
    }

    /**
     * 给成员变量set值
     */
    private void findViews() {
        mRecyclerView = (FlingRecycleView)mRootView.findViewById(R.id.rv);
        mDivider =  mRootView.findViewById(R.id.group_and_live_divider);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // The list scrolls sideways. Its listener adds nothing beyond the base class and is
        // wrapped in AlignScrollListener with llm before being added.
        llm = new ScrollLinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));
        // The adapter shares mList by reference, which is why updateUI edits that list in place
        // instead of replacing it.
        mAdapter = new TimelineGroupAndLiveAdapter(mList,mContext);
        mRecyclerView.setAdapter(mAdapter);
    }
    private void initData(){
        // Builds a new list of twelve entries, each with a name, an avatar URL and the room id
        // 1234.
        mList = new ArrayList<>();
        mList.add(new Bean("测试用户01","https://img.example/avatar/01.jpg","1234"));
        mList.add(new Bean("测试用户02","http://img.example/avatar/02.gif","1234"));
        mList.add(new Bean("测试用户03","http://img.example/avatar/03.jpg","1234"));
        mList.add(new Bean("测试用户04","http://img.example/avatar/04.jpg","1234"));
        mList.add(new Bean("测试用户05","http://img.example/avatar/05","1234"));
        mList.add(new Bean("测试用户06","http://img.example/avatar/06","1234"));
        mList.add(new Bean("测试用户07","http://img.example/avatar/07","1234"));
        mList.add(new Bean("测试用户08","http://img.example/avatar/08","1234"));
        mList.add(new Bean("测试用户09","http://img.example/avatar/09","1234"));
        mList.add(new Bean("测试用户10","http://img.example/avatar/10.png","1234"));
        mList.add(new Bean("测试用户11","http://img.example/avatar/11.png","1234"));
        mList.add(new Bean("测试用户12","http://img.example/avatar/12.png","1234"));

    }
    /**
     * 刷新皮肤
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(mRootView, R.color.bg_3_light, R.color.bg_3_night);
        ThemeUtility.setColorBackground(mDivider, R.color.Blk_12, R.color.Blk_12_night);
    }

    public void updateUI(ArrayList<Bean> bean){

        // Copies into the shared list only when a different list is passed, because clearing the
        // very list being copied would empty it first. For example, passing mList itself skips the
        // copy but still refreshes. The incoming list must not be null.
        if (bean != mList) {
            mList.clear();
            mList.addAll(bean);
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * One list entry. userName is displayed and passed to the room screen, avatar is the image
     * address, and roomId identifies the room to open. The fields are package-private so the
     * adapter can read them.
     */
    public static class Bean{
        String userName;
        String avatar;
        String roomId;

        Bean(String userName,String avatar,String roomId){
            this.userName = userName;
            this.avatar = avatar;
            this.roomId = roomId;
        }
    }
}
