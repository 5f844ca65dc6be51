/*
 * Screen contract for recommended-user cards, the outcome of following a user, and network
 * problems.
 */
package com.sohu.kan.userguide.view;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public interface IGuideResultView {
    void updateCardData(ApiBeans.RecommendHobbyUser recommendHobbyUser);

    void careSuccess();

    void careFailed();

    void showNetworkTips();
}
