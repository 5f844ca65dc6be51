/*
 * One negative client code marking an empty recommendation card list.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * 推荐卡片列表
 */
public interface RecommendCardListErrorCode {
    int NATIVE_CARDLIST_EMPTY = -103;  //错误码【数据为空】
}
