/*
 * Shows one of four per-user privacy lists, chosen by privacyType (3, 4, 8 or 9), and lets the
 * user take entries off it. requestList sends a paged request with lastTimeId as the cursor. The
 * view model's list LiveData feeds handleListResponse, which replaces or appends adapter rows
 * depending on isRefresh, decides whether more pages exist and moves the cursor to the last row's
 * timeId. Tapping a row asks for confirmation, then setPrivacy sends a SetPrivacyRequest whose
 * result reaches handleSetPrivacyResponse, which deletes a row. privacyType also picks the title,
 * footer, empty-page text, dialog message and request field.
 */
package hy.sohu.com.app.home.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.PrivacySettingRequest;
import hy.sohu.com.app.home.bean.PrivacyUserBean;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.HySettingItemDes;

import java.util.ArrayList;

import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter;
import unnamed.IconBitmapFactory;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.home.view.adapter.PrivacyUserAdapter;
import unnamed.PrivacyUserListener;
import unnamed.PrivacyUserViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 黑名单相关页面。包括：不看ta的动态，不让ta评论我的动态，不接收ta的@消息
 */

public class PrivacyUserListActivity extends BaseActivity {

    /**
     * Selects the list shown; only 3, 4, 8 and 9 are handled, and any other value leaves the
     * title, footer, dialog message and list contents unset.
     */
    public int privacyType;
    /**
     * Assigned only when the footer factory builds its view, so updateFooterText must not run
     * before that.
     */
    public TextView footerText;
    public PrivacyUserViewModel viewModel;
    public PrivacyUserAdapter adapter = null;
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public HyBlankPage blankPage;
    /**
     * Every list request asks for all four types at once; handleListResponse reads only the list
     * that matches privacyType.
     */
    public final String privacyTypes = "3,4,8,9";
    /**
     * True for pull-to-refresh or retry, false for load-more; it must be set before each
     * requestList because handleListResponse uses it to choose between replacing and appending
     * rows.
     */
    public boolean isRefresh = true;
    /**
     * Paging cursor: a refresh resets it to the current time plus 1, and each successful response
     * moves it to the last row's timeId, so if that row has timeId 500 the next load-more sends
     * time_id 500.
     */
    public long lastTimeId = System.currentTimeMillis() + 1;
    /**
     * initData hands this list to the adapter, so the list starts out holding whatever this list
     * holds until the first response arrives.
     */
    public ArrayList pendingItems = new ArrayList();

    @Override
    public void findViewsGenerateByTool() {
        super.findViewsGenerateByTool();
        navigation = findViewById(R.id.hy_navigation);
        recyclerView = findViewById(R.id.rv_privacy_user);
        blankPage = findViewById(R.id.hy_blank);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_privacy_user;
    }

    @Override
    public int getReportPageEnumId() {
        return 136;
    }

    @Override
    public void initData() {
        // Uses viewModel and adapter, which are created in initView, so initView has to run before
        // this.
        requestList();
        adapter.setData(pendingItems);
    }

