/*
 * Declares one call, dispose, for releasing resources held by an implementer.
 */
package unnamed;

/**
 *
 *  @description 需要回收的资源
 */
public interface ResourceDisposable {
    void dispose();
}
