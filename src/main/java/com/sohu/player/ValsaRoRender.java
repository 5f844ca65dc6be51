/*
 * A single shared renderer holds the picture and surface state for a player view and draws frames
 * through the GL helper. A producer calls repaint with the frame format and size, which
 * reallocates the frame buffer when they change and asks the callback for a render. The GL side
 * calls onSurfaceCreated, resize and onNativeDrawFrame; in software mode the native paint call
 * gets the buffer array and glRender draws that same array. In hardware mode no buffer is used and
 * glRender draws from glSurface instead. Most methods lock the instance, and reset clears the
 * sizes, buffers and callback.
 */
package com.sohu.player;

import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ValsaRoRender {
    /**
     * Holds the single instance, which is built when this holder class is first loaded, normally
     * on the first getInstance call.
     */
    public static class SingletonContainer {
        private static ValsaRoRender instance = new ValsaRoRender();
        private SingletonContainer() {}
    }

    public enum PicFormat{
        TEA_PIX_FORMAT_INVALID(-1),/*!< 无效值 */
        TEA_PIX_FORMAT_DEFAULT(0),/*!< 默认格式 */
        TEA_PIX_FORMAT_YUV420P(1),/*!< yuv420p格式 */
        TEA_PIX_FORMAT_RGBA8888(2),/*!< rgba8888格式 */
        TEA_PIX_FORMAT_BGRA8888(3);/*!< bgra8888格式 */

        private int value;

        PicFormat(int  value) {
            this.value = value;
        }

        /**
         * Any code outside 0 to 3, including -1, maps to TEA_PIX_FORMAT_INVALID.
         */
        public static PicFormat valueOf(int value) {
            switch (value) {
                case 0:
                    return TEA_PIX_FORMAT_DEFAULT;
                case 1:
                    return TEA_PIX_FORMAT_YUV420P;
                case 2:
                    return TEA_PIX_FORMAT_RGBA8888;
                case 3:
                    return TEA_PIX_FORMAT_BGRA8888;
                default:
                    return TEA_PIX_FORMAT_INVALID;

            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * The draw path calls this with the backend handle, the surface size and the frame array, then
     * hands the same array to glRender.render.
     */
    public static native boolean paint(int handle, int width, int height, byte[] bytes); // 渲染图片数据
    public static native boolean paint(int handle, int width, int height, ByteBuffer byteBuffer);

    public int handle;                      // 解码后backend句柄
    private boolean isOverall = false;

    /**
     * Starts at -1, which matches no valid format code, so the first repaint with a valid format
     * always allocates a buffer.
     */
    private int pixFormat = -1;         // 图片数据格式
    /**
     * onNativeDrawFrame uses this buffer when it is set and falls back to nativeBuffer otherwise.
     */
    private ByteBuffer byteBuffer = null;
    private byte[] nativeBuffer = null;
    private int pixWidth = 0;           // 图片数据宽度
    private int pixHeight = 0;          // 图片数据高度
    private int surfaceWidth = 0;       // view宽度
    private int surfaceHeight = 0;      // view高度
    private boolean enableRender = false; // 使能画图
    private boolean isHardwareSurface;   // 软件解码还是硬件解码

    private SohuGLRender glRender = null;
    private Sohu360Surface glSurface = null;

    private RenderCallback cb;          // 渲染回调

    private ValsaRoRender() {
        glRender = SohuGLRender.getInstance();
        glSurface = new Sohu360Surface();
    }

    public static ValsaRoRender getInstance() {
        return SingletonContainer.instance;
    }

    /**
     * 是否允许渲染
     * */
    public void enableRender(boolean enable) {
        DLog.v("ValsaRoRender", "enableRender " + enable);
        enableRender = enable;
    }

    /**
     * 图片格式或尺寸变化时重新分配缓冲区，并请求渲染
     * */
    public void repaint(int format, int width, int height) {
        synchronized (this) {
            DLog.v("GLSurface", "repaint");

            // Buffers are reallocated only when the format or size changes; a repeated call with
            // the same values just requests a render.
            if (pixFormat != format || width != pixWidth || height != pixHeight) {
                pixWidth = width;
                pixHeight = height;
                pixFormat = format;

                // For example, a 1280x720 YUV420P frame needs 1280*720*3/2 = 1,382,400 bytes,
                // while RGBA or BGRA at 4 bytes per pixel needs 3,686,400.
                if (pixFormat == PicFormat.TEA_PIX_FORMAT_DEFAULT.value() || pixFormat == PicFormat.TEA_PIX_FORMAT_YUV420P.value()) {
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 3 / 2);
                } else {
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 4);
                }

                // 缓冲区没有可访问的数组时改用普通数组
                try {
                    // A direct buffer may have no backing array, and array() then throws
                    // UnsupportedOperationException. In that case a heap array of the same
                    // capacity replaces it.
                    byteBuffer.array();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                    DLog.v("GLSurface", "allocat buff at fuck");
                    nativeBuffer = new byte[byteBuffer.capacity()];
                    byteBuffer = null;
                }
            }

            // 通知调度渲染
            if (cb != null) {
                cb.requestRender();
            }
        }
    }

    /**
     * init render
     * */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this) {
            DLog.v("GLSurface", "createSurface");
            // Whenever the surface is created, glRender is released before glSurface creates its
            // surface.
            glRender.release();
            if (glSurface != null) {
                glSurface.createSurface();
            }
        }
    }

    /**
     * 渲染
     * */
    public void onNativeDrawFrame() {
        synchronized (this) {
            DLog.w("glrender", "surfaceWidth = " + surfaceWidth + ", surfaceHeight = " + surfaceHeight);
            // While rendering is disabled, no frame is drawn at all.
            if (!enableRender) {
            } else if (isHardwareSurface) {
                // Hardware mode passes format 0 and the surface size instead of picture data,
                // because the frame comes from glSurface rather than from a buffer.
                glRender.setRenderMode(0, surfaceWidth, surfaceHeight, isOverall, isHardwareSurface);
                // 渲染到Surface
                glRender.render(surfaceWidth, surfaceHeight, null, isHardwareSurface ? glSurface : null);
            } else if (byteBuffer == null && nativeBuffer == null) {
                // 缓冲区尚未就绪
            } else {
                // 设置渲染模式相关参数
                glRender.setRenderMode(pixFormat, pixWidth, pixHeight, isOverall, isHardwareSurface);

                // 渲染到内存buffer
                byte[] yuvArray = null;
                // Both branches pass one array to paint and then to render, so the rendered bytes
                // are the ones paint received.
                if (byteBuffer != null) {
                    yuvArray = byteBuffer.array();
                    paint(handle, surfaceWidth, surfaceHeight, yuvArray);
                } else {
                    yuvArray = nativeBuffer;
                    paint(handle, surfaceWidth, surfaceHeight, yuvArray);
                }

                // 保证surface被初始化
                if (surfaceWidth == 1 || surfaceHeight == 1) {
                } else {
                    // 渲染到Surface
                    glRender.render(surfaceWidth, surfaceHeight, yuvArray, isHardwareSurface ? glSurface : null);
                }
            }
        }
    }

    /**
     *  resize surface
     * */
    public void resize(int width, int height) {
        synchronized (this) {
            surfaceWidth = width;
            surfaceHeight = height;

            // This is a GLES20 call, so a GL context must be current on the calling thread.
            GLES20.glViewport(0, 0, width, height);
            if (glSurface != null) {
                glSurface.resize(width, height);
            }
        }
    }

    /**
     * 获取surface
     * */
    public Surface getSurface() {
        if (glSurface == null) {
            return null;
        }else {
            synchronized (this) {
                DLog.v("GLSurface", "setSurface1");
                return glSurface.getSurface();
            }
        }
    }

    /**
     * 重置渲染状态
     * */
    public void reset() {
        // pixFormat, isOverall and isHardwareSurface are kept. Zeroing the sizes still makes the
        // next repaint with a real size reallocate, for example repaint(1, 1280, 720) after reset.
        synchronized (this) {
            enableRender = false;
            surfaceWidth = 0;
            surfaceHeight = 0;
            pixWidth = 0;
            pixHeight = 0;
            nativeBuffer = null;
            byteBuffer = null;
            cb = null;
        }
    }

    /**
     * 设置回调
     * */
    public void setRenderCallback(RenderCallback callback) {
        // This assignment does not lock the instance, although repaint reads cb while holding the
        // lock.
        cb = callback;
    }

    /**
     * 设置360模式
     * */
    public void set360Model(boolean b) {
        isOverall = b;
    }

    /**
     * 设置欧拉角
     * */
    public void setAngleXYZ(float[] xyz) {
        synchronized (this) {
            glRender.setOverallRenderMatrix(xyz);
        }
    }

    // 硬件解码还是软件解码
    public boolean enableHardwareSurface(boolean staus) {
        // The method always returns true.
        isHardwareSurface = staus;
        return true;
    }

    // 是否可以渲染
    public boolean isEnableRender() {
        return enableRender;
    }

    // 是否使用硬件解码surface
    public boolean isHardwareSurface() {
        return isHardwareSurface;
    }

    /**
     * repaint calls requestRender while holding the instance lock, so the host can schedule a draw
     * after new frame data arrives.
     */
    public interface RenderCallback {
        void requestRender();
    }
}