    @Override
    public void initView() {
        // Created here so that setListener can observe its LiveData and requestList can use it.
        viewModel = new ViewModelProvider(this).get(PrivacyUserViewModel.class);
        LauncherService.bind(this);
        initNavigation();
        blankPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry counts as a refresh, so the cursor is reset and the response replaces
                // the rows instead of appending to them.
                isRefresh = true;
                requestList();
            }
        });
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0, the same number as the page size that
        // handleListResponse checks.
        pool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(pool);
        adapter = new PrivacyUserAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setFooterViewFactory(new HeaderAndFooterAdapter.ViewFactory<View>() {
            @Override
            public View createView(View parent) {
                // Captures the footer's text view before filling it, because updateFooterText
                // writes through footerText.
                HySettingItemDes des = new HySettingItemDes(mContext);
                footerText = des.getTvGroupName();
                updateFooterText();
                return des;
            }
        });
        recyclerView.setBottomViewColor(getResources().getColor(R.color.Blk_10));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        adapter.setOnClickListener(new PrivacyUserListener() {
            @Override
            public void onUserClick(View view, final PrivacyUserBean.UserBean user, final int position) {
                // The message depends on privacyType and is empty for any other value; setPrivacy
                // runs only on the positive button, with the tapped row's position.
                DialogHelper2.showTwoButtonDialog(PrivacyUserListActivity.this,
                        privacyType == 3 ? "确定恢复查看此用户动态吗？" :
                                (privacyType == 4 ? "确定允许此用户评论您的动态吗？" :
                                        (privacyType == 8 ? "确定恢复接收Ta的@消息吗？" :
                                                (privacyType == 9 ? "确定从黑名单中移除此用户吗？" : ""))),
                        getString(R.string.cancel), getString(R.string.ok), new BaseDialogFragment.DialogListener() {
                            @Override
                            public void onPositiveClick(BaseDialogFragment dialog) {
                                dialog.dismiss();
                                setPrivacy(user, position);
                            }

                            @Override
                            public void onNegativeClick(BaseDialogFragment dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                requestList();
            }

            @Override
            public void onLoadMore(int startIndex) {
                // Keeping lastTimeId unchanged here means the request continues from the last row
                // received.
                isRefresh = false;
                requestList();
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // Both observers handle responses with the current isRefresh value, which is the one set
        // by the latest refresh or load-more.
        viewModel.getPrivacyListLiveData().observe(this, baseResponseResponse -> {
            handleListResponse(baseResponseResponse);
        });
        viewModel.getSetPrivacyLiveData().observe(this, baseResponseResponse -> {
            handleSetPrivacyResponse(baseResponseResponse);
        });
    }

    private void requestList() {
        // A load-more keeps the cursor from the previous response; only a refresh starts again
        // from now.
        if (isRefresh) {
            lastTimeId = System.currentTimeMillis() + 1;
        }
        PrivacySettingRequest request = new PrivacySettingRequest();
        request.setPrivacy_types(privacyTypes);
        request.setTime_id(lastTimeId);
        viewModel.requestPrivacyList(request);
    }

    private void updateFooterText() {
        if (privacyType == 3) {
            footerText.setText(R.string.home_privacy_footer_dynamic);
            footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (privacyType == 4) {
            footerText.setText(R.string.home_privacy_footer_comment);
            footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (privacyType == 8) {
            footerText.setText(R.string.home_privacy_footer_at);
            footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (privacyType == 9) {
            footerText.setText(R.string.home_privacy_footer_black);
            footerText.setGravity(Gravity.LEFT);
        }
    }

    private void initNavigation() {
        if (privacyType == 3) {
            navigation.setTitle("不看Ta的动态");
        } else if (privacyType == 4) {
            navigation.setTitle("不让Ta评论我的动态");
        } else if (privacyType == 8) {
            navigation.setTitle("不接收Ta的@消息");
        } else if (privacyType == 9) {
            navigation.setTitle("黑名单");
            // Only the blacklist page gets the add icon; it opens a user picker, and the users
            // picked there are appended through UnfollowedListCallback.
            navigation.setImageRight1Visibility(View.VISIBLE);
            navigation.setImageRight1Bitmap(IconBitmapFactory.getIconBitmap(R.string.ic_tianjia_1,
                    23,
                    R.color.Blk_4));
            navigation.setImageRight1ClickListener(new UnfollowedListClickListener(this));
        }
        navigation.setDefaultGoBackClickListener(this);
        navigation.hideDivider();
    }

    /**
     * 处理列表数据返回
     */
    private void handleListResponse(BaseResponse<PrivacyUserBean> response) {
        // Treated as success only when the status is OK and data is present; anything else goes to
        // the error branch.
        if (response.isStatusOk() && response.data != null) {
            // The refresh or load-more state is ended first in both branches, so the indicator
            // stops whatever the outcome.
            if (isRefresh) {
                recyclerView.refreshFinish();
            } else {
                recyclerView.resetState();
            }

            if (privacyType == 3) {
                if (isRefresh) {
                    adapter.setData(response.data.unSeeUserList);
                } else {
                    adapter.addData(response.data.unSeeUserList);
                }
                // A page shorter than 20 always ends paging; a full page ends it only when the
                // has-more flag is 0. For example, 15 rows give no more, 20 rows with flag 0 give
                // no more, and 20 rows with flag 1 allow another load.
                if (response.data.unSeeUserList.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    if (response.data.unSeeHasMore == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
            } else if (privacyType == 4) {
                if (isRefresh) {
                    adapter.setData(response.data.unCommList);
                } else {
                    adapter.addData(response.data.unCommList);
                }
                if (response.data.unCommList.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    if (response.data.unCommHasMore == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
            } else if (privacyType == 8) {
                if (isRefresh) {
                    adapter.setData(response.data.unRcvAtList);
                } else {
                    adapter.addData(response.data.unRcvAtList);
                }
                if (response.data.unRcvAtList.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    if (response.data.unRcvAtHasMore == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
            } else if (privacyType == 9) {
                if (isRefresh) {
                    adapter.setData(response.data.bListUserList);
                } else {
                    adapter.addData(response.data.bListUserList);
                }
                if (response.data.bListUserList.size() < 20) {
                    recyclerView.setNoMore(true);
                } else {
                    if (response.data.bListhasMore == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
            }
            // Checked after the adapter update, so a refresh that returns no rows shows the empty
            // page, while -3 is set whenever rows exist.
            if (adapter.getDatas().size() == 0) {
                showEmptyPage();
            } else {
                blankPage.setStatus(-3);
            }
            // The cursor moves only when rows exist; with an empty list lastTimeId keeps its
            // previous value.
            if (adapter.getDatas().size() > 0) {
                PrivacyUserBean.UserBean user = adapter.getItem(adapter.getItemCount() - 1);
                lastTimeId = user.timeId;
            }
        } else {
            if (isRefresh) {
                recyclerView.refreshFinish();
            } else {
                recyclerView.resetState();
            }
            // The error page is shown only for a failed refresh with nothing on screen; a failed
            // load-more keeps the existing rows.
            if (isRefresh && adapter.getDatas().size() == 0) {
                blankPage.setStatus(-1);
            }
        }
    }

    /**
     * 处理设置隐私相关返回
     */
    private void handleSetPrivacyResponse(BaseResponse<String> response) {
        // The row to remove comes from response.data, not from the tapped position; empty or
        // non-numeric data leaves the list unchanged.
        if (response.isSuccessful && !TextUtils.isEmpty(response.data)) {
            try {
                int position = Integer.parseInt(response.data);
                // Removes the row at the parsed position; if that leaves the list empty, the empty
                // page replaces it.
                adapter.removeDataInternal(position, true);//adapter里删除数据
                if (adapter.getDatas().size() == 0) {
                    showEmptyPage();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showEmptyPage() {
        blankPage.setEmptyImage(R.drawable.img_heimingdan);
        if (privacyType == 3) {
            blankPage.setEmptyTitleText("不想看ta的动态，就把ta放进这里！");
        } else if (privacyType == 4) {
            blankPage.setEmptyTitleText("添加后，Ta不能评论您的动态");
        } else if (privacyType == 8) {
            blankPage.setEmptyTitleText("添加后，您将不会收到Ta@您的消息提醒");
        } else if (privacyType == 9) {
            blankPage.setEmptyTitleText("不想看见ta, 就把ta关进这里! ta的一切从此与你无瓜~");
        }

        // The status is set after the image and title, so the empty page comes up with the text
        // that matches privacyType.
        blankPage.setStatus(-2);
    }

    public final void setPrivacy(PrivacyUserBean.UserBean user, int position) {
        SetPrivacyRequest request = new SetPrivacyRequest();
        // op_type is always 0, and only the field for the current privacyType carries the user's
        // id, so each request touches one setting.
        request.op_type = 0;
        if (privacyType == 3) {
            request.un_see = user.userId;
        } else if (privacyType == 4) {
            request.un_comm = user.userId;
        } else if (privacyType == 8) {
            request.un_rcv_at = user.userId;
        } else if (privacyType == 9) {
            request.b_list = user.userId;
        }
        // The user id and row position are passed along with the request to the view model.
        viewModel.setPrivacy(user.userId, position, request);
    }
}
