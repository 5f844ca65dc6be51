/*
 * Renders a full-screen quad with OpenGL ES 2.0 while sampling several textures at once, each with
 * its own texture-coordinate attribute and sampler uniform. Calls must come in order:
 * initWithTextures stores the textures, sizes the per-texture location arrays and builds the
 * program; onSizeChanged then fills the vertex buffer and computes one cropped coordinate buffer
 * per texture; draw binds all of that and issues the draw. The shader must name its attributes
 * position and inputTextureCoordinate0, 1, … and its samplers inputImageTexture0, 1, …, in texture
 * order. Subclasses hook in through onPostSizeChanged and the onInit and onReset calls.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class MultiTextureFilter extends TextureRenderer {

    /**
     * Program handle; while it is 0 or no longer names a program, draw rebuilds it through
     * setupProgramLocations before use.
     */
    public int program;
    public int positionAttrib;
    /**
     * Per-texture attribute locations, parallel to textures; initWithTextures allocates
     * textureCount entries and setupProgramLocations fills them.
     */
    public int[] texCoordAttribs;
    public int[] uniformTextures;
    public FloatBuffer vertexBuffer;
    /**
     * One coordinate buffer per texture, recreated on every onSizeChanged; draw reads entries 0 to
     * textureCount - 1.
     */
    public FloatBuffer[] textureCoordBuffers;

    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    /**
     * Textures in sampler order. For each entry the width value is used as the GL texture name,
     * with -1 meaning skip binding, while height and depth are taken as the image width and height
     * for cropping.
     */
    public Size3D[] textures;
    public int textureCount;
    /**
     * Indexed by texture position in draw, so at most 21 textures get a unit; texture i goes to
     * GL_TEXTURE0 + i.
     */
    public static final int[] TEXTURE_UNITS = {
            GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3,
            GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7,
            GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9, GLES20.GL_TEXTURE10, GLES20.GL_TEXTURE11,
            GLES20.GL_TEXTURE12, GLES20.GL_TEXTURE13, GLES20.GL_TEXTURE14, GLES20.GL_TEXTURE15,
            GLES20.GL_TEXTURE16, GLES20.GL_TEXTURE17, GLES20.GL_TEXTURE18, GLES20.GL_TEXTURE19,
            GLES20.GL_TEXTURE20
    };

    /**
     * Corners in triangle-strip order bottom-left, bottom-right, top-left, top-right, paired with
     * TEXTURE_COORDS where v is 1 at the bottom.
     */
    public static final float[] VERTICES = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    public static final float[] TEXTURE_COORDS = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /**
     * Strip order top-left, bottom-left, top-right, bottom-right; onSizeChanged uploads this
     * array, and calculateTexCoordsForIndex writes coordinates in the same corner order.
     */
    static public final float[] FLIPPED_VERTICES = new float[]{
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };

    static public final float[] FLIPPED_TEXTURE_COORDS = new float[]{
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    static public final float[] ROTATED_90_VERTICES = new float[]{
            1.0f,  -1.0f,
            1.0f,  1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f
    };

    static public final float[] ROTATED_90_TEXTURE_COORDS = new float[]{
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };

    static public final float[] ROTATED_180_VERTICES = new float[]{
            1.0f,  -1.0f,
            1.0f,  1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f
    };

    static public final float[] ROTATED_180_TEXTURE_COORDS = new float[]{
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };

    static public final float[] ROTATED_270_VERTICES = new float[]{
            1.0f,  -1.0f,
            1.0f,  1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f
    };

    static public final float[] ROTATED_270_TEXTURE_COORDS = new float[]{
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f
    };

    static public final float[] ROTATED_CROP_VERTICES = new float[]{
            1.0f,  -1.0f,
            1.0f,  1.0f,
            -1.0f, -1.0f,
            -1.0f, 1.0f
    };

    static public final float[] ROTATED_CROP_TEXTURE_COORDS = new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    public final void setTexCoordAttribs(int[] texCoordAttribs) {
        this.texCoordAttribs = texCoordAttribs;
    }

    public final void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public final void setTextureCoordBuffers(FloatBuffer[] textureCoordBuffers) {
        this.textureCoordBuffers = textureCoordBuffers;
    }

    public final void setTextures(Size3D[] textures) {
        this.textures = textures;
    }

    public final void setUniformTextures(int[] uniformTextures) {
        this.uniformTextures = uniformTextures;
    }


    public MultiTextureFilter(Context context, String vertexShader, String fragmentShader)
    {
        super(context, vertexShader, fragmentShader);
    }

    public static final float[] getFlippedVertices() {
        return FLIPPED_VERTICES;
    }

    public static final float[] getFlippedTexCoords() {
        return FLIPPED_TEXTURE_COORDS;
    }

    @Override
    public void draw() {
        // glIsProgram is false for 0 and for deleted names, so the first draw, or one after the
        // program is gone, relinks and looks up locations again.
        if (!GLES20.glIsProgram(program)) {
            setupProgramLocations();
        }
        GLES20.glUseProgram(program);

        // GL reads client-side arrays from the buffer's current position, so each buffer is
        // rewound before being handed over.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        for (int i = 0; i < textureCount; i++) {
            getTextureCoordBuffers()[i].position(0);
            GLES20.glVertexAttribPointer(getTexCoordAttribs()[i], 2, GLES20.GL_FLOAT, false, 0, getTextureCoordBuffers()[i]);
            GLES20.glEnableVertexAttribArray(getTexCoordAttribs()[i]);
        }

        onInit();

        // index stays tied to the array position even when a texture is skipped, so texture i
        // always uses unit i and sampler uniform i.
        int index = 0;
        for (Size3D texture : getTextures()) {
            if (texture.getWidth() != -1) {
                GLES20.glActiveTexture(TEXTURE_UNITS[index]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getWidth());
                GLES20.glUniform1i(getUniformTextures()[index], index);
            }
            index++;
        }

        // Four vertices as a triangle strip give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);

        // Disables every texture-coordinate attribute enabled above; the array holds exactly
        // textureCount entries after initWithTextures.
        for (int texCoordAttrib : getTexCoordAttribs()) {
            GLES20.glDisableVertexAttribArray(texCoordAttrib);
        }

        // Leaves no texture bound and blending disabled after each draw.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Four bytes per float; the buffer is direct and in native byte order as GLES20 client
        // arrays need.
        FloatBuffer vertexBuffer = ByteBuffer
                .allocateDirect(FLIPPED_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.vertexBuffer = vertexBuffer;
        vertexBuffer.put(FLIPPED_VERTICES).position(0);
        // Needs initWithTextures first, which sets textureCount and textures; with a count of 0
        // the array is empty and no coordinates are computed.
        setTextureCoordBuffers(new FloatBuffer[textureCount]);
        for (int i = 0; i < textureCount; i++) {
            calculateTexCoordsForIndex(i, width, height);
        }
        onPostSizeChanged(width, height);
    }

    // Crops the texture coordinates so the texture fills the view while keeping its aspect ratio.
    public final void calculateTexCoordsForIndex(int index, int width, int height) {
        float w = (float) width;
        float h = (float) height;
        Size3D texture = getTextures()[index];
        float texW = (float) texture.getHeight();
        float texH = (float) texture.getDepth();
        float[] mTmpTextureCoords;

        // When the view is no wider, relative to its height, than the texture, the texture is
        // scaled to the view height and its sides are cropped; otherwise it is scaled to the view
        // width and top and bottom are cropped. Example: view 1080x1920, texture 1920x1080: wRatio
        // = 1920 * 1920 / 1080 ≈ 3413, spacePercent = (1 - 1080 / 3413) / 2 ≈ 0.342, so u runs
        // from 0.342 to 0.658. Equal aspect ratios give spacePercent 0 and the full texture.
        if (w / h <= texW / texH) {
            float wRatio = (texW * (h / texH));
            mTmpTextureCoords = new float[8];
            float spacePercent = (1.0f - (w / wRatio)) / 2.0f;
            // Corners go top-left, bottom-left, top-right, bottom-right to match FLIPPED_VERTICES,
            // so v is 0 at the top edge.
            mTmpTextureCoords[0] = 0.0f + spacePercent;
            mTmpTextureCoords[1] = 0.0f;
            mTmpTextureCoords[2] = mTmpTextureCoords[0];
            mTmpTextureCoords[3] = 1.0f;
            mTmpTextureCoords[4] = 1.0f - spacePercent;
            mTmpTextureCoords[5] = 0.0f;
            mTmpTextureCoords[6] = mTmpTextureCoords[4];
            mTmpTextureCoords[7] = 1.0f;
        } else {
            // Mirror case, view 1920x1080 and texture 1080x1920: hRatio ≈ 3413, spacePercent ≈
            // 0.342, so v runs from 0.342 to 0.658 across the full width.
            float hRatio = (texH * (w / texW));
            mTmpTextureCoords = new float[8];
            mTmpTextureCoords[0] = 0.0f;
            float spacePercent = (1.0f - (h / hRatio)) / 2.0f;
            mTmpTextureCoords[1] = 0.0f + spacePercent;
            mTmpTextureCoords[2] = 0.0f;
            mTmpTextureCoords[3] = 1.0f - spacePercent;
            mTmpTextureCoords[4] = 1.0f;
            mTmpTextureCoords[5] = mTmpTextureCoords[1];
            mTmpTextureCoords[6] = 1.0f;
            mTmpTextureCoords[7] = mTmpTextureCoords[3];
        }
        // The new buffer replaces slot index in the array created by onSizeChanged.
        getTextureCoordBuffers()[index] = ByteBuffer.allocateDirect(mTmpTextureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        getTextureCoordBuffers()[index].put(mTmpTextureCoords).position(0);
    }

    /**
     * Kotlin lateinit-style accessor: throws UninitializedPropertyAccessException while unset, so
     * the return null is never reached; the other array getters below behave the same.
     */
    public final int[] getTexCoordAttribs() {
        if (texCoordAttribs != null) {
            return texCoordAttribs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAttribTexCoord");
        return null;
    }

    public final FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public final int getProgram() {
        return program;
    }

    public final FloatBuffer[] getTextureCoordBuffers() {
        if (textureCoordBuffers != null) {
            return textureCoordBuffers;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTextureCubeBuffer");
        return null;
    }

    public final Size3D[] getTextures() {
        if (textures != null) {
            return textures;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTextures");
        return null;
    }

    public final int[] getUniformTextures() {
        if (uniformTextures != null) {
            return uniformTextures;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mUniformTexture");
        return null;
    }

    public final int getTextureCount() {
        return textureCount;
    }

    public void onPostSizeChanged(int width, int height) {
    }

    /**
     * Needs the arrays from initWithTextures, since it writes textureCount entries into them; draw
     * calls it again whenever the program handle is invalid.
     */
    public void setupProgramLocations() {
        program = ShaderUtil.INSTANCE.createProgram(getContext(), getName(), getId());
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        for (int i = 0; i < textureCount; i++) {
            // Sampler i is the uniform inputImageTexture followed by i; a name the program lacks
            // yields -1.
            getUniformTextures()[i] = GLES20.glGetUniformLocation(program, "inputImageTexture" + i);
            Logger2.log("zf", "index = " + i + " ,textureId=" + getUniformTextures()[i]);
        }
        for (int i = 0; i < textureCount; i++) {
            getTexCoordAttribs()[i] = GLES20.glGetAttribLocation(program, "inputTextureCoordinate" + i);
            Logger2.log("zf", "index = " + i + " ,TexCoord=" + getTexCoordAttribs()[i]);
        }
        // onReset runs only after all locations are known.
        onReset();
    }


    public final void initWithTextures(Size3D... textures) {
        // The first texture becomes the target; an empty argument list throws
        // ArrayIndexOutOfBoundsException here.
        setTargetTexture(textures[0]);
        setTextures(textures);
        // textureCount is assigned inside the array size expression, so both arrays and all later
        // loops share the same count.
        setUniformTextures(new int[this.textureCount = textures.length]);
        setTexCoordAttribs(new int[textureCount]);
        setupProgramLocations();
        // Sets premultiplied-alpha blending, source plus destination times one minus source alpha;
        // blending itself is not enabled here.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker markerObj) {
            this();
        }

        /**
         * Returns the shared static array itself, so writing into it changes what onSizeChanged
         * uploads.
         */
        public final float[] getVertices() {
            return getFlippedVertices();
        }

        public final float[] getTexCoords() {
            return getFlippedTexCoords();
        }
    }
}
