/*
 * Filter whose output size comes from computeSize, applied to the target texture and the
 * width-to-height ratio of the last input texture.
 */
package unnamed;

import android.util.Size;

import android.content.Context;

public final class ProgressRatioChart extends MultiTextureFilter {

    public ProgressRatioChart(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    // Size fitted to the width/height ratio of the last texture
    @Override
    public Size getSize() {
        int index = getTextures().length - 1;
        // Width is cast to float before dividing, so 1920 by 1080 gives about 1.78 rather than 1.
        float ratio = (float) getTextures()[index].getWidth() / getTextures()[index].getHeight();
        return computeSize(getTargetTexture(), ratio);
    }
}
