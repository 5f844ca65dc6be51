/*
 * A multi-texture GL filter that derives three float uniforms from texture sizes. onReset looks up
 * their locations in the program, and onInit computes and uploads their values, so onReset must
 * run first. onInit also needs langViewport, which getSize fills from texture 4's size.
 */
package unnamed;

import android.util.Size;

import android.content.Context;
import android.opengl.GLES20;

public final class LangRatioFilter extends MultiTextureFilter {
    public int aspectLocation;
    public int scaleRatioLocation;
    public int heightRatioLocation;

    public LangRatioFilter(Context context, String str, String str2) {
        super(context, str, str2);
    }

    public final Size getLangViewport(){
        return langViewport;
    }


    public final void setLangViewport(Size size) {
        this.langViewport = size;
    }
    public Size langViewport;

    @Override
    public void onInit() {
        float ratio = (float) getTextures()[2].getWidth() / (float) getTextures()[2].getHeight();
        float heightRatio;
        float sRatio;

        // Landscape example: texture 2 at 1920x1080 gives a ratio of about 1.78, and a viewport
        // 1080 wide over texture 4 540 high gives sRatio 1.0.
        if (ratio >= 1.0F) {
            sRatio = getLangViewport().getWidth() * 0.5F / (float) getTextures()[4].getHeight();
            heightRatio = 1.0F;
        } else {
            // Portrait example: with ratio 0.5 and texture 4 500 wide, heightRatio is the viewport
            // height over 1000.
            sRatio = getLangViewport().getWidth() * 0.5F / (float) getTextures()[4].getWidth();
            heightRatio = getLangViewport().getHeight() / ((float) getTextures()[4].getWidth() / ratio);
        }

        Logger2.debug("zf", "drawExtra  ratio = " + ratio + ", sRatio = " + sRatio);
        GLES20.glUniform1f(this.aspectLocation, ratio);
        GLES20.glUniform1f(this.scaleRatioLocation, sRatio);
        GLES20.glUniform1f(this.heightRatioLocation, heightRatio);
    }

    @Override
    public Size getSize() {
        setLangViewport(new Size(this.getTextures()[4].getWidth(), this.getTextures()[4].getHeight()));
        return this.getLangViewport();
    }

    @Override
    public void onReset() {
        this.aspectLocation = GLES20.glGetUniformLocation(this.getProgram(), "aspect");
        this.scaleRatioLocation = GLES20.glGetUniformLocation(this.getProgram(), "scaleRatio");
        this.heightRatioLocation = GLES20.glGetUniformLocation(this.getProgram(), "heightRatio");
    }
}
