package unnamed;

import android.content.Context;

public final class LastPageRequest extends MultiTextureFilter {

    public LastPageRequest(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public Size4 getSize() {
        // Size comes from the last texture. An empty texture array makes the index -1 and throws.
        int i = getTextures().length - 1;
        return new Size4(getTextures()[i].getWidth(), getTextures()[i].getHeight());
    }

}
