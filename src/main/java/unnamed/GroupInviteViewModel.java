/*
 * Exposes group invite, link-join and user lookup calls to the UI. Each call builds a request
 * object and passes it, together with the MutableLiveData meant for the result, to a repository's
 * processDataForResponse. Each operation has its own repository instance. inviteResult is shared
 * by inviteMember and joinGroupByLinkInvite, so its observers receive responses from both and
 * cannot tell them apart by channel.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.chat.bean.GroupInviteRequest;
import hy.sohu.com.app.chat.bean.GroupLinkInviteRequest;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupInviteViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse<Object>> inviteResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> cardInviteResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> userQueryResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> linkInviteResult = new MutableLiveData<>();
    public final GroupInviteRepository3 inviteRepository = new GroupInviteRepository3();
    public final GroupLinkInviteRepository linkInviteRepository = new GroupLinkInviteRepository();
    public final GroupInviteRepository2 inviteByCardRepository = new GroupInviteRepository2();
    public final GroupInviteRepository linkJoinRepository = new GroupInviteRepository();

    public GroupInviteViewModel() {
    }

   
    /**
     * Although it is declared after the constructor, this field initializer still runs before the
     * constructor body.
     */
    public final UserQueryRepository userQueryRepository = new UserQueryRepository();

   
     /**
      * Builds the same request as inviteMember, but sends it through inviteByCardRepository and
      * publishes to cardInviteResult.
      */
     public final void inviteByCard(@NotNull String card_id, @NotNull String group_id, @NotNull String inviter_id, @NotNull String invitee_id) {
        GroupInviteRequest request = new GroupInviteRequest();
        request.card_id = (card_id);
        request.group_id = (group_id);
        request.inviter_id = (inviter_id);
        request.invitee_id = (invitee_id);
        inviteByCardRepository.processDataForResponse(request, cardInviteResult);
    }

   
     /**
      * Uses linkJoinRepository and publishes into linkInviteResult. joinGroupByLinkInvite builds
      * the same request but uses linkInviteRepository and inviteResult.
      */
     public final void joinGroupByLink(@NotNull String group_id, @NotNull String code) {
        GroupLinkInviteRequest request = new GroupLinkInviteRequest();
        request.code = (code);
        request.group_id = (group_id);
        linkJoinRepository.processDataForResponse(request, linkInviteResult);
    }

   
     public final void inviteMember(@NotNull String card_id, @NotNull String group_id, @NotNull String inviter_id, @NotNull String invitee_id) {

        GroupInviteRequest request = new GroupInviteRequest();
        request.card_id = (card_id);
        request.group_id = (group_id);
        request.inviter_id = (inviter_id);
        request.invitee_id = (invitee_id);
        inviteRepository.processDataForResponse(request, inviteResult);
    }

   
     public final void joinGroupByLinkInvite(@NotNull String group_id, @NotNull String code) {
        GroupLinkInviteRequest request = new GroupLinkInviteRequest();
        request.code = (code);
        request.group_id = (group_id);
        linkInviteRepository.processDataForResponse(request, inviteResult);
    }

    
     public final MutableLiveData getUserQueryResult() {
        return this.userQueryResult;
    }

    
     public final MutableLiveData getCardInviteResult() {
        return this.cardInviteResult;
    }

    
     public final MutableLiveData getInviteResult() {
        return this.inviteResult;
    }

    
     public final MutableLiveData getLinkInviteResult() {
        return this.linkInviteResult;
    }

   
     public final void queryUsersByIds(@NotNull String ids) {
        UserQueryRequest request = new UserQueryRequest();
        request.setRela_ids(ids);
        // The fields string lists the user attributes to return. The caller's own id comes from
        // UserManager2, and results land in userQueryResult.
        request.setFields("userId,userName,avatar,bilateral,alias,officialMark");
        String userId = UserManager2.getInstance().getUserIdOrAlternative();
        request.setUser_id(userId);
        userQueryRepository.processDataForResponse(request, userQueryResult);
    }

   
     /**
      * A null or empty list does nothing, so userQueryResult is not updated. Otherwise the ids are
      * joined with commas, so ["a", "b", "c"] becomes "a,b,c", and the request then matches the
      * one built by queryUsersByIds.
      */
     public final void queryUsersByList(@Nullable List ids) {
        if (ids != null && !ids.isEmpty()) {
            UserQueryRequest request = new UserQueryRequest();
            StringBuilder ids_str = new StringBuilder();
            int i = 0;

            for (int size = ids.size(); i < size; ++i) {
                if (i == 0) {
                    // The first element is cast to String, so a non-String first item throws
                    // ClassCastException; later items are appended through string concatenation.
                    ids_str.append((String) ids.get(i));
                } else {
                    ids_str.append("," + ids.get(i));
                }
            }

            request.setRela_ids(ids_str.toString());
            request.setFields("userId,userName,avatar,bilateral,alias,officialMark");
            String userId = UserManager2.getInstance().getUserIdOrAlternative();
            request.setUser_id(userId);
            userQueryRepository.processDataForResponse(request, userQueryResult);
        }
    }
}
