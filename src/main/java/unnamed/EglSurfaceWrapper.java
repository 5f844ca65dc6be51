package unnamed;

import android.opengl.EGLSurface;

/**
 * <p>{@link EGLSurface} 的包装类, 方便读取 Surface 的宽高
 */
public abstract class EglSurfaceWrapper {


  /**
   * <p> Surface 的包装类, 可以直接读取宽高.
   *
   * @param surface {@link EGLSurface}
   */
  public static EglSurfaceWrapper of(EGLSurface surface, int width, int height) {
    // Width and height are stored as given and are not read from EGL, so they must match the
    // surface.
    return new EglSurfaceWrapperImpl(surface, width, height);
  }

  /**
   * @return {@link EGLSurface}
   */
  public abstract EGLSurface surface();

  /**
   * @return {@link #surface()} 的宽, 单位 px.
   */
  public abstract int width();

  /**
   * @return {@link #surface()} 的高, 单位 px.
   */
  public abstract int height();

}
