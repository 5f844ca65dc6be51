/*
 * Fills the vertex buffer and the texture-coordinate buffer for a full quad each time the surface
 * size changes; the width and height are not used. Both buffers are direct and in native byte
 * order, as OpenGL needs. Each is rewound to position 0 after filling so that reads start at the
 * first float.
 */
package unnamed;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class QuadRenderer extends GlRenderer
{
    public QuadRenderer(Context context, String vertexShaderSource, String fragSource)
    {
        super(context, vertexShaderSource, fragSource);
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        float[] data = GlRenderer.QUAD.getVertices();
        // 4 bytes per float, so the buffer holds exactly the QUAD vertices.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.setVertexBuffer(vertexByteBuffer.asFloatBuffer());
        FloatBuffer vertexBuffer = this.getVertexBuffer();

        ((Buffer) vertexBuffer.put(data)).position(0);

        // 8 texture coordinates * 4 bytes
        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(32);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = texCoordByteBuffer.asFloatBuffer();
        this.setTextureBuffer(textureBuffer);
        // Four (s, t) pairs: (0,0), (0,1), (1,0), (1,1).
        float[] texCoords = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
        ((Buffer) this.getTextureBuffer().put(texCoords)).position(0);
    }
}
