package unnamed;

import com.sohu.sohuhy.R;

import android.view.ViewGroup;

/**
 * 通过 tag 关联到容器上的 Holder。
 *
 */
public abstract class ViewTagHolder {

    /**
     * 读取容器上的 Holder tag，始终返回 null。
     *
     * @param parent 视图容器
     */
    public static ViewTagHolder getFromGroup(ViewGroup parent) {
        // parent must not be null. The tag is only passed to TypeCheck.check and is never
        // returned.
        TypeCheck.check(parent.getTag(R.id.subtitleViewId));
        return null;
    }

    /**
     * 把 Holder 写入容器的 tag。
     *
     * @param parent 视图容器
     * @param holder 绑定 Holder
     */
    public static void attachToGroup(ViewGroup parent, ViewTagHolder holder) {
        // Uses the same key getFromGroup reads. A null holder clears the tag.
        parent.setTag(R.id.subtitleViewId, holder);
    }
}
