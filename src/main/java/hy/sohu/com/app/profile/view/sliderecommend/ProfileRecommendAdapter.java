package hy.sohu.com.app.profile.view.sliderecommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.timeline.bean.SlideRecommendBean;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.app.user.c.b_2;
import hy.sohu.com.app.user.model.UserCareRepository;
import hy.sohu.com.comm_lib.b.d;
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener;
import unnamed.Logger2;
import hy.sohu.com.report_module.a.e;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 推荐关注列表适配器
 */
public class ProfileRecommendAdapter extends BasicRecyclerAdapter<SlideRecommendBean>
        implements View.OnClickListener {

    private RecommendItems.HideExpandLayoutListener mHideExpandLayoutListener;
    private HashSet<Integer> mFollowCount = new HashSet<>();
    private OnRecommendUserShowListener mOnRecommondUserShowListener;

    public ProfileRecommendAdapter(Context context, ArrayList<SlideRecommendBean> mList) {
        super(mList, context);
    }


    /**
     * 设置监听器
     */
    private void initListeners(SlideHolder holder, int position) {
        holder.iv_avatar.setTag(R.id.slide_avatar_second, position);
        holder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }

        }));

        holder.iv_avatar_rect.setTag(R.id.slide_avatar_second, position);
        holder.iv_avatar_rect.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }

        }));

        holder.tv_btn.setTag(R.id.care_position, position);
        holder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }

        }));

        holder.content_layout.setTag(R.id.slide_avatar_second, position);
        holder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }

        }));
    }

    private void applyTheme(SlideHolder holder) {
        holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.Blk_1));
        holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
    }


    public void setOnRecommendUserShowListener(OnRecommendUserShowListener onRecommondUserShowListener) {
        mOnRecommondUserShowListener = onRecommondUserShowListener;
    }

    @Override
    protected BasicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_profile_slide_recommend, parent, false);
        return new SlideHolder(view);
    }

    @Override
    protected void bindHolder(BasicHolder holder, int position) {
        SlideRecommendBean slideRecommendBean = mList.get(position);
        SlideHolder slideHolder = (SlideHolder) holder;

        slideHolder.iv_avatar.setVisibility(View.GONE);
        d.g(slideHolder.iv_avatar_rect, slideRecommendBean.avatar);
        slideHolder.tv_name.setText(slideRecommendBean.name);
        slideHolder.tv_desc.setText(slideRecommendBean.reason);
        slideHolder.tv_btn.setText(slideRecommendBean.buttonText);
        initListeners(slideHolder, position);

        //相互关注（粉丝列表）
        if (b_2.b(mList.get(position).bilateral)) {
            slideHolder.tv_btn.setEnabled(false);
            slideHolder.tv_btn.setText("");

        } else if (b_2.d(mList.get(position).bilateral)) {
            //被我关注
            slideHolder.tv_btn.setEnabled(false);
            slideHolder.tv_btn.setText("");
        } else {
            slideHolder.tv_btn.setEnabled(true);
            slideHolder.tv_btn.setText("");
        }

        applyTheme(slideHolder);
        if (mOnRecommondUserShowListener != null) {
            mOnRecommondUserShowListener.onUserShow(slideRecommendBean.infoId);
        }
    }

    public void setmHideExpandLayoutListener(RecommendItems.HideExpandLayoutListener listener) {
        mHideExpandLayoutListener = listener;
    }

    public void setData(ArrayList<SlideRecommendBean> mList) {
        this.mList = mList;
    }

    private static final int TYPE_TO_PROFILE = 2;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case com.sohu.sohuhy.R.id.content_layout:
            case com.sohu.sohuhy.R.id.iv_avatar:
            case R.id.iv_avatar_rect: {
                Integer pos2 = (Integer) v.getTag(R.id.slide_avatar_second);
                if (pos2 == null)
                    return;
                SlideRecommendBean slide_recommend = mList.get(pos2);
                if (slide_recommend != null) {
                    if (slide_recommend.type == TYPE_TO_PROFILE) {
                        ActivityModel.toProfileActivity(mContext, 2, slide_recommend.infoId, slide_recommend.name, slide_recommend.avatar,
                                11, "");
                        break;
                    }
                }
                break;
            }
            case R.id.tv_btn:
                Integer pos3 = (Integer) v.getTag(R.id.care_position);
                v.setTag(R.id.care_time_stamp, System.currentTimeMillis());
                if (pos3 == null)
                    break;

                if (mList.get(pos3).type == 1) {
                    TextUtils.isEmpty(mList.get(pos3).url);
                    return;
                }

                //未关注用户才有关注请求
                if (pos3 != null && mList.get(pos3).bilateral != 1 && mList.get(pos3).bilateral != 2) {
                    UserCareRequest request = new UserCareRequest();
                    request.setFollow_user_id(mList.get(pos3).infoId);
                    UserCareRepository repository = new UserCareRepository();
                    repository.processData(request, new RequestCallback<BaseResponse<RequestCodeBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<RequestCodeBean> response) {
                            if (response.isStatusOk()) {
                                if (b_2.c(mList.get(pos3).bilateral)) {
                                    mList.get(pos3).bilateral = 2;
                                } else {
                                    mList.get(pos3).bilateral = 1;
                                }
                                notifyItemChanged(pos3);
                                updateFollowCount(pos3);
                                if (response.data !=null)
                                reportCare(response.data.getRequestCode() );
                                Logger2.d("chao", "Followed:" + String.valueOf(pos3));
                            } else {
                                if (mContext instanceof FragmentActivity) {
                                    hy.sohu.com.app.relation.b_2.a((FragmentActivity) mContext, response.getStatus(),
                                            response.getMsg(), v, mList.get(pos3).infoId);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String reason) {
                            if (mContext instanceof FragmentActivity) {
                                hy.sohu.com.app.relation.b_2.a((FragmentActivity) mContext, errCode, reason, v, mList.get(pos3).infoId);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (mContext instanceof FragmentActivity) {
                                hy.sohu.com.app.relation.b_2.a((FragmentActivity) mContext, -1, "", v, mList.get(pos3).infoId);
                            }
                        }
                    });
                    Logger2.d("chao", "Follow:" + pos3);
                }
                break;
        }
    }


    private void updateFollowCount(int position) {

        mFollowCount.add(position);
        if (mHideExpandLayoutListener != null) {
            mHideExpandLayoutListener.onHideExpand(mList.size(), mFollowCount.size());
        }
    }

    private void reportCare(String requestCode) {
        /*** [55]:“关注”按钮点击，进行“关注”操作 **/
        e report = new e();
        report.a(new String[]{requestCode});
        report.a(55);
        if (hy.sohu.com.report_module.b_2.a.b() != null) {
            hy.sohu.com.report_module.b_2.a.b().a(report);
        }
        Logger2.d("", "reportCare: beUid = " + requestCode + " position = " + report.a());
    }
}
