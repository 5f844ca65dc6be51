package hy.sohu.com.app.profile.view.sliderecommend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profile.bean.ProfileRecommendBean;
import hy.sohu.com.app.timeline.bean.SlideRecommendBean;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import unnamed.CollectionUtils2;

import java.util.ArrayList;

public class RecommendItems extends LinearLayout {


    protected ArrayList<SlideRecommendBean> mList;
    protected Context mContext;
    protected int position;
    protected View layout;
    protected RecyclerView mRecyclerView;
    protected ProfileRecommendAdapter mAdapter;
    public ProfileRecommendBean recommendBean;
    /**
     * 使元素继续左移的监听器
     */
    protected MoveItemListener moveItemListener = new MoveItemListener() {
        @Override
        public void onMoveToNext(int position, final long time) {
            //最多10个
            if (mAdapter == null || mList == null || position + 1 >= mAdapter.getItemCount() || !shouldMove(position, time))
                return;
            //延迟200ms后滚动

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int offset = mRecyclerView.getChildAt(1).getLeft();
                        mRecyclerView.smoothScrollBy(offset, 0);
                    } catch (Exception e) {

                    }

                }
            }, 200);


        }

    };

    private TextView tvReason;
    private HideExpandLayoutListener mHideExpandLayoutListener;
    private OnRecommendUserShowListener mOnRecommondUserShowListener;

    public void setOnRecommendUserShowListener(OnRecommendUserShowListener onRecommondUserShowListener) {
        mOnRecommondUserShowListener = onRecommondUserShowListener;
    }

    public RecommendItems(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        layout = View.inflate(context, R.layout.profile_sliderecommend, this);
        initUI();
    }

    public RecommendItems(Context context) {
        this(context, null);
    }

    public RecommendItems(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initUI() {
        mRecyclerView = findView(R.id.rv);
        tvReason = findView(R.id.tv_reason);
        HyLinearLayoutManager HyLinearLayoutManager = new HyLinearLayoutManager(mContext);
        HyLinearLayoutManager.setOrientation(HyLinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(HyLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        disableDefaultItemAnimation();
    }

    void disableDefaultItemAnimation() {
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
    }


    public <T> T findView(int res) {
        return (T) layout.findViewById(res);
    }

    public View getLayout() {
        return layout;
    }

    public int getSize() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public void setmHideExpandLayoutListener(HideExpandLayoutListener hideExpandLayoutListener) {
        mHideExpandLayoutListener = hideExpandLayoutListener;
    }

    /**
     * 更新UI
     */
    public void updateUI(ProfileRecommendBean bean, int position) {
        this.position = position;
        this.recommendBean = bean;
        if (bean == null) return;
        if (!TextUtils.isEmpty(bean.title)) {
            tvReason.setText(bean.title);
        } else {
            tvReason.setText("");
        }

        if (!CollectionUtils2.isEmpty(bean.tplShowList_20)) {
            updateListUI();
        }

    }

    private void updateListUI() {
        if (recommendBean.tplShowList_20.size() > 10) {
            mList = new ArrayList<>();
            int i = 0;
            while (i < 10) {
                mList.add(recommendBean.tplShowList_20.get(i));
                i++;
            }
        } else {
            mList = recommendBean.tplShowList_20;
        }
        if (mAdapter == null) {
            mAdapter = new ProfileRecommendAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setmHideExpandLayoutListener(mHideExpandLayoutListener);
            mAdapter.setOnRecommendUserShowListener(mOnRecommondUserShowListener);
        } else {
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置list位置
     */
    public void resetListPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 判断是否应该移动item的条件
     *
     * @param position 点击的位置
     * @param time     按钮的tag
     */
    private boolean shouldMove(int position, long time) {
        if (mAdapter != null && mRecyclerView != null) {
            int firstVisibleItemPosition = -1;
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mRecyclerView.getChildAt(i);
                View btnView = view.findViewById(R.id.tv_btn);
                long lastTimestamp = 0;
                if (btnView.getTag(R.id.care_time_stamp) != null) {
                    lastTimestamp = (long) btnView.getTag(R.id.care_time_stamp);
                }
                if (lastTimestamp == time) {
                    firstVisibleItemPosition = i;
                    break;
                }
            }
            if (firstVisibleItemPosition == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 移动item的接口
     */
    public interface MoveItemListener {
        void onMoveToNext(int position, long time);
    }

    /**
     * 展开/隐藏 推荐关注 View 的监听器
     */
    public interface HideExpandLayoutListener {
        void onHideExpand(int itemCount, int numOfCareItemsOnItems);
    }


    public ArrayList<SlideRecommendBean> getmList() {
        return mList;
    }
}
