package unnamed;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame buffers the passes of one render drew into; their textures are freed with it.
 */
public final class GlResources {
    public final List<TextureFramebuffer> frameBuffers = new ArrayList<>();

    public void add(TextureFramebuffer frameBuffer) {
        frameBuffers.add(frameBuffer);
    }

    public void release() {
        for (TextureFramebuffer fb : frameBuffers) {
            GLES20.glDeleteTextures(1, fb.textureIds, 0);
        }
        frameBuffers.clear();
    }
}
