/*
 * Uploads a bitmap as a GLES20 texture with mipmaps and returns its details in a Size3D: the
 * texture handle goes into width, the bitmap width into height and the bitmap height into depth.
 * Must run on a thread with a current GL context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class TextureHelper {
    public static final TextureHelper INSTANCE = new TextureHelper();

    public final Size3D loadTexture(Context context, int resourceId) {
        return this.createTexture(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public final Size3D createTexture(Bitmap bitmap) {
        Size3D texture = new Size3D();
        int[] textureHandles = new int[1];
        GLES20.glGenTextures(1, textureHandles, 0);
        // A zero handle means generation failed, and the Size3D is returned as constructed.
        if (textureHandles[0] == 0) {
            Logger2.error("TextureHelper", "Could not generate a new OpenGL texture object.");
            return texture;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureHandles, 0);
            return texture;
        }
        GLES20.glBindTexture(3553, textureHandles[0]);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glGenerateMipmap(3553);
        texture.setHeight(bitmap.getWidth());
        texture.setDepth(bitmap.getHeight());
        // The bitmap is recycled after upload, so callers must not use it afterwards.
        bitmap.recycle();
        GLES20.glBindTexture(3553, 0);
        texture.setWidth(textureHandles[0]);
        return texture;
    }

}
