/*
 * Holds the badge screen's network state: detail, list and wear/unwear results are each published
 * into their own MutableLiveData, which the UI reads through the getters. Each load method builds
 * a request bean, passes it with the shared config params and wrapped body to the badge API, and
 * lets LiveDataRequest deliver the response into the matching LiveData. groupBadgesByTopic works
 * in memory and mutates the badge beans. It flattens the topic, group and badge tree into rows of
 * at most three badges, marks where each topic starts and ends, and flags the first locked badge
 * of each group, giving the shape BadgeListViewHolder binds.
 */
package hy.sohu.com.app.badge.model;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.badge.bean.BadgeBean;
import hy.sohu.com.app.badge.bean.BadgeDetailBean;
import hy.sohu.com.app.badge.bean.BadgeDetailRequest;
import hy.sohu.com.app.badge.bean.BadgeListBean;
import hy.sohu.com.app.badge.bean.BadgeListGroupBean;
import hy.sohu.com.app.badge.bean.BadgeListRequest;
import hy.sohu.com.app.badge.bean.BadgeListRespBean;
import hy.sohu.com.app.badge.bean.BadgeListShowBean;
import hy.sohu.com.app.badge.bean.BadgeOperationRequest;
import hy.sohu.com.app.badge.bean.BadgePopRequest;
import unnamed.LiveDataRequest;

/**
 * @Description: 勋章模块ViewModel
 */
