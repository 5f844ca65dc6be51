package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs a bitmap through one or more shader filter passes on GL and reads back the result. release
 * frees GL state, the reader and both handler threads.
 */
public final class BitmapRenderer {
   public final GlEnvironment glEnvironment = new GlEnvironment();
   public final GlResources glResources = new GlResources();
   public ImageReader imageReader;
   public Handler renderHandler;
   public Handler readerHandler;
   public HandlerThread renderThread;
   public HandlerThread readerThread;

   // Draws one pass into a frame buffer and hands its texture to the next filter.
   public static final Bitmap renderPass(BitmapRenderer renderer, Context context, String filterName, ShaderFilter filter, String passName) {
      FrameSize size = filter.getFrameSize();
      // The frame must be begun before clearing, sizing or drawing.
      renderer.glEnvironment.beginFrame(size);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      filter.setOutputSize(size.getWidth(), size.getHeight());
      // 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared.
      GLES20.glClear(16384);
      // A new frame buffer is created for each pass. Drawing goes into it so its texture can feed
      // the next filter.
      FrameBuffer frameBuffer = new FrameBuffer(size.getWidth(), size.getHeight());
      frameBuffer.create();
      frameBuffer.bind();
      filter.draw();
      // The frame is finished before unbinding, so the draw lands in this frame buffer.
      renderer.glEnvironment.finishFrame();
      frameBuffer.unbind();
      Texture texture = frameBuffer.getTexture();
      // With no texture or no next filter, this returns null. Only renderFinal calls release.
      if (texture != null) {
         ShaderPresets.ShaderFactory factory = ShaderPresets.factory;
         ShaderFilter next = factory.createNext(context, filter.getParams(), filterName, texture);
         if (next != null) {
            // Recursion ends only when createNext returns null or isMultiPass(filterName) is
            // false.
            if (factory.isMultiPass(filterName)) {
               return renderPass(renderer, context, filterName, next, filterName);
            }
            return renderFinal(renderer, next);
         }
      }

      return null;
   }

   /**
    * Draws the last pass to the current surface, reads its pixels and then releases the whole
    * renderer.
    */
   public static final Bitmap renderFinal(BitmapRenderer renderer, ShaderFilter filter) {
      FrameSize size = filter.getFrameSize();
      renderer.glEnvironment.beginFrame(size);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      filter.setOutputSize(size.getWidth(), size.getHeight());
      GLES20.glClear(16384);
      filter.draw();
      renderer.glEnvironment.finishFrame();
      // The pixels are read before release, while the GL context is still current.
      Bitmap bitmap = ShaderUtil.INSTANCE.readBitmap(size.getWidth(), size.getHeight());
      renderer.release();
      return bitmap;
   }

   /**
    * Handlers are cleared before their threads quit. quitSafely still lets messages that are
    * already due run. Fields are nulled so a second call skips them.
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

   public final Bitmap render(Context context, Bitmap image, String filterName) {
      // prepare must run before createTexture, because uploading the texture needs the GL
      // environment.
      this.glEnvironment.prepare();
      Texture texture = ShaderUtil.INSTANCE.createTexture(image);
      ShaderPresets.ShaderFactory factory = ShaderPresets.factory;
      // Mask 8 (bit 3) leaves the fourth argument as its default.
      ShaderFilter filter = ShaderPresets.ShaderFactory.create(factory, context, texture, filterName, null, 8, null);
      if (filter != null) {
         if (factory.isMultiPass(filterName)) {
            return renderPass(this, context, filterName, filter, filterName);
         }
         return renderFinal(this, filter);
      }

      // Null is returned when no filter exists for filterName.
      return null;
   }
}
