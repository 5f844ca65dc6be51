package hy.sohu.com.app.profile.view.sliderecommend;

public interface OnRecommendUserShowListener {
    void onUserShow(String userId);
}
