/*
 * Loads an image URL into a Bitmap using two chained AsyncTasks on the shared thread pool. The
 * first task downloads the URL through the callback variant of HttpNet.DownloadFile into
 * Utils.getPadCacheDirectory(), using Utils.MD5(url) as the file name. A file that already exists
 * there is reused without a network request. The second task decodes that file. The decoded image,
 * or a failure, is delivered on the main thread to the optional listener and the optional
 * ImageView. The loader is a lazily created singleton, guarded by a volatile field with
 * double-checked locking.
 */
package com.sohu.news.ads.sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.utils.Utils;

/**
 * ImageLoader
 *
 */
public class ImageLoader {
    private static volatile ImageLoader imageLoader;
    private ImageLoader(){

    }

    public static ImageLoader getInstance(){
        if (imageLoader == null) {
            synchronized (ImageLoader.class) {
                if (imageLoader == null) {
                    imageLoader = new ImageLoader();
                }
            }
        }
        return imageLoader;
    }

    public void loadImage(final ImageView imageView,final String url){
        // With no listener, success only sets the view, and failure has no visible effect.
        loadImage(imageView,url,null);
    }

    public void loadImage(final String url,final IImageLoaderListener iImageLoaderListener){
        loadImage(null,url,iImageLoaderListener);
    }

    public void loadImage(final ImageView imageView,final String url,final IImageLoaderListener iImageLoaderListener){
        new AsyncTask<Object, Object, Object>() {
            // The empty string marks failure. The field is set by the callback during
            // doInBackground and read in onPostExecute, and AsyncTask makes that write visible to
            // the main thread.
            private String imgPath = "";

            @Override
            protected Object doInBackground(Object... params) {

                try {
                    YPLog.i("ImageLoader downloadImage imgUrl = " + url);
                    // DownloadFile runs synchronously, so any callback has already fired before
                    // doInBackground returns.
                    HttpNet.getInstance().DownloadFile(url,
                            Utils.getPadCacheDirectory(), Utils.MD5(url), new HttpNet.DownloadCallBack() {
                                @Override
                                public void downloadSize(String length) {
                                    YPLog.i("ImageLoader downloadSize length = " + length);
                                }

                                @Override
                                public void onSuccess(String path) {
                                    YPLog.i("ImageLoader onSuccess path = " + path);
                                    imgPath = path;
                                }

                                @Override
                                public void onFail() {
                                    YPLog.i("ImageLoader onFail");
                                }
                            });

                } catch (Exception e) {
                    YPLog.printeException(e);
                }
                // The result is unused, and onPostExecute relies only on imgPath.
                return null;
            }

            @Override
            protected void onPostExecute(Object isDownload) {
                try {
                    if (!TextUtils.isEmpty(imgPath)) {

                        // Decoding happens in a second background task so that file reading and
                        // decoding stay off the main thread.
                        new AsyncTask<Object, Object, Object>() {

                            @Override
                            protected Object doInBackground(Object... params) {


                                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                try {
                                    // BitmapFactory.decodeFile returns null when the file cannot
                                    // be decoded, for example a cached file that is not an image.
                                    // That case goes to onFail.
                                    if (o == null || !(o instanceof Bitmap)) {
                                        if(iImageLoaderListener != null){
                                            iImageLoaderListener.onFail();
                                        }
                                        YPLog.i("ImageLoader bitmap is null=====");
                                    } else {

                                        // The listener is notified before the ImageView is
                                        // updated. Both steps run on the main thread.
                                        if(iImageLoaderListener != null){
                                            iImageLoaderListener.onSucess((Bitmap)o);
                                        }
                                        if(imageView != null) {
                                            imageView.setImageBitmap((Bitmap) o);
                                        }
                                    }


                                }catch (Exception e){
                                    YPLog.printeException(e);
                                }


                                super.onPostExecute(o);
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // An empty imgPath means the download failed, so decoding is skipped.
                        if (iImageLoaderListener != null) {
                            iImageLoaderListener.onFail();
                        }
                    }

                }catch (Exception e){
                    YPLog.printeException(e);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The listener methods are invoked on the main thread from onPostExecute.
     */
    public interface IImageLoaderListener{
        void onSucess(Bitmap bitmap);
        void onFail();
    }
}
