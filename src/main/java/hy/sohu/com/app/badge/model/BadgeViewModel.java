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
import unnamed.Badge;
import unnamed.BadgeDetail;
import unnamed.BadgeDetailRequest;
import unnamed.BadgeGroup;
import unnamed.BadgeListItem;
import unnamed.BadgeTopic;
import unnamed.LiveDataRequest;
import unnamed.OperateBadgeRequest;
import unnamed.UserBadges;
import unnamed.UserBadgesRequest;

/**
 * @Description: 勋章模块ViewModel
 */
public final class BadgeViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<BadgeDetail>> badgeLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<UserBadges>> userBadgesLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<Object>> operateLiveData;

    public BadgeViewModel() {
        this.badgeLiveData = new MutableLiveData();
        this.operateLiveData = new MutableLiveData();
        this.userBadgesLiveData = new MutableLiveData();
    }

    /**
     * Results are delivered only through badgeLiveData.
     */
    public final void requestBadgeDetail(@NotNull String badgeGroupId, @NotNull String userId) {
        BadgeDetailRequest request = new BadgeDetailRequest();
        request.setBadge_id(badgeGroupId);
        request.setUser_id(userId);
        ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getApiService().getBadgeDetail(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(request)))).into(this.badgeLiveData);
    }

    public final void requestUserBadges(@NotNull String userId) {
        UserBadgesRequest request = new UserBadgesRequest();
        request.setUser_id(userId);
        ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getApiService().getUserBadges(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(request)))).into(this.userBadgesLiveData);
    }

    /**
     * true sends operate type "1", false sends "2". The response is tagged with the same string.
     */
    public final void operateBadge(@NotNull String badgeId, boolean wornOrUnworn) {
        OperateBadgeRequest operateRequest = new OperateBadgeRequest();
        operateRequest.setBadge_id(badgeId);
        operateRequest.setOperate_type(wornOrUnworn ? "1" : "2");
        ((LiveDataRequest) ((LiveDataRequest) (new LiveDataRequest()).request(ApiServiceLocator.getApiService().operateBadge(ApiConfig.configHolder.getParams(), ApiConfig.configHolder.wrapBody(operateRequest)))).tag(operateRequest.getOperate_type())).into(this.operateLiveData);
    }

    /**
     * 构建勋章列表
     */
    @Nullable
    public final List<BadgeListItem> buildBadgeGroups(@Nullable List<BadgeTopic> list, @Nullable String userId) {
        if (list != null && !list.isEmpty()) {
            List groups = new ArrayList();
            int topicCount = list.size();
            for (int topicIndex = 0; topicIndex < topicCount; ++topicIndex) {
                Object item = list.get(topicIndex);
                // Reset per topic so each topic marks exactly one start row.
                boolean isTopicStart = false;
                // Not reset per group, which is what lets a row span groups.
                List<Badge> dataList = new ArrayList<>();
                BadgeTopic topic = (BadgeTopic) item;
                List<BadgeGroup> groupList = topic.getGroups();
                if (groupList != null) {
                    int groupCount = groupList.size();

                    for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                        BadgeGroup group = groupList.get(groupIndex);
                        List<Badge> successorList = group.getBadges();
                        if (successorList != null) {
                            int badgeCount = successorList.size();
                            // Per group, only the first locked badge receives the group score.
                            int hasSetScore = 0;   // 表示分数有没有被set

                            for (int badgeIndex = 0; badgeIndex < badgeCount; ++badgeIndex) {
                                Badge badge = successorList.get(badgeIndex);
                                // firstUnLock is true only when that first locked badge is not at
                                // index 0, meaning every earlier badge in the group is unlocked.
                                if (!badge.getUnlock() && hasSetScore == 0) {
                                    if (badgeIndex == 0) {
                                        badge.setFirstUnLock(false);
                                    } else {
                                        badge.setFirstUnLock(true);
                                    }
                                    // A null group score becomes 0.
                                    badge.setScore(group.getScore() != null ? group.getScore() : 0);
                                    hasSetScore = 1;
                                } else {
                                    // Every badge's flag is rewritten, so the input objects
                                    // reflect only this pass.
                                    badge.setFirstUnLock(false);
                                }
                                badge.setUserId(userId);
                                dataList.add(badge);
                                // A full row is flushed and a fresh list started.
                                if (dataList.size() == 3) {
                                    BadgeListItem badgeListItem = new BadgeListItem();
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

                // Flushes the leftover 1 or 2 badges at the end of a topic.
                if (dataList.size() > 0) {
                    BadgeListItem badgeListItem = new BadgeListItem();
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

                // If this topic added no rows, this marks the previous topic's last row again,
                // which is already an end row.
                if (groups.size() > 0) {
                    ((BadgeListItem) groups.get(groups.size() - 1)).setTopicEnd(true);
                }
            }

            return groups;
        } else {
            return null;
        }
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BadgeDetail>> getBadgeLiveData() {
        return badgeLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UserBadges>> getUserBadgesLiveData() {
        return userBadgesLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getOperateLiveData() {
        return operateLiveData;
    }

    /**
     * Observers attached to the replaced instance keep watching the old one.
     */
    public final void setBadgeLiveData(@NotNull MutableLiveData<BaseResponse<BadgeDetail>> mutableLiveData) {
        badgeLiveData = mutableLiveData;
    }

    public final void setUserBadgesLiveData(@NotNull MutableLiveData<BaseResponse<UserBadges>> mutableLiveData) {
        userBadgesLiveData = mutableLiveData;
    }

    public final void setOperateLiveData(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        operateLiveData = mutableLiveData;
    }


}
