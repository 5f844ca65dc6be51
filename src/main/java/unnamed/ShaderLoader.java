/*
 * Loads OpenGL ES 2.0 shaders from asset files or source strings, compiles them and returns the
 * shader handle, or 0 when creation, reading or compilation fails. loadShaderFromAssets reads the
 * file as UTF-8, turns CRLF into LF and passes the text to compileShader. compileShader then
 * relies on checkCompileStatus to log the info log and delete the shader on failure. Every call
 * needs a current GL context on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.text.Charsets;
import kotlin.text.Regex;

/**
 * 从assets目录下读取或者直接从字符串加载着色器
 */
public final class ShaderLoader {
    public static final ShaderLoader INSTANCE = new ShaderLoader();

    public int checkCompileStatus(int shaderType, int shaderHandle) {
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            Logger2.error("zf", "Could not compile shader " + shaderType + ":" + GLES20.glGetShaderInfoLog(shaderHandle));
            GLES20.glDeleteShader(shaderHandle);
            // 0 is returned as the failure value, because glCreateShader never hands out 0 as a
            // valid shader.
            shaderHandle = 0;
        }

        return shaderHandle;
    }

    public int compileShader(int shaderType, String shaderCode) {
        final int shaderHandle = GLES20.glCreateShader(shaderType);
        // glCreateShader returns 0 when it fails, for example without a current context.
        if (shaderHandle == 0) return 0;

        // Pass in the shader source.
        GLES20.glShaderSource(shaderHandle, shaderCode);

        // Compile the shader.
        GLES20.glCompileShader(shaderHandle);

        return checkCompileStatus(shaderType, shaderHandle);
    }

    public int loadShaderFromAssets(Context context, int shaderType, String filePath) {
        String content = null;
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len;
            // Copies the asset one byte at a time until read returns -1.
            while ((len = inputStream.read()) != -1) {
                outputStream.write(len);
            }
            byte[] data = outputStream.toByteArray();
            outputStream.close();
            inputStream.close();

            content = new String(data, Charsets.UTF_8);
            // Normalizes Windows line endings so sources edited on any platform compile the same
            // way.
            content = new Regex("\\r\\n").replace(content, "\n");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return compileShader(shaderType, content);
    }

}
