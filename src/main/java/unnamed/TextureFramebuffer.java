/*
 * Owns one GL framebuffer with a single texture attached to it, for rendering off screen. The
 * constructor only records the size; create, which needs a current GL context on the calling
 * thread, generates both objects, allocates texture storage of width by height, attaches the
 * texture and tests the result with glCheckFramebufferStatus. Whatever framebuffer was bound
 * before create is bound again afterwards. create sets outputFilter only when the status check
 * passes, so getOutputFilter returns null before create or after a failed one.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * 离屏渲染Buffer.
 */
public final class TextureFramebuffer {

    public static final Companion Companion = new Companion();
    /**
     * One-element arrays because the GL generate and delete calls read and write names through an
     * array and offset.
     */
    public final int[] framebufferIds;
    public final int[] textureIds;
    public int width;
    public int height;
    public Size3D outputFilter;
    public static final float[] TEXTURE_COORDS = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};


    public TextureFramebuffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.framebufferIds = new int[1];
        this.textureIds = new int[1];
    }

    public final void create() {
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        // The null data pointer allocates storage without uploading pixels; rendering fills it
        // later.
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9728.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindTexture(3553, 0);
        int[] previousFramebuffer = new int[1];
        // Saves the current framebuffer binding because attachTexture leaves this framebuffer
        // bound.
        GLES20.glGetIntegerv(36006, previousFramebuffer, 0);
        attachTexture();
        int status = GLES20.glCheckFramebufferStatus(36160);
        // Rebinds the saved framebuffer before the status is tested, so success and failure both
        // leave the caller's binding as it was.
        GLES20.glBindFramebuffer(36160, previousFramebuffer[0]);
        if (status != 36053) {
            // On failure only a log line is written and outputFilter is left unset.
            Logger2.error("gltrace", "Failed to create framebuffer!!!");
        } else {
            this.outputFilter = new Size3D();
            this.outputFilter.setWidth(this.textureIds[0]);
            this.outputFilter.setDepth(this.height);
            this.outputFilter.setHeight(this.width);
        }
    }

    public final void release() {
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
        // The texture stays: the next pass samples it, and GlResources.release deletes it.
    }

    public final Size3D getOutputFilter() {
        return this.outputFilter;
    }

    /**
     * Binds this framebuffer and attaches the texture at level 0, leaving the framebuffer bound
     * for drawing.
     */
    public final void attachTexture() {
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureIds[0], 0);
    }

    public static final class Companion {

        public Companion() {}
    }
}
