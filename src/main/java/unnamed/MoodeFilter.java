package unnamed;

import android.content.Context;
import android.util.Size;

/**
 * The last pass of the "心境" filter: the photo (third texture) over the background texture,
 * output at the size of the first texture.
 */
public final class MoodeFilter extends MultiTextureFilter {
    public MoodeFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public Size getSize() {
        return new Size(getTextures()[0].getHeight(), getTextures()[0].getDepth());
    }
}