public final class BadgeViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<BadgeDetailBean>> detailLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<BadgeListRespBean>> listLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<Object>> operateLiveData;

    /**
     * The LiveData objects exist from construction, so observers can attach before any request is
     * sent.
     */
    public BadgeViewModel() {
        this.detailLiveData = new MutableLiveData();
        this.operateLiveData = new MutableLiveData();
        this.listLiveData = new MutableLiveData();
    }

    public final void loadBadgeDetail(@NotNull String badgeGroupId, @NotNull String userId) {
        BadgeDetailRequest request = new BadgeDetailRequest();
        request.setBadge_id(badgeGroupId);
        request.setUser_id(userId);
        ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getBadgeApi().getBadgeDetail(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(request)))).into(this.detailLiveData);
    }

    public final void loadBadgeList(@NotNull String userId) {
        BadgeListRequest request = new BadgeListRequest();
        request.setUser_id(userId);
        ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getBadgeApi().getBadgeList(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(request)))).into(this.listLiveData);
    }

    /**
     * true sends operate type "1" and false sends "2"; the same string is passed to withTag, so a
     * result in operateLiveData can be matched to the operation that produced it.
     */
    public final void operateBadge(@NotNull String badgeId, boolean wornOrUnworn) {
        BadgeOperationRequest operateRequest = new BadgeOperationRequest();
        operateRequest.setBadge_id(badgeId);
        operateRequest.setOperate_type(wornOrUnworn ? "1" : "2");
        ((LiveDataRequest) ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getBadgeApi().operateBadge(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(operateRequest)))).withTag(operateRequest.getOperate_type())).into(this.operateLiveData);
    }

    /**
     * 构建勋章列表
     */
    @Nullable
    public final List<BadgeListShowBean> groupBadgesByTopic(@Nullable List<BadgeListBean> list, @Nullable String userId) {
        // Returns null, not an empty list, when the input is null or empty; a topic with no groups
        // or no badges adds no rows.
        if (list != null && !list.isEmpty()) {
            List groups = new ArrayList();
            int topicCount = list.size();
            for (int topicIndex = 0; topicIndex < topicCount; ++topicIndex) {
                Object item = list.get(topicIndex);
                boolean isTopicStart = false;
                // dataList spans all groups of one topic, so a row can mix badges from two groups;
                // it is replaced only when it fills to three or when the topic is flushed.
                List<BadgeBean> dataList = new ArrayList<>();
                BadgeListBean topic = (BadgeListBean) item;
                List<BadgeListGroupBean> groupList = topic.getGroups();
                if (groupList != null) {
                    int groupCount = groupList.size();

                    for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                        BadgeListGroupBean group = groupList.get(groupIndex);
                        List<BadgeBean> successorList = group.getBadges();
                        if (successorList != null) {
                            int badgeCount = successorList.size();
                            // Reset per group: only the first locked badge in each group is marked
                            // and given the group's score, with 0 used when the score is null.
                            int hasSetScore = 0;   // 表示分数有没有被set

                            for (int badgeIndex = 0; badgeIndex < badgeCount; ++badgeIndex) {
                                BadgeBean badge = successorList.get(badgeIndex);
                                // For badges [unlocked, unlocked, locked, locked], the third gets
                                // firstUnLock true and the group score, and the fourth gets false.
                                // If the group's very first badge is locked, it still gets the
                                // score but firstUnLock stays false.
                                if (!badge.getUnlock() && hasSetScore == 0) {
                                    if (badgeIndex == 0) {
                                        badge.setFirstUnLock(false);
                                    } else {
                                        badge.setFirstUnLock(true);
                                    }
                                    badge.setScore(group.getScore() != null ? group.getScore() : 0);
                                    hasSetScore = 1;
                                } else {
                                    badge.setFirstUnLock(false);
                                }
                                badge.setUserId(userId);
                                dataList.add(badge);
                                // A row is emitted every three badges, and only the topic's first
                                // emitted row gets topicStart because the flag flips afterwards.
                                // For example, seven badges in one topic give rows of 3, 3 and 1,
                                // with topicStart on the first.
                                if (dataList.size() == 3) {
                                    BadgeListShowBean badgeListItem = new BadgeListShowBean();
                                    if (!isTopicStart) {
                                        isTopicStart = true;
                                        badgeListItem.setTopicStart(isTopicStart);
                                    }
                                    badgeListItem.setTopicName(topic.getTopicName());
                                    badgeListItem.setTopicId(topic.getTopicId());
                                    badgeListItem.getDataList().addAll((Collection) dataList);
                                    groups.add(badgeListItem);
                                    dataList = new ArrayList<>();
                                }
                            }
                        }
                    }
                }

                // Flushes the leftover one or two badges as a final short row, which becomes the
                // topic start if the topic had fewer than three badges.
                if (dataList.size() > 0) {
                    BadgeListShowBean badgeListItem = new BadgeListShowBean();
                    if (!isTopicStart) {
                        isTopicStart = true;
                        badgeListItem.setTopicStart(isTopicStart);
                    }

                    badgeListItem.setTopicName(topic.getTopicName());
                    badgeListItem.setTopicId(topic.getTopicId());
                    ((Collection) badgeListItem.getDataList()).addAll((Collection) dataList);
                    groups.add(badgeListItem);
                    dataList = new ArrayList<>();
                }

                // Marks the last row so far as the topic end. If this topic produced no rows, the
                // mark lands again on the previous topic's last row, which already carries it.
                if (groups.size() > 0) {
                    ((BadgeListShowBean) groups.get(groups.size() - 1)).setTopicEnd(true);
                }
            }

            return groups;
        } else {
            return null;
        }
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BadgeDetailBean>> getDetailLiveData() {
        return detailLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BadgeListRespBean>> getListLiveData() {
        return listLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getOperateLiveData() {
        return operateLiveData;
    }

    /**
     * Tells the server that the unlock pop-up of these badges (ids joined by ",") was shown.
     */
    public final void popBadges(@NotNull String badgeIds) {
        BadgePopRequest request = new BadgePopRequest();
        request.setBadge_ids(badgeIds);
        // The empty subscriber discards the response; unlike the other calls, nothing is published
        // to a LiveData.
        new LiveDataRequest<BaseResponse<Object>>().request(ApiServiceLocator.getBadgeApi().popBadges(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(request))).subscribe(response -> { });
    }

}
