/*
 * Serializable publish reply; isPublishLimit is true only when result equals "3003", and calling
 * equals on the literal also makes a null result safe.
 */
package officialaccounts.bean;

import java.io.Serializable;

/**
 * 类描述：发布文章的返回数据
 */

public class PublishArticleResponseData implements Serializable {

    public String result;

    public boolean isPublishLimit() {
        return "3003".equals(result);
    }

}
