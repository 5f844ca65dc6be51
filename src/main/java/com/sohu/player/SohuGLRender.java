/*
 * Draws decoded video frames with OpenGL ES 2.0 through a single shared renderer obtained from
 * getInstance. setRenderMode records the pixel format, the 360 flag, the hardware flag and the
 * frame size, and calls initProgram to rebuild the shader program and textures whenever any of
 * them changes. render then either uploads each frame's bytes into the matching textures or lets a
 * Sohu360Surface draw, and it draws a full-screen quad of two triangles or an indexed sphere. The
 * constructor builds the sphere geometry once in static buffers, and setOverallRenderMatrix
 * supplies the matrix for the sphere view. The GL calls need a current GL context on the calling
 * thread.
 */
package com.sohu.player;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import unnamed.GlUtil;

/**
 * Holds the GL state for rendering: the current program, attribute and uniform handles, texture
 * ids and reusable upload buffers, plus static sphere buffers that every instance shares.
 */
public class SohuGLRender {
    /**
     * 顶点着色器
     */
    static final String VERTEX_SHADER = "attribute vec4 vPosition;    \n" //顶点坐标
            + "attribute vec2 a_texCoord;   \n" //材质顶点坐标
            + "varying vec2 v_textureCoordinate;     \n" //variant即varying，顶点着色器输出数据，作为片段着色器输入数据
            + "void main()                  \n" // The entry point for our vertex shader.
            + "{                            \n"
            + "   v_textureCoordinate = a_texCoord;  \n" // Pass the texture coordinate to the fragment shader.
            + "   gl_Position = vPosition;  \n" // 输出顶点位置
            + "}                            \n";

    /**
     * Same as VERTEX_SHADER except that each position is multiplied by modelViewProjectionMatrix.
     * initProgram picks this shader when the 360 flag is set, and render fills the uniform from
     * mMatrix.
     */
    static final String VERTEX_360_SHADER = "" +
            "attribute vec4 vPosition;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_textureCoordinate;\n" +
            "uniform mat4 modelViewProjectionMatrix;\n" +
            "void main() {\n" +
            "v_textureCoordinate = a_texCoord;\n" +
            "gl_Position = modelViewProjectionMatrix * vPosition;\n" +
            "}\n";

    /**
     * OES扩展 片段着色器
     */
    static final String FRAG_HARDWARE_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n"// 需要有精度定义
                    + "uniform samplerExternalOES u_Texture;\n"// samplerExternalOES 要求在顶部的配置项必须有 #extension GL_OES_EGL_image_external : require
                    + "varying vec2 v_textureCoordinate;\n"//顶点着色器中通过varying 将纹理信息输出给 该片段着色器
                    + "void main()\n"// The entry point for our fragment shader.
                    + "{\n"
                    + "    gl_FragColor =  texture2D(u_Texture, v_textureCoordinate);\n"// Pass the color directly through the pipeline.
                    + "}\n";

    /**
     * yuv420p 片段着色器
     */
    static final String FRAG_YUV_SHADER =
            "uniform sampler2D SamplerY;\n"+
                    "uniform sampler2D SamplerU;\n"+
                    "uniform sampler2D SamplerV;\n"+
                    "varying mediump vec2 v_textureCoordinate;\n"+
                    "void main(void) {\n"+
                    "mediump vec3 yuv;\n"+
                    "lowp vec3 rgb;\n"+
                    "yuv.x = texture2D(SamplerY, v_textureCoordinate).r;\n"+
                    "yuv.y = texture2D(SamplerU, v_textureCoordinate).r - 0.5;\n"+
                    "yuv.z = texture2D(SamplerV, v_textureCoordinate).r - 0.5;\n"+
                    "rgb = mat3(1,       1,          1,\n"+
                    "0,       -0.39465,   2.03211,\n"+
                    "1.13983, -0.58060,   0) * yuv;\n"+
                    "gl_FragColor = vec4(rgb, 1);\n"+
                    "}\n";

    /**
     * RGBA8888/BGRA8888 片段着色器
     */
    static final String FRAG_8888_SHADER =
            "varying lowp vec2 v_textureCoordinate;\n" +
                    "uniform int is_bgra;\n" +
                    "uniform sampler2D SamplerRGBA;\n" +
                    "void main(void)\n" +
                    "{\n" +
                    "lowp vec4 rgba;\n" +
                    "rgba = texture2D(SamplerRGBA, v_textureCoordinate);\n" +
                    "if (is_bgra == 1)\n" +
                    "gl_FragColor = vec4(rgba.b,rgba.g,rgba.r,rgba.a);\n" +
                    "else \n" +
                    "gl_FragColor = rgba;\n" +
                    "}\n";

