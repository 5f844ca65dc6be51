package unnamed;

import android.content.Context;

/**
 * A shader pass that stretches its input texture over the whole output.
 */
public class SingleShaderRenderer extends GlRenderer {
    public SingleShaderRenderer(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        setVertexBuffer(toBuffer(QUAD.getVertices()));
        setTextureBuffer(toBuffer(MultiTextureFilter.Companion.getTexCoords()));
    }
}
