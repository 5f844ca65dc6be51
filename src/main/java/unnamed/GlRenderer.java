/*
 * Draws one input texture through a shader program onto the full-screen quad of the current GL
 * context. The caller sets the vertex and texture-coordinate buffers, which toBuffer builds from
 * float arrays, and a target texture. draw then builds the program on first use, binds both
 * attributes and the texture on unit 0, calls onInit and draws the quad.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One shader pass over one input texture drawn on a full-screen quad.
 */
public abstract class GlRenderer extends TextureRenderer {
    /**
     * The full-screen quad as a triangle strip: top-left, bottom-left, top-right, bottom-right
     * (the corner order of MultiTextureFilter's coordinates).
     */
    public static final Quad QUAD = new Quad();

    public static final class Quad {
        private final float[] vertices = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};

        /**
         * Returns the shared array itself, so changing it changes QUAD for every renderer.
         */
        public float[] getVertices() {
            return vertices;
        }
    }

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public int program;

    public GlRenderer(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    public static FloatBuffer toBuffer(float[] data) {
        // Four bytes per float in native byte order; for example, the 8 quad values take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to 0 so GL reads from the first value.
        buffer.put(data).position(0);
        return buffer;
    }

    public void setTexture(Size3D texture) {
        setTargetTexture(texture);
    }

    public void setOutputSize(Size size) {
        setOverrideSize(size);
    }

    public void setOutputSizeProvider(Transform provider) {
        setSizeCalculator(provider);
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    @Override
    public void draw() {
        // Builds the program whenever the field does not name a live program, as on the first draw
        // while it is still 0.
        if (!GLES20.glIsProgram(program)) {
            program = ShaderUtil.INSTANCE.createProgram(getContext(), getName(), getId());
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate0");
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound; stride 0 means tightly packed pairs of floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Runs with the program in use and the attributes bound, so any uniforms a subclass sets
        // here apply to this draw.
        onInit();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTargetTexture().getWidth());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture0"), 0);
        // Four strip vertices make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture are unbound so the next pass does not inherit them.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