    /**
     * Static helpers for compiling and linking shaders, checking GL errors and reading shader text
     * from assets; they keep no state of their own.
     */
    public static class ShaderUtil {
        /**
         * Shader 工具类
         *
         * @param shaderType 顶点着色器GL_VERTEX_SHADER/片段着色器GL_FRAGMENT_SHADER
         * @param source     着色器脚本
         * @return 着色器 id
         */
        public static int loadShader(int shaderType, String source) {
            // glCreateShader yields 0 on failure, so 0 is also the failure value handed back to
            // createProgram.
            int shader = GLES20.glCreateShader(shaderType); // 创建顶点/片段着色器
            if (shader != 0) {
                GLES20.glShaderSource(shader, source); // 加入源代码
                GLES20.glCompileShader(shader); // 编译
                int[] compiled = new int[1];
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0); // 检查Shader状态
                // On a compile error the info log is logged and the shader object is deleted
                // before 0 is returned, so a failed shader is not left allocated.
                if (compiled[0] == 0) {
                    DLog.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                    DLog.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }
            }
            return shader;
        }

        /**
         * 创建着色器程序
         *
         * @param vertexSource 顶点着色器源码
         * @param fragmentSource 片段着色器源码
         * @return 着色器程序 id
         */
        public static int createProgram(String vertexSource, String fragmentSource) {
            // If either shader fails, the method returns 0; when the fragment shader fails, the
            // vertex shader that already compiled is deleted first.
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            if (vertexShader == 0) {
                return 0;
            }
            DLog.e("loadShader", "ShaderInfo " + GLES20.glGetShaderInfoLog(vertexShader));
            int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (pixelShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            }
            DLog.e("loadShader", "ShaderInfo " + GLES20.glGetShaderInfoLog(pixelShader));
            int program = GLES20.glCreateProgram(); // 创建着色器程序
            DLog.e("glCreateProgram", "ProgramInfo " + GLES20.glGetProgramInfoLog(program));
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader); // 将顶点着色器加入程序
                GLES20.glAttachShader(program, pixelShader); // 将片段着色器加入程序
                GLES20.glLinkProgram(program); // 连接着色器程序
                // After linking, the shaders are detached and deleted; the linked program keeps
                // what it needs, so only the program id has to be tracked and freed later.
                GLES20.glDetachShader(program, vertexShader);
                GLES20.glDetachShader(program, pixelShader);
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(pixelShader);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // A failed link deletes the program and returns 0, the same value a failed
                // glCreateProgram leaves in program.
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    DLog.e("ES20_ERROR", "Could not link program: ");
                    DLog.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
            return program;
        }

        /**
         * 检测GL状态
         *
         * @param op 自定义错误字串
         */
        public static void checkGlError(String op) {
            // Reads one error code from GL; a code other than GL_NO_ERROR is logged with op and
            // passed along with op to GlUtil.throwGlError.
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                DLog.e("ES20_ERROR", op + ": glError " + error);
                GlUtil.throwGlError(op, error);
            }
        }

        /**
         * 读取脚本文件内容
         */
        public static String loadFromAssetsFile(String fileName, Resources r) {
            // Returns null when the asset cannot be opened or read, because the exception is only
            // printed.
            String result = null;
            try {
                InputStream is = r.getAssets().open(fileName);
                int ch = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies the stream into memory one byte at a time and decodes the whole buffer as
                // UTF-8 at the end, so multibyte characters are never split across reads.
                while ((ch = is.read()) != -1) {
                    baos.write(ch);
                }
                byte[] buff = baos.toByteArray();
                baos.close();
                is.close();
                result = new String(buff, "UTF-8");
                // Each CR LF pair becomes a single LF.
                result = result.replaceAll("\\r\\n", "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Field initializers run before this body, so mVertexPoints and mTexturePoints are already
     * filled here. Both arrays are copied into direct, native-order float buffers that
     * glVertexAttribPointer can read, and position(0) rewinds each buffer after put. Only Java
     * buffers are built here; no GL call is made.
     */
    private SohuGLRender() {
        // 初始化字节缓冲区
        ByteBuffer bb = ByteBuffer.allocateDirect(4 * mVertexPoints.length);
        bb.order(ByteOrder.nativeOrder()); // 使用本地硬件设备的字节顺序
        mVertexBuffer = bb.asFloatBuffer(); // 转化为float型缓冲
        mVertexBuffer.put(mVertexPoints); // 向缓冲区中放入顶点坐标数据
        ((Buffer) mVertexBuffer).position(0); // 设置缓冲区起始位置
        ByteBuffer cc = ByteBuffer.allocateDirect(4 * mTexturePoints.length);
        cc.order(ByteOrder.nativeOrder()); // 使用本地硬件设备的字节顺序
        mTextureBuffer = cc.asFloatBuffer(); // 转化为float型缓冲
        mTextureBuffer.put(mTexturePoints); // 向缓冲区中放入纹理坐标数据
        ((Buffer) mTextureBuffer).position(0); // 设置缓冲区起始位置
        // Builds the static sphere with 360 slices and radius 1; isSphereInit keeps it from being
        // built a second time.
        esGenSphere(360, 1.0f);
    }

    /**
     * The JVM creates the instance once, lazily and thread-safely, when SingletonContainer is
     * first initialized on the first getInstance call.
     */
    public static SohuGLRender getInstance() {
        return SingletonContainer.instance;
    }

    public static class SingletonContainer {
        private static SohuGLRender instance = new SohuGLRender();

        private SingletonContainer() {}
    }

    private void initParams() {
        // The locations are read from the current mProgramId, so this runs right after each
        // createProgram; a name the program lacks yields -1.
        mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "vPosition");
        // 获取属性a_texCoord索引
        mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "a_texCoord");
        // Only the 360 vertex shader declares modelViewProjectionMatrix, so the uniform is looked
        // up only in that case.
        if (isOverallRender) {
            // 获取变换矩阵索引
            mOverallMatrix = GLES20.glGetUniformLocation(mProgramId, "modelViewProjectionMatrix");
        }
    }

    private void initProgram(int pixWidth, int pixHeight, boolean isHardware) {
        // A non-positive size returns early and leaves the old program, textures and buffers
        // untouched.
        if (pixWidth <= 0 || pixHeight <= 0) {
            return;
        }
        // The previous program is deleted before a new one is created.
        if (mProgramId != ID_INVALID) {
            GLES20.glDeleteProgram(mProgramId);
            mProgramId = ID_INVALID;
        }
        // The hardware path uses the external OES fragment shader and stores the location of
        // u_Texture. It returns without touching the YUV or RGBA textures or buffers.
        if (isHardware) {
            String vertexShader = VERTEX_SHADER;
            if (isOverallRender) {
                vertexShader = VERTEX_360_SHADER;
            }
            mProgramId = ShaderUtil.createProgram(vertexShader, FRAG_HARDWARE_SHADER);
            initParams();
            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramId, "u_Texture");
            return;
        }
        switch (renderMode) {
            case TEA_RENDER_MODE_DEFAULT:
            case TEA_RENDER_MODE_YUV420P:
                String vertexShader = VERTEX_SHADER;
                if (isOverallRender) {
                    vertexShader = VERTEX_360_SHADER;
                }
                mProgramId = ShaderUtil.createProgram(vertexShader, FRAG_YUV_SHADER);
                initParams();
                // The upload buffers are freshly allocated and zero-filled. For 1280x720, Y takes
                // 921600 bytes, and U and V take 230400 bytes each.
                mGLYBuffer = ByteBuffer.allocate(pixWidth * pixHeight);
                mGLUBuffer = ByteBuffer.allocate(pixWidth * pixHeight / 4);
                mGLVBuffer = ByteBuffer.allocate(pixWidth * pixHeight / 4);
                // deleteTexture always returns ID_INVALID, so passing its result makes
                // loadYUVTexture create a new texture whose storage matches the new size. In the
                // 1280x720 case that is 1280x720 for Y and 640x360 for U and V.
                mTextureYId = loadYUVTexture(mGLYBuffer, pixWidth, pixHeight, deleteTexture(mTextureYId));
                mTextureUId = loadYUVTexture(mGLUBuffer, pixWidth / 2, pixHeight / 2, deleteTexture(mTextureUId));
                mTextureVId = loadYUVTexture(mGLVBuffer, pixWidth / 2, pixHeight / 2, deleteTexture(mTextureVId));
                // Only the textures for the current format are tracked; the textures for the other
                // format are deleted and their ids marked invalid.
                mTextureId = deleteTexture(mTextureId);
                mGLRgbaBuffer = null;
                break;
            case TEA_RENDER_MODE_RGBA:
            case TEA_RENDER_MODE_BGRA:
                vertexShader = VERTEX_SHADER;
                if (isOverallRender) {
                    vertexShader = VERTEX_360_SHADER;
                }
                mProgramId = ShaderUtil.createProgram(vertexShader, FRAG_8888_SHADER);
                initParams();
                // One 4-byte texel per pixel; for 1280x720 that is 3686400 bytes. The buffer is
                // uploaded once to size a fresh RGBA texture.
                mGLRgbaBuffer = ByteBuffer.allocate(pixWidth * pixHeight * 4);
                mTextureId = loadTexture(mGLRgbaBuffer, pixWidth, pixHeight, deleteTexture(mTextureId));
                mTextureYId = deleteTexture(mTextureYId);
                mTextureUId = deleteTexture(mTextureUId);
                mTextureVId = deleteTexture(mTextureVId);
                mGLYBuffer = null;
                mGLUBuffer = null;
                mGLVBuffer = null;
                break;
        }
    }

    /**
     * 加载纹理
     *
     * @param data texture数据
     * @param width texture宽
     * @param height texture高
     * @param textureId 纹理 id
     * @return 纹理 id
     */
    private static int loadTexture(ByteBuffer data, int width, int height, int textureId) {
        int[] textureIds = new int[1];
        // A new texture gets linear filtering, edge clamping and storage sized by glTexImage2D. An
        // existing texture only has its pixels replaced by glTexSubImage2D, which cannot write
        // beyond the size the texture was created with; initProgram therefore recreates textures
        // when the size changes.
        if (textureId == ID_INVALID) {
            GLES20.glGenTextures(1, textureIds, 0); // 创建纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]); // 绑定纹理 id
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); // 设置放大过滤
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); // 设置缩小过滤
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); // 设置水平拉伸
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); // 设置垂直拉伸
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data); // 获取四通道图像数据
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
            textureIds[0] = textureId;
        }
        // Returns either the newly generated name or the id passed in, so callers always assign
        // the result back to their field.
        return textureIds[0];
    }

    /**
     * 加载YUV纹理
     *
     * @param data texture数据
     * @param width texture宽
     * @param height texture高
     * @param textureId 纹理 id
     * @return 纹理 id
     */
    private static int loadYUVTexture(ByteBuffer data, int width, int height, int textureId) {
        int[] textureIds = new int[1];
        // Same steps as loadTexture, but with one byte per texel as GL_LUMINANCE, so each plane is
        // read through the .r channel in the shader.
        // Rows are tightly packed, so the unpack alignment is 1.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (textureId == ID_INVALID) {
            GLES20.glGenTextures(1, textureIds, 0); // 创建纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]); // 绑定纹理 id
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); // 设置放大过滤
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); // 设置缩小过滤
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); // 设置水平拉伸
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); // 设置垂直拉伸
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data); // 获取亮度
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
            textureIds[0] = textureId;
        }
        return textureIds[0];
    }

    /**
     * Deletes the texture only when the id is valid and always returns ID_INVALID, so a caller can
     * free a texture and clear its field in one assignment.
     */
    private static int deleteTexture(int textureId) {
        if (textureId != ID_INVALID) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        return ID_INVALID;
    }

    public void release() {
        // With renderMode set to INVALID (value -1), the next setRenderMode with any real mode
        // sees a change and rebuilds the program and textures.
        renderMode = RenderMode.TEA_RENDER_MODE_INVALID;
        mTextureYId = deleteTexture(mTextureYId);
        mTextureUId = deleteTexture(mTextureUId);
        mTextureVId = deleteTexture(mTextureVId);
        mTextureId = deleteTexture(mTextureId);
        ShaderUtil.checkGlError("glDeleteTextures");
        mProgramId = ID_INVALID;
        // Clearing the buffers lets initProgram or render allocate new ones at the next size.
        mGLRgbaBuffer = null;
        mGLYBuffer = null;
        mGLUBuffer = null;
        mGLVBuffer = null;
    }

    /**
     * render
     *
     * @param pixWidth  图像原始宽度
     * @param pixHeight 图像原始高度
     * @param rgbaData  渲染数据
     */
    public void render(int pixWidth, int pixHeight, byte[] rgbaData, Sohu360Surface sfSurface) {
        // Uses the size that setRenderMode stored; nothing is drawn until a positive size has been
        // stored.
        if (this.pixWidth <= 0 || this.pixHeight <= 0) {
            return;
        }
        GLES20.glUseProgram(mProgramId); // 指定使用某套shader程序

        // 禁止以下模式
        GLES20.glDisable(GLES20.GL_BLEND); // 禁用混合
        // Blending, depth testing, depth writes and face culling are turned off, so every triangle
        // is drawn whichever way it faces and regardless of state left by other GL code.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST); // 禁止深度测试
        GLES20.glDepthMask(false); // 屏蔽掉深度掩码
        GLES20.glDisable(GLES20.GL_CULL_FACE); // 关闭剔除

        // 清除颜色缓存
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); // 清除颜色缓存

        // The stride is the number of bytes per vertex: 12 for a three-float sphere position, 8
        // for a two-float quad position or texture coordinate.
        if (isOverallRender) { // 如果为360全景着色器，顶点数据为3维坐标，纹理坐标为2维坐标
            // 设置vPosition的属性(坐标)数据
            GLES20.glVertexAttribPointer(
                    mVertexHandle, 3, GLES20.GL_FLOAT, false, 12, mVertices);
            // 设置a_texCoord的属性(坐标)数据
            GLES20.glVertexAttribPointer(
                    mTextureHandle, 2, GLES20.GL_FLOAT, false, 8, mTextCoords);
        } else { // 其他渲染着色器都是2维，坐标和纹理数据
            GLES20.glVertexAttribPointer( // 设置vPosition的属性(坐标)数据
                    mVertexHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
            GLES20.glVertexAttribPointer( // 设置a_texCoord的属性(纹理)数据
                    mTextureHandle, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
        }
        // 启用顶点和a_texCoord的数组功能
        GLES20.glEnableVertexAttribArray(mVertexHandle);
        GLES20.glEnableVertexAttribArray(mTextureHandle);

        // Unit 0 is made active on every frame because the YUV branch leaves unit 2 active when it
        // finishes.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // With a surface, its onDrawFrame runs and u_Texture is pointed at unit 0. With neither a
        // surface nor data, nothing is uploaded and whatever textures are already bound are drawn.
        if (sfSurface != null) {
            sfSurface.onDrawFrame();
            GLES20.glUniform1i(mTextureUniformHandle, 0);
        } else if (rgbaData != null) {
            switch (renderMode) {
                case TEA_RENDER_MODE_DEFAULT:
                case TEA_RENDER_MODE_YUV420P:
                    // rgbaData must hold the three planes back to back: Y of w*h bytes, then U and
                    // V of w*h/4 bytes each. For 640x480, Y covers bytes 0 to 307199, U starts at
                    // 307200 and V at 384000, for 460800 bytes in all; a shorter array makes
                    // System.arraycopy throw.
                    int pixFrameSize = this.pixWidth * this.pixHeight;
                    // ByteBuffer.allocate returns heap buffers backed by an array, so array()
                    // gives the byte array that System.arraycopy writes into directly.
                    if (mGLYBuffer == null) {
                        mGLYBuffer = ByteBuffer.allocate(pixFrameSize);//now we reuse this buffer
                    }
                    if (mGLUBuffer == null) {
                        mGLUBuffer = ByteBuffer.allocate(pixFrameSize / 4);
                    }
                    if (mGLVBuffer == null) {
                        mGLVBuffer = ByteBuffer.allocate(pixFrameSize / 4);
                    }
                    System.arraycopy(rgbaData, 0, mGLYBuffer.array(), 0, pixFrameSize);
                    System.arraycopy(rgbaData, pixFrameSize, mGLUBuffer.array(), 0, pixFrameSize / 4);
                    System.arraycopy(rgbaData, pixFrameSize * 5 / 4, mGLVBuffer.array(), 0, pixFrameSize / 4);
                    // loadYUVTexture binds each texture on the active unit 0 to upload it; the
                    // binds below then place Y, U and V on units 0, 1 and 2.
                    mTextureYId = loadYUVTexture(mGLYBuffer, this.pixWidth, this.pixHeight, mTextureYId);
                    mTextureUId = loadYUVTexture(mGLUBuffer, this.pixWidth / 2, this.pixHeight / 2, mTextureUId);
                    mTextureVId = loadYUVTexture(mGLVBuffer, this.pixWidth / 2, this.pixHeight / 2, mTextureVId);
                    // 绑定纹理 id，并设置采样器对应的纹理单元
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
                    // Each sampler uniform holds a texture unit index, not a texture id.
                    // FRAG_YUV_SHADER reads .r from each plane, subtracts 0.5 from U and V, and
                    // computes R = Y + 1.13983V, G = Y - 0.39465U - 0.58060V and B = Y + 2.03211U.
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerY"), 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerU"), 1);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerV"), 2);
                    break;
                case TEA_RENDER_MODE_BGRA:
                case TEA_RENDER_MODE_RGBA:
                    // Four bytes per pixel; for 1280x720, rgbaData must hold at least 3686400
                    // bytes.
                    pixFrameSize = this.pixWidth * this.pixHeight;
                    if (mGLRgbaBuffer == null) {
                        mGLRgbaBuffer = ByteBuffer.allocate(pixFrameSize * 4);//now we reuse this buffer
                    }
                    System.arraycopy(rgbaData, 0, mGLRgbaBuffer.array(), 0, pixFrameSize * 4);
                    mTextureId = loadTexture(mGLRgbaBuffer, this.pixWidth, this.pixHeight, mTextureId);
                    // 绑定纹理 id
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                    // FRAG_8888_SHADER writes the sample unchanged when is_bgra is 0 and swaps the
                    // first and third channels when it is 1, so BGRA bytes are displayed in RGBA
                    // order.
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerRGBA"), 0);
                    // 设置通道顺序
                    if (renderMode == RenderMode.TEA_RENDER_MODE_BGRA) {
                        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "is_bgra"), 1);
                    } else {
                        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "is_bgra"), 0);
                    }
                    break;
            }
        }
        if (isOverallRender) {
            // The matrix is uploaded untransposed, so mMatrix must hold its 16 values in
            // column-major order. overallNumVertices is the index count, 388800 for the 360-slice
            // sphere, not the vertex count.
            GLES20.glUniformMatrix4fv(mOverallMatrix, 1, false, mMatrix);//传入变换矩阵
            // 按索引绘制球面三角形
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, overallNumVertices, GLES20.GL_UNSIGNED_SHORT, mIndices);
        } else {
            // Draws six vertices: mVertexPoints holds 12 floats at two per vertex.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexPoints.length / 2);
        }
        // Both arrays are disabled after drawing so they do not stay enabled for other GL code.
        GLES20.glDisableVertexAttribArray(mVertexHandle); // 将不使用的顶点数组功能禁用
        GLES20.glDisableVertexAttribArray(mTextureHandle);
    }

    /**
     * 全景变换矩阵
     *
     * @param overallRenderMatrix 变换矩阵
     */
    public void setOverallRenderMatrix(float[] overallRenderMatrix) {
        // Copies the first 16 floats, so a shorter array throws. Every call builds a new direct,
        // native-order buffer and stores it in the static mMatrix, which stays null until the
        // first call.
        System.arraycopy(overallRenderMatrix, 0, overallMatrix, 0, 16);
        // 初始化字节缓冲
        mMatrix = ByteBuffer.allocateDirect(overallMatrix.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(overallMatrix);
        ((Buffer) mMatrix).position(0);
    }

    /**
     * 数据格式
     */
    public enum RenderMode {
        /**
         * The numbers are what setRenderMode compares against its argument. The -1 of INVALID is
         * the state before any mode is set and after release.
         */
        TEA_RENDER_MODE_INVALID(-1),
        TEA_RENDER_MODE_DEFAULT(0),
        TEA_RENDER_MODE_YUV420P(1),
        TEA_RENDER_MODE_RGBA(2),
        TEA_RENDER_MODE_BGRA(3);

        private int value;

        RenderMode(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String). Numbers 0 to 3 map to their constants, and any
         * other number, such as 7, maps to INVALID.
         */
        public static RenderMode valueOf(int value) {
            switch (value) {
                case 0:
                    return TEA_RENDER_MODE_DEFAULT;
                case 1:
                    return TEA_RENDER_MODE_YUV420P;
                case 2:
                    return TEA_RENDER_MODE_RGBA;
                case 3:
                    return TEA_RENDER_MODE_BGRA;
                case -1:
                default:
                    return TEA_RENDER_MODE_INVALID;
            }
        }

        public int value() {
            return this.value;
        }
    }

    public void setRenderMode(int modeValue, int width, int height, boolean is360Render, boolean isHardware) {
        // The program is rebuilt only when the mode, the 360 flag, the hardware flag or the size
        // changes.
        if (modeValue != renderMode.value || isOverallRender != is360Render || isHardwareRender != isHardware
                || width != this.pixWidth || height != this.pixHeight) {
            // An unknown modeValue becomes INVALID; the non-hardware switch in initProgram has no
            // case for INVALID, so no program is built for it.
            renderMode = RenderMode.valueOf(modeValue);
            isOverallRender = is360Render;
            isHardwareRender = isHardware;
            initProgram(width, height, isHardware);
        }
        // The size is stored even when nothing was rebuilt, and render reads only these stored
        // values. For example, a second setRenderMode(2, 1280, 720, false, false) finds every
        // value equal and skips initProgram.
        pixWidth = width;
        pixHeight = height;
    }

    private RenderMode renderMode = RenderMode.TEA_RENDER_MODE_INVALID; // 数据格式
    private static final float ES_PI = (float)Math.PI;
    private boolean isOverallRender = false; // 是否开始360全景渲染
    private boolean isHardwareRender = false;

    private float[] overallMatrix = new float[16]; // 变换矩阵
    /**
     * The sphere buffers are static and built once, so every instance and every 360 render share
     * them.
     */
    private static FloatBuffer mVertices; // 顶点
    private static FloatBuffer mTextCoords; // 纹理
    private static ShortBuffer mIndices; // 索引，用于读表
    private static FloatBuffer mMatrix; // 变换矩阵
    /**
     * Set at the end of esGenSphere; once it is true, later calls return before touching the
     * buffers.
     */
    private static boolean isSphereInit = false;
    private static int overallNumVertices;
    private static float[] overallVertices;
    private static float[] overallTexCoords;
    private static short[] overallIndices;

    private int pixWidth = 0;
    private int pixHeight = 0;
    protected ByteBuffer mGLYBuffer; // Y
    protected ByteBuffer mGLUBuffer; // U
    protected ByteBuffer mGLVBuffer; // V
    protected ByteBuffer mGLRgbaBuffer; // RGBA
    private int mProgramId = ID_INVALID;
    private int mVertexHandle = ID_INVALID; // 顶点 handle
    private int mTextureHandle = ID_INVALID; // 纹理 handle
    private int mOverallMatrix; // 变换矩阵 handle
    private int mTextureUniformHandle = ID_INVALID; // 获取 u_Texture 的 id
    /**
     * Because these ids start at ID_INVALID, the first loadTexture or loadYUVTexture call for each
     * one creates its texture.
     */
    private int mTextureId = ID_INVALID; // 默认处理的 id
    private int mTextureYId = ID_INVALID; // Y
    private int mTextureUId = ID_INVALID; // U
    private int mTextureVId = ID_INVALID; // V
    private FloatBuffer mVertexBuffer; // 顶点坐标
    private FloatBuffer mTextureBuffer; // 材质顶点坐标
    /**
     * Two triangles that cover clip space from -1 to 1: (-1,1), (1,1), (1,-1) and (-1,1), (-1,-1),
     * (1,-1).
     */
    private final float[] mVertexPoints = {
            // Order of coordinates: X, Y
            -1f, 1f,
            1f, 1f,
            1f, -1f,
            -1f, 1f,
            -1f, -1f,
            1f, -1f
    };
    /**
     * Matches mVertexPoints vertex by vertex, so texture coordinate (0,0), where the first
     * uploaded row begins, lands at the top-left corner (-1,1).
     */
    private final float[] mTexturePoints = {
            // Order of coordinates: X, Y
            // This is where the texture image will be projected on
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 0f,
            0f, 1f,
            1f, 1f
    };
    /**
     * Marks an id that has not been created yet; -1 is also what glGetAttribLocation and
     * glGetUniformLocation return for a name the program lacks.
     */
    public static final int ID_INVALID = -1;

    /**
     * @param numSlices    分片数量
     * @param radius       半径
     */
    private static void esGenSphere (int numSlices, float radius) {
        // With numSlices 360 there are 181 parallels, 181 * 361 = 65341 vertices and 180 * 360 * 6
        // = 388800 indices, and angleStep is one degree in radians.
        int numParallels = numSlices / 2 + 1;
        int numVertices = numParallels * (numSlices + 1); // 顶点数量
        int numIndices = (numParallels - 1) * numSlices * 6; // 索引数量，六个顶点一组绘图
        // 经纬度步进角
        float angleStep = 2.0f * ES_PI / numSlices;
        // 是否初始过
        if (isSphereInit) {
            return;
        }
        overallNumVertices = numIndices;
        overallVertices = new float[numVertices * 3]; // 顶点数据，3点
        overallTexCoords = new float[numVertices * 2]; // 纹理数据，2点
        overallIndices = new short[numIndices]; // 索引数据
        // The latitude angle angleStep*i runs from 0 at the top (y = radius) to pi at the bottom
        // (y = -radius), because numParallels - 1 equals numSlices / 2. The longitude angle
        // angleStep*j runs from 0 to 2pi, so column numSlices repeats the position of column 0 but
        // with u = 1 instead of 0.
        for (int i = 0; i < numParallels; i++) { // 设置纬度
            for (int j = 0; j < numSlices + 1; j++) { // 设置经度
                int vertex = i * (numSlices + 1) + j;
                overallVertices[vertex * 3] = (float) (radius * Math.sin(angleStep * i) *
                        Math.sin(angleStep * j));
                overallVertices[vertex * 3 + 1] = (float) (radius * Math.cos(angleStep * i));
                overallVertices[vertex * 3 + 2] = (float) (radius * Math.sin(angleStep * i) *
                        Math.cos(angleStep * j));
                // u goes from 0 to 1 along the longitude, so j = 90 gives 0.25. v goes from 1 on
                // the top row to 0 on the bottom row, so i = 45 gives 0.75.
                overallTexCoords[vertex * 2] = (float) j / (float) numSlices;
                overallTexCoords[vertex * 2 + 1] = 1.0f - (float) i / (float) (numParallels - 1);
            }
        }
        // 生成索引
        int index = 0;
        // Each cell between rows i and i+1 and columns j and j+1 becomes two triangles: (top-left,
        // bottom-left, bottom-right) and (top-left, bottom-right, top-right). For i = 0 and j = 0
        // with 360 slices, the indices are 0, 361, 362 and 0, 362, 1.
        for (int i = 0; i < numParallels - 1; i++) {
            for (int j = 0; j < numSlices; j++) {
                // Indices above 32767 wrap to negative shorts, so 65340 is stored as -196.
                // glDrawElements reads them as GL_UNSIGNED_SHORT and gets 65340 back, and every
                // index fits because 65341 vertices is below 65536.
                overallIndices[index++] = (short) (i * (numSlices + 1) + j); // 将数据加入索引
                overallIndices[index++] = (short) ((i + 1) * (numSlices + 1) + j);
                overallIndices[index++] = (short) ((i + 1) * (numSlices + 1) + (j + 1));
                overallIndices[index++] = (short) (i * (numSlices + 1) + j);
                overallIndices[index++] = (short) ((i + 1) * (numSlices + 1) + (j + 1));
                overallIndices[index++] = (short) (i * (numSlices + 1) + (j + 1));
            }
        }
        // 转化成java中的缓冲，初始位置
        int bytes = 4;
        // Each array goes into a direct, native-order buffer, at 4 bytes per float and 2 per
        // short, and is rewound to position 0 so GL reads it from the start.
        mVertices = ByteBuffer.allocateDirect(overallVertices.length * bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().put(overallVertices);
        ((Buffer) mVertices).position(0);
        mTextCoords = ByteBuffer.allocateDirect(overallTexCoords.length * bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().put(overallTexCoords);
        ((Buffer) mTextCoords).position(0);
        mIndices = ByteBuffer.allocateDirect(overallIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(overallIndices);
        ((Buffer) mIndices).position(0);
        DLog.v("SohuGLRender", "init sphere complete");
        // Set only after all three buffers exist.
        isSphereInit = true;
    }
}
