/*
 * Keeps the article being edited in one process-wide instance that getInstance creates on first
 * use. resetArticle replaces the held article and getArticle returns it; the result is null before
 * the first reset and after clearData.
 */
package officialaccounts.util;

import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;

import officialaccounts.editor.bean.ArticleBean;

/**
 * 正在编辑文章的数据管理者数据
 */
public class ArticleDataManager {
    private static ArticleDataManager instance;
    private ArticleBean mArticle;

    /**
     * 获取进程级别的单例对象
     *
     * @return 本类实例
     */
    public static ArticleDataManager getInstance() {
        if (instance == null) {
            synchronized(EventHelper.class) {
                if (instance == null) {
                    instance = new ArticleDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重新设置正在编辑的文章数据
     *
     * @param article 文章数据
     */
    public void resetArticle(ArticleBean article) {
        // The reference is stored as given, so passing null has the same effect as clearData.
        mArticle = article;
    }

    /**
     * 获取正在编辑的文章数据
     */
    public ArticleBean getArticle() {
        return mArticle;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        mArticle = null;
    }
}
