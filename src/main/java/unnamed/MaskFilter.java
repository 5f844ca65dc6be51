/*
 * Sets up a three-texture image filter: an input texture plus a color texture and a mask texture,
 * each loaded from a resource id. withColorTexture and withMaskTexture must run before
 * applyTextures, because the getters throw while either texture is unset. On a size change the
 * filter rebuilds its vertex buffer and its texture-coordinate buffers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Size;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class MaskFilter extends MultiTextureFilter {
    public Size3D colorTexture;
    public Size3D maskTexture;

    public MaskFilter(Context context, String str, String str2) {
        super(context, str, str2);
    }

    public final Size3D getColorTexture() {
        Size3D texture = this.colorTexture;
        if (texture != null) {
            return texture;
        }
        Intrinsics.throwUninitializedPropertyAccessException("colorTexture");
        // Not reached, because the call above always throws.
        return null;
    }

    public final Size3D getMaskTexture() {
        Size3D texture = this.maskTexture;
        if (texture != null) {
            return texture;
        }
        Intrinsics.throwUninitializedPropertyAccessException("maskTexture");
        return null;
    }

    public final void applyTextures(Size3D inputTexture) {
        initWithTextures(inputTexture, getColorTexture(), getMaskTexture());
    }

    public final void createFloatBuffer(int i, int i2, int i3) {
        float[] fArrB = MultiTextureFilter.Companion.getTexCoords();
        // Each float takes four bytes in a direct native-order buffer, so 8 coordinates take 32
        // bytes.
        getTextureCoordBuffers()[i] = ByteBuffer.allocateDirect(fArrB.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The put leaves the position at the end, so it is reset to 0 and readers start at the
        // first coordinate.
        FloatBuffer floatBuffer = getTextureCoordBuffers()[i];
        ((Buffer) floatBuffer.put(fArrB)).position(0);
    }

    public final MaskFilter withColorTexture(int i) {
        setColorTexture(TextureHelper.INSTANCE.loadTexture(getContext(), i));
        return this;
    }

    public final MaskFilter withMaskTexture(int i) {
        setMaskTexture(TextureHelper.INSTANCE.loadTexture(getContext(), i));
        return this;
    }

    @Override
    public Size getSize() {
        // The width comes from texture index 2's getHeight and the height from its getDepth.
        return new Size(getTextures()[2].getHeight(), getTextures()[2].getDepth());
    }

    @Override
    public void onSizeChanged(int i, int i2) {
        float[] fArrA = MultiTextureFilter.Companion.getVertices();
        setVertexBuffer(ByteBuffer.allocateDirect(fArrA.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer());
        FloatBuffer vertexBuffer = getVertexBuffer();
        ((Buffer) vertexBuffer.put(fArrA)).position(0);
        // The array is replaced on each size change. Index 0 gets coordinates computed from the
        // new size, and indices 1 and 2 get copies of the shared defaults.
        setTextureCoordBuffers(new FloatBuffer[getTextureCount()]);
        calculateTexCoordsForIndex(0, i, i2);
        createFloatBuffer(1, i, i2);
        createFloatBuffer(2, i, i2);
    }

    public final void setColorTexture(Size3D texture) {
        this.colorTexture = texture;
    }

    public final void setMaskTexture(Size3D texture) {
        this.maskTexture = texture;
    }
}
