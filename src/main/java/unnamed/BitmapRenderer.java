/*
 * Renders a bitmap through a chain of GL shader filters and reads the last pass back as a bitmap.
 * render prepares the GL environment, uploads the image as a texture and asks
 * ShaderPresets.factory for the first filter. renderPass draws a filter into a new frame buffer
 * and feeds that buffer's output texture to the next filter from the factory. renderFinal draws to
 * the current surface, reads the pixels and calls release. Every pass shares the same
 * glEnvironment and glResources, and frame buffers added to glResources are freed only when
 * release runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

public final class BitmapRenderer {
   public final GlEnvironment glEnvironment = new GlEnvironment();
   public final GlResources glResources = new GlResources();
   public ImageReader imageReader;
   public Handler renderHandler;
   public Handler readerHandler;
   public HandlerThread renderThread;
   public HandlerThread readerThread;

   // Draws one pass into a frame buffer and hands its texture to the next filter.
   public static final Bitmap renderPass(BitmapRenderer renderer, Context context, String filterName, TextureRenderer filter, String passName) {
      Size size = filter.getSize();
      renderer.glEnvironment.beginFrame(size);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      filter.onSizeChanged(size.getWidth(), size.getHeight());
      // 16384 is GL_COLOR_BUFFER_BIT, so only the color buffer is cleared, to the opaque black set
      // two lines above.
      GLES20.glClear(16384);
      TextureFramebuffer frameBuffer = new TextureFramebuffer(size.getWidth(), size.getHeight());
      frameBuffer.create();
      renderer.glResources.add(frameBuffer);
      frameBuffer.attachTexture();
      filter.draw();
      renderer.glEnvironment.finishFrame();
      frameBuffer.release();
      // When the frame buffer gives no output texture, no further filter is built and the whole
      // chain returns null.
      Size3D texture = frameBuffer.getOutputFilter();
      if (texture != null) {
         ShaderPresets.ShaderFactory factory = ShaderPresets.factory;
         // The next filter gets the current filter's target texture and this pass's output as its
         // base texture.
         TextureRenderer next = factory.createShader(context, filter.getTargetTexture(), filterName, texture);
         if (next != null) {
            // Recursion ends only when createShader returns null or hasPresetValues(filterName) is
            // false.
            if (factory.hasPresetValues(filterName)) {
               return renderPass(renderer, context, filterName, next, filterName);
            }
            return renderFinal(renderer, next);
         }
      }

      return null;
   }

   public static final Bitmap renderFinal(BitmapRenderer renderer, TextureRenderer filter) {
      Size size = filter.getSize();
      renderer.glEnvironment.beginFrame(size);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      filter.onSizeChanged(size.getWidth(), size.getHeight());
      GLES20.glClear(16384);
      filter.draw();
      renderer.glEnvironment.finishFrame();
      // Pixels are read after finishFrame and before release runs, so they still come from the
      // live GL environment.
      Bitmap bitmap = ShaderUtil.INSTANCE.readBitmap(size.getWidth(), size.getHeight());
      renderer.release();
      return bitmap;
   }

   /**
    * Frees GL state first, then closes the image reader, clears pending messages on both handlers
    * and quits both threads with quitSafely, which still runs messages already due. Every field is
    * nulled, so a second call only repeats the two GL release calls.
    */
   public final void release() {
      this.glEnvironment.release();
      this.glResources.release();
      ImageReader reader = this.imageReader;
      if (reader != null) {
         reader.close();
      }

      this.imageReader = null;
      Handler handler = this.renderHandler;
      if (handler != null) {
         handler.removeCallbacksAndMessages((Object) null);
      }

      handler = this.readerHandler;
      if (handler != null) {
         handler.removeCallbacksAndMessages((Object) null);
      }

      HandlerThread thread = this.renderThread;
      if (thread != null) {
         thread.quitSafely();
      }

      thread = this.readerThread;
      if (thread != null) {
         thread.quitSafely();
      }

      this.renderThread = null;
      this.readerThread = null;
      this.renderHandler = null;
      this.readerHandler = null;
   }

   /**
    * Returns null when the factory has no filter for filterName. With preset values the chain goes
    * through renderPass, otherwise the single filter is drawn by renderFinal.
    */
   public final Bitmap render(Context context, Bitmap image, String filterName) {
      this.glEnvironment.prepare();
      Size3D texture = TextureHelper.INSTANCE.createTexture(image);
      ShaderPresets.ShaderFactory factory = ShaderPresets.factory;
      // The first pass has no base texture.
      TextureRenderer filter = factory.createShader(context, texture, filterName, null);
      if (filter != null) {
         if (factory.hasPresetValues(filterName)) {
            return renderPass(this, context, filterName, filter, filterName);
         }
         return renderFinal(this, filter);
      }

      return null;
   }
}
