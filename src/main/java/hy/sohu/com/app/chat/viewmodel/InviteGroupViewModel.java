/*
 * Drives the invite-card page. Each action method builds a fresh request body and hands it to a
 * request object's requestInto together with one of the exposed LiveData holders. Card invites and
 * code joins each have two variants, bound to different request objects and holders. User lookups
 * go through a UserApi instance into userInfoResult. Screens observe the holders through the
 * getters; the setters swap in other holders, after which later calls write to the new holders
 * only.
 */
package hy.sohu.com.app.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CardInviteBody;
import unnamed.CardInviteRequest;
import unnamed.CodeJoinRequest;
import unnamed.InviteRequest;
import unnamed.InviteResult;
import unnamed.JoinCodeBody;
import unnamed.JoinRequest;
import unnamed.JoinResult;
import unnamed.UserApi;
import unnamed.UserInfoData;
import unnamed.UserInfoRequest;
import unnamed.UserManager2;

/**
 * 展示邀请卡片页的数据操作，包括获取邀请卡片、邀请用户信息和邀请详情
 */
public final class InviteGroupViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<InviteResult>> inviteResult = new MutableLiveData<>();
    /**
     * Given to cardInviteRequest by inviteByCard; it is typed as Object, so observers get an
     * untyped payload.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> cardResult = new MutableLiveData<>();
    /**
     * Written by both user lookup methods, so single-string and list lookups share one stream.
     */
    @NotNull
    public MutableLiveData<BaseResponse<UserInfoData>> userInfoResult =
            new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<JoinResult>> joinResult =
            new MutableLiveData<>();

    /**
     * The request objects are created once and reused for every call of their method.
     */
    @NotNull
    public final InviteRequest inviteRequest = new InviteRequest();
    @NotNull
    public final JoinRequest joinRequest = new JoinRequest();
    @NotNull
    public final CardInviteRequest cardInviteRequest =
            new CardInviteRequest();
    @NotNull
    public final CodeJoinRequest codeJoinRequest =
            new CodeJoinRequest();
    /**
     * Built directly rather than taken from the service locator; both user queries send through
     * it.
     */
    @NotNull
    public final UserApi userInfoRequest = new UserApi();

    /**
     * All four ids are copied into the body unchecked; the outcome is bound to cardResult.
     */
    public final void inviteByCard(@NotNull String card_id,
                                   @NotNull String group_id,
                                   @NotNull String inviter_id,
                                   @NotNull String invitee_id) {
        CardInviteBody body = new CardInviteBody();
        body.card_id = card_id;
        body.group_id = group_id;
        body.inviter_id = inviter_id;
        body.invitee_id = invitee_id;

        cardInviteRequest.requestInto(body, cardResult);
    }

    /**
     * The code and group id go to codeJoinRequest, with the outcome bound to joinResult.
     */
    public final void joinByCode(@NotNull String group_id, @NotNull String code) {
        JoinCodeBody body = new JoinCodeBody();
        body.code = code;
        body.group_id = group_id;
        codeJoinRequest.requestInto(body, joinResult);
    }

    /**
     * Builds the same body as inviteByCard but sends it through inviteRequest, whose holder is
     * typed for InviteResult.
     */
    public final void inviteByCardWithResult(@NotNull String card_id,
                                             @NotNull String group_id,
                                             @NotNull String inviter_id,
                                             @NotNull String invitee_id) {
        CardInviteBody body = new CardInviteBody();
        body.card_id = card_id;
        body.group_id = group_id;
        body.inviter_id = inviter_id;
        body.invitee_id = invitee_id;
        inviteRequest.requestInto(body, inviteResult);
    }

    public final void joinByCodeWithResult(@NotNull String group_id, @NotNull String code) {
        JoinCodeBody body = new JoinCodeBody();
        body.code = code;
        body.group_id = group_id;
        joinRequest.requestInto(body, inviteResult);
    }

    /**
     * The getters return the current holder instance, so observers attach to whatever the last
     * setter installed.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<UserInfoData>> getUserInfoResult() {
        return this.userInfoResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getCardResult() {
        return this.cardResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<InviteResult>> getInviteResult() {
        return this.inviteResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<JoinResult>> getJoinResult() {
        return this.joinResult;
    }

    /**
     * rela_ids is sent exactly as given, so the caller supplies any comma separation; fields asks
     * for id, name, avatar, bilateral and alias, and user_id comes from
     * UserManager2.getInstance().
     */
    public final void queryUserInfos(@NotNull String rela_ids) {
        UserInfoRequest request = new UserInfoRequest();
        request.setRela_ids(rela_ids);
        String fields = "userId,userName,avatar,bilateral,alias";
        request.setFields(fields);
        request.setUser_id(UserManager2.getInstance().getUserId());
        userInfoRequest.requestInto(
                request, userInfoResult);
    }

    /**
     * A null or empty list returns with no request and leaves userInfoResult untouched.
     */
    public final void queryUserInfosByList(@Nullable List<String> rela_ids) {
        if (rela_ids != null && !rela_ids.isEmpty()) {
            UserInfoRequest request = new UserInfoRequest();
            StringBuilder rela_id = new StringBuilder();
            // Joins with commas and no trailing one, e.g. [a, b, c] gives "a,b,c".
            for (int i = 0; i < rela_ids.size(); i++) {
                if (i == 0) {
                    rela_id.append(rela_ids.get(i));
                } else {
                    rela_id.append("," + rela_ids.get(i));
                }
            }
            request.setRela_ids(rela_id.toString());
            String fields = "userId,userName,avatar,bilateral,alias";
            request.setFields(fields);
            request.setUser_id(UserManager2.getInstance().getUserId());
            userInfoRequest.requestInto(
                    request, userInfoResult);
        }
    }

    /**
     * Replacing a holder leaves observers of the old one without updates from later calls.
     */
    public final void setUserInfoResult(@NotNull MutableLiveData<BaseResponse<UserInfoData>> result) {
        this.userInfoResult = result;
    }

    public final void setCardResult(@NotNull MutableLiveData<BaseResponse<Object>> result) {
        this.cardResult = result;
    }

    public final void setInviteResult(@NotNull MutableLiveData<BaseResponse<InviteResult>> result) {
        this.inviteResult = result;
    }

    public final void setJoinResult(@NotNull MutableLiveData<BaseResponse<JoinResult>> result) {
        this.joinResult = result;
    }
}
