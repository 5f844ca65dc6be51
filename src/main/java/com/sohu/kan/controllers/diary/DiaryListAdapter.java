/*
 * Binds diary list items to item_diary_list rows. Tapping a row opens the draft through the owning
 * DiaryListFragment, and a long press shows a one-item popup offering delete. The adapter records
 * touch-down screen coordinates so the popup appears where the finger went down. Deleting asks for
 * confirmation and then calls diaryDraftDelete. A logged-in reply removes the item from mDatas,
 * while a not-logged-in reply posts ShowLoginEvent instead. The list given to setDatas is kept by
 * reference, so removals here also change the caller's list.
 */
package com.sohu.kan.controllers.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.event.ShowLoginEvent;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class DiaryListAdapter extends BaseAdapter {

    private static final String TAG = "DiaryListAdapter";

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setDatas is called.
     */
    private List<DiaryApiBeans.DiaryListQueryResult.Data> mDatas = new ArrayList<>();

    /**
     * Reassigned on every getView call, so it always holds the holder of the row bound most
     * recently; the long-press listener calls through it.
     */
    public ViewHolder viewHolder;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on any row, shared by all rows and read when
     * a long press positions the popup.
     */
    private float mTouchRawX;
    private float mTouchRawY;

    private DiaryListFragment mFragment;

    public DiaryListAdapter(Context context, DiaryListFragment fragment) {
        this.mContext = context;
        mFragment = fragment;
    }

    /**
     * A null list is ignored but still triggers a redraw; a non-null list is stored as-is, not
     * copied.
     */
    public void setDatas(List<DiaryApiBeans.DiaryListQueryResult.Data> datas) {
        if (datas != null) {
            mDatas = datas;
        }
        notifyDataSetChanged();
    }

    public List<DiaryApiBeans.DiaryListQueryResult.Data> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row reuses the holder stored in its tag, so views are looked up and listeners
        // attached only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diary_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Returning false lets click and long click still fire; the listener only records where
        // the touch began, before any long click reads it.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mTouchRawX = event.getRawX();
                        mTouchRawY = event.getRawY();
                        break;
                }
                return false;
            }
        });

        viewHolder.updateUI(position);
        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout mRlRoot;
        private TextView mTvDate, mTvTitle, mTvContent;

        private DiaryApiBeans.DiaryListQueryResult.Data mData;
        private int mPosition;
        private ListTextPopupWindow popupWindow;
        SelectDialog mSelectDialog;

        private View mRootView;

        public ViewHolder(View view) {
            mRootView = view;
            findViews();
            initListeners();
        }

        private void findViews() {
            mRlRoot = (RelativeLayout) mRootView.findViewById(R.id.root_view);
            mTvDate = (TextView) mRootView.findViewById(R.id.tv_diary_date);
            mTvTitle = (TextView) mRootView.findViewById(R.id.tv_diary_title);
            mTvContent = (TextView) mRootView.findViewById(R.id.tv_diary_content);
        }

        public void updateUI(int position) {
            // The holder keeps the item and position so the listeners, attached once in the
            // constructor, act on whichever item is currently bound.
            mData = mDatas.get(position);
            mPosition = position;
            // An empty title shows the placeholder text, and empty segments hide the content view
            // entirely instead of leaving it blank.
            mTvTitle.setText(TextUtils.isEmpty(mData.title) ? "[无标题]" : mData.title);
            mTvDate.setText(DateUtil.formatDateTimeForDiary(mData.timeId));
            if (TextUtils.isEmpty(mData.segments)) {
                ViewUtils.dismiss(mTvContent);
            } else {
                ViewUtils.show(mTvContent);
                mTvContent.setText(mData.segments);
            }
        }

        private void initListeners() {
            mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the draft id to the fragment, which fetches the full draft, plus the
                    // bound position, which it uses if the draft turns out deleted.
                    mFragment.toDiaryEditActivity(mData.id, mPosition);
                }
            });

            mRlRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    viewHolder.showPopupwindow(v, mTouchRawX, mTouchRawY, mData.id);
                    return true;
                }
            });
        }

        /**
         * The null checks allow this to be called before either the popup or the dialog has ever
         * been created.
         */
        public void dissmissPopwindow() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (mSelectDialog != null) {
                mSelectDialog.dismiss();
            }
        }

        public void showPopupwindow(View v, float x, float y, final String diaryId) {
            // A new popup is built on each long press, replacing the reference to the previous
            // one.
            popupWindow = ListTextPopupWindow.newInstance(mContext);
            popupWindow.addTextItem("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is closed before the confirmation dialog opens, so both
                            // are never visible together.
                            popupWindow.dismiss();
                            showDeleteConfirmDialog(diaryId);
                        }
                    }, true, false);
            popupWindow.show(v, x, y);
        }

        /**
         * 显示删除日记的提示Dialog
         *
         * @param diaryId  日记ID
         */

        private void showDeleteConfirmDialog(final String diaryId) {

            // On success the diary is removed by its id, so a shifted list still loses the right
            // item.
            mSelectDialog = new SelectDialog.Builder(mContext)
                    .setMessage("删除日记后不可恢复，确认删除吗？")
                    .setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveBtn("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes first. When offline, only a network toast is shown
                            // and no request is sent.
                            mSelectDialog.dismissNoAnima();
                            if (NetworkUtils.isConnect(mContext)) {
                                DiaryApiRequest.diaryDraftDelete(diaryId, new RequestCallBackListener<DiaryApiBeans.DiaryListDelete>() {
                                    @Override
                                    public void onResponse(DiaryApiBeans.DiaryListDelete response, String contentType) {
                                        try {
                                            if ((response != null) && response.isStatusOk() && null != response.data) {
                                                // Any login value other than 1 leaves the list
                                                // untouched and posts an event carrying loginTimeId
                                                // and dev.
                                                if (response.data.login != 1) {
                                                    // 不是登陆状态，展示二次登陆浮层
                                                    EventHelper2.getDefault().post(new ShowLoginEvent(response.data.loginTimeId, response.data.dev));
                                                } else {
                                                    for (int i = 0; i < mDatas.size(); i++) {
                                                        if (TextUtils.equals(mDatas.get(i).id, diaryId)) {
                                                            mDatas.remove(i);
                                                            break;
                                                        }
                                                    }
                                                    notifyDataSetChanged();
                                                    // After the last item is deleted, a hosting
                                                    // DiaryDraftActivity gets onRefreshComplete; any
                                                    // other context gets nothing.
                                                    if (mDatas.size() == 0 && mContext != null && mContext instanceof DiaryDraftActivity) {
                                                        ((DiaryDraftActivity) mContext).onRefreshComplete();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Failures are only logged: the list stays unchanged
                                            // and the user sees no message.
                                            LogUtils.d(TAG, "delete draft failed");
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception error) {
                                        LogUtils.d(TAG, "delete draft failed");
                                    }
                                });
                            } else {
                                ToastModel.showNetworkError(mContext);
                            }
                        }
                    })
                    .onCreate();
            mSelectDialog.show();
        }
    }
}
