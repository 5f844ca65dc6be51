/*
 * Centre-crops the target texture to the output's aspect ratio. Whenever the size changes, it
 * rebuilds the quad vertices and insets the texture coordinates on the longer axis.
 */
package unnamed;

import android.content.Context;

/**
 * A shader pass that crops its input to the output's aspect ratio (centre crop) instead of
 * stretching it.
 */
public class TailorShaderRenderer extends GlRenderer {
    public TailorShaderRenderer(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        setVertexBuffer(toBuffer(QUAD.getVertices()));
        // The texture's ratio is its height over its depth, compared below with the output's width
        // over height.
        float texRatio = (float) getTargetTexture().getHeight() / getTargetTexture().getDepth();
        float outRatio = (float) width / height;
        float dx = 0, dy = 0;
        // A wider source is cropped horizontally. For example, texRatio 2 and outRatio 1 give dx =
        // (1 - 0.5) / 2 = 0.25, so x samples only run from 0.25 to 0.75.
        if (texRatio > outRatio) {
            dx = (1 - outRatio / texRatio) / 2;
        } else {
            dy = (1 - texRatio / outRatio) / 2;
        }
        // The shared coordinates are cloned so the inset does not change them for other users.
        float[] c = MultiTextureFilter.Companion.getTexCoords().clone();
        for (int i = 0; i < c.length; i += 2) {
            // Each coordinate of 0 moves in to the inset, and any other value becomes 1 minus the
            // inset.
            c[i] = c[i] == 0 ? dx : 1 - dx;
            c[i + 1] = c[i + 1] == 0 ? dy : 1 - dy;
        }
        setTextureBuffer(toBuffer(c));
    }
}
