/*
 * Base class for resolvers that build a full URL from an input URL and a list of file URIs. Each
 * resolver gets an integer priority at construction, and canHandle accepts every input unless a
 * subclass overrides it.
 */
package unnamed;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.List;

/**
 * URL解析器抽象类
 */
public abstract class UrlResolver {
    public int priority;

    /**
     * 构造方法设置解析器优先级
     */
    public UrlResolver(int priority) {
        this.priority = priority;
    }

    /**
     * 获取解析器优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 检查此解析器是否能处理指定URL
     */
    public boolean canHandle(Context context, String inputUrl, List fileUris) {
        // 默认所有解析器都能处理
        return true;
    }

    /**
     * 构建完整URL的抽象方法
     * 每个具体的解析器必须实现此方法
     */
    public abstract String buildUrl(Context context, String inputUrl, List fileUris) throws MalformedURLException;
}
