/*
 * Lists diary drafts in a ListView adapter backed by mDatas, reusing rows through a ViewHolder
 * stored in each row's tag. Each holder rebinds the title, edit time and top divider for its
 * current position. Row taps go to the owning DiaryDraftFragment with the draft id and position. A
 * delete tap asks for confirmation and then sends the draft-delete request. On a successful
 * response the confirmed draft is removed from mDatas and the list refreshes; if no drafts remain
 * and the context is a DiaryDraftActivity, its onRefreshComplete is called.
 */
package com.sohu.kan.controllers.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.OpStringUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class DiaryDraftAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 before setDatas is called.
     */
    private List<DiaryApiBeans.DiaryListQueryResult.Data> mDatas=new ArrayList<DiaryApiBeans.DiaryListQueryResult.Data>();
    private static final String TAG="DiaryDraftAdapter";
    private DiaryDraftFragment mFragment;

    public DiaryDraftAdapter(Context context,DiaryDraftFragment fragment){
        mContext=context;
        mFragment=fragment;
    }

    /**
     * A null list keeps the current data but still notifies; a non-null list replaces the
     * reference without copying, so the caller's list and the removals made here are shared.
     */
    public void setDatas(List<DiaryApiBeans.DiaryListQueryResult.Data> datas){
        if(datas!=null){
            mDatas=datas;
        }
        notifyDataSetChanged();
    }

    public List<DiaryApiBeans.DiaryListQueryResult.Data> getDatas(){
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a draft is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no row is offered for reuse; a reused row already carries its holder
        // in its tag.
        if(convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_diary_draft,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Rebinding runs on every call, because a recycled holder may last have shown another
        // position.
        viewHolder.updateUI(position);
        return convertView;
    }


    private class ViewHolder{
        private RelativeLayout mRlRoot;
        private TextView mTvTitle;
        private TextView mTvDelete;
        private TextView mTvEditTime;
        private View mTopDivider;

        /**
         * mData and mPosition change on every bind, so the listeners act on the row currently
         * shown.
         */
        private DiaryApiBeans.DiaryListQueryResult.Data mData;
        private View mRootView;
        private int mPosition;
        SelectDialog mSelectDialog;

        public ViewHolder(View view){
            mRootView=view;
            findViews();
            initViews();
            initListeners();
        }

        private void findViews() {
            mRlRoot = (RelativeLayout)mRootView.findViewById(R.id.root_view);
            mTvTitle = (TextView)mRootView.findViewById(R.id.tv_diary_title);
            mTvDelete = (TextView)mRootView.findViewById(R.id.tv_diary_delete);
            mTvEditTime = (TextView)mRootView.findViewById(R.id.tv_diary_edit_time);
            mTopDivider = mRootView.findViewById(R.id.top_divider);
        }

        private void initViews() {
            mTvDelete.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_5",true));
        }

        public void updateUI(int position){
            mData=mDatas.get(position);
            mPosition=position ;
            // An empty title shows a placeholder title instead.
            mTvTitle.setText(OpStringUtils.isEmpty(mData.title)?"无标题日记":mData.title);
            mTvEditTime.setText("编辑于 "+DateUtil.formatDateTimeForEditDiary(mData.timeId));

            // The divider is hidden on the first row only.
            mTopDivider.setVisibility(position==0? View.GONE:View.VISIBLE);
        }

        private void initListeners() {
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirmDialog();
                }
            });

            mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.toDiaryEditActivity(mData.id,mPosition);
                }
            });
        }

        //删除确认弹窗
        private void showDeleteConfirmDialog() {
            // A new dialog is built for each delete tap, and its positive action reads the
            // holder's state at confirm time.
            mSelectDialog = new SelectDialog.Builder(mContext)
                    .setMessage("确认删除该草稿？")
                    .setNegativeBtn("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveBtn("删除",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSelectDialog.dismissNoAnima();
                            // Captures the draft at confirm time, because the holder can be
                            // rebound to another row before the asynchronous response arrives.
                            final DiaryApiBeans.DiaryListQueryResult.Data deleted=mData;
                            DiaryApiRequest.diaryDraftDelete(deleted.id ,new RequestCallBackListener<DiaryApiBeans.DiaryListDelete>() {
                                @Override
                                public void onResponse(DiaryApiBeans.DiaryListDelete responseData, String b) {
                                    try{
                                        // A null or non-OK response leaves the list unchanged and
                                        // logs nothing.
                                        if(responseData!=null&&responseData.isStatusOk()){
                                            LogUtils.d(TAG,"delete draft success");
                                            // Removes the draft that was confirmed for deletion,
                                            // not the row this holder shows now.
                                            mDatas.remove(deleted);
                                            notifyDataSetChanged();
                                            // The empty-list callback depends on the adapter's
                                            // context being the activity itself, not another
                                            // Context.
                                            if(mDatas.size()==0&&mContext!=null&&mContext instanceof DiaryDraftActivity){
                                                ((DiaryDraftActivity)mContext).onRefreshComplete();
                                            }
                                        }

                                    }catch (Exception e){
                                        // Exceptions thrown while updating the list are only
                                        // logged.
                                        LogUtils.d(TAG,"delete draft failed");
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception err) {
                                    // Request failures are only logged, and the draft stays in the
                                    // list.
                                    LogUtils.d(TAG,"delete draft failed");
                                }
                            });
                        }
                    }).onCreate();

            mSelectDialog.show();
        }
    }

}
