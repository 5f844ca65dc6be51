/*
 * A multi-texture filter that reports its size as the width and height of the last texture in
 * getTextures.
 */
package unnamed;

import android.util.Size;

import android.content.Context;

public final class LastPageRequest extends MultiTextureFilter {

    public LastPageRequest(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public Size getSize() {
        // An empty texture array gives index -1 and throws ArrayIndexOutOfBoundsException.
        int i = getTextures().length - 1;
        return new Size(getTextures()[i].getWidth(), getTextures()[i].getHeight());
    }

}
