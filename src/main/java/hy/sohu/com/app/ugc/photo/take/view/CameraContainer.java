/*
 * A camera screen layout that inflates a preview view and a focus indicator, forwards
 * CameraControl calls to the preview, and turns a finger lift into tap-to-focus.
 * takePictureWithListener registers a listener and starts capture. The JPEG callback stops the
 * preview and requires rootPath to be set. It then decodes and rotates the bytes on an IO thread,
 * keeps the result in processedBitmap and hands it to the listener on the main thread. saveImage
 * later writes that bitmap to the public gallery and stores its location for getPublicPicPath. The
 * expected order is capture, callback, saveImage, then getPublicPicPath.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.util.ShareUtil;
import hy.sohu.com.comm_lib.net.BaseObserver;
import hy.sohu.com.comm_lib.permission.PermissionUtil;
import hy.sohu.com.comm_lib.utils.FileUtil;
import hy.sohu.com.comm_lib.utils.ImageUtil;
import unnamed.Logger2;
import unnamed.RxSchedulers;
import hy.sohu.com.comm_lib.utils.StorageUtil;
import hy.sohu.com.comm_lib.utils.map.LocationHelper;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 包含照相数位板的View,通过不同接口的实现来实现不同功能的拍照
 */

public class CameraContainer extends RelativeLayout implements CameraControl {

    public static final String TAG = "CameraContainer";

    private Context context;
    private CameraView cameraView;
    private FocusImageView focusImageView;
    private int btnContainerHeight;
    private float aspectRatio = (float)1.33;
    private PhotoListener photoListener;
    private String rootPath;//当前照片的存储路径
    /**
     * Written only by saveToFile; it stays null when the pre-Android-10 file write fails.
     */
    private String publicPicPath;//存到相册路径
    private ImageSaver imageSaver;
    /**
     * Filled by decodeAndRotate on the IO thread and read by saveToFile; while it is null,
     * saveToFile does nothing.
     */
    private Bitmap processedBitmap;//待处理的bitmap

    public interface PhotoListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * 存放图像的工具,与图像采集有关的所有处理,都在该类中进行实现
     */
    private final class ImageSaver {
        /**
         * Upper bound for the JPEG produced by compressToStream; both callers set it to 2000
         * before use.
         */
        private int maxSizeKb = 2000;

        /**
         * 将bitmap进行处理后放进新的字节输出流中,并且控制图片在maxSizeKb以下
         */
        public ByteArrayOutputStream compressToStream(Bitmap bitmap) {
            // Starts at quality 100. While the output is over the limit, it re-encodes at 96, 93 …
            // 3, 0; the loop stops when quality would go below 0, so the returned bytes can still
            // exceed maxSizeKb.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 一开始设置100
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 99;
            // Integer division by 1024 rounds down: 2,048,999 bytes counts as 2000 KB and is
            // accepted at the 2000 limit.
            while (baos.toByteArray().length / 1024 > maxSizeKb) {
                // 循环判断如果压缩后图片是否大于2m,大于继续压缩
                quality = quality - 3;// 每次都减少3个百分点
                if (quality < 0) {// 压缩到最小进行质量压缩
                    break;
                }
                Logger2.i(TAG,"" + baos.toByteArray().length / 1024);
                // Clears the earlier attempt so that the next encode does not append onto it.
                baos.reset();
                // 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // 这里压缩quality%，把压缩后的数据存放到baos中
            }
            return baos;
        }

        /**
         * 将字节数据解码并进行旋转
         */
        public Bitmap decodeAndRotate(byte[] data) {
            // The target angle is the preview orientation plus 90, wrapped to 0 at 360 (0→90,
            // 270→0). Front cameras then swap 90 and 270. On the Nexus 5X back camera a further
            // 180 is subtracted (0→180, 90→-90, which postRotate treats like 270).
            Bitmap bitmapPic = BitmapFactory.decodeByteArray(data, 0,
                    data.length);
            int mOrientation = 90;
            if (cameraView.getmOrientation() + 90 == 360) {
                mOrientation = 0;
            } else {
                mOrientation = cameraView.getmOrientation() + 90;
            }
            if (cameraView.isFrontCamera()) {
                if (mOrientation == 90) {
                    mOrientation = 270;
                } else if (mOrientation == 270) {
                    mOrientation = 90;
                }
            }
            //Nexus 5X 后置摄像头拍出来是反的,需要纠正.

            if (Build.MODEL.equals("Nexus 5X") && !cameraView.isFrontCamera()) {
                if (mOrientation == 0) {
                    mOrientation = 180;
                } else {
                    mOrientation = mOrientation - 180;
                }
            }

            // 使用静态方法进行旋转
            processedBitmap = rotateBitmap(bitmapPic, mOrientation);
            // Also stored in processedBitmap so that a later saveImage writes the same rotated
            // image.
            return processedBitmap;
        }


        /**
         * API 28 and below writes a JPEG file into the public picture directory; newer levels go
         * through ImageUtil.saveBitmapToPublic. On either path, a GPS tag is written when
         * coarse-location permission is granted and a last fix exists.
         */
        public void saveToFile(){
            if (processedBitmap == null){
                return;
            }
            Logger2.d(TAG, "save");

            String fileName = FileUtil.generateFileName(".jpg");
            String publicDst;
            if (Build.VERSION.SDK_INT <= 28) {
                // 先往共有目录写入数据
                publicDst = StorageUtil.getPublicPictureDir();
                File publicDir = new File(publicDst);
                if (!publicDir.exists()) {
                    // If the directory cannot be created, the stream opened below throws, the
                    // outer catch logs it, and publicPicPath stays null.
                    publicDir.mkdirs();
                }
                String publicFilePath = publicDst + File.separator + fileName;
                // The path is cleared before writing and set only once the write below succeeds.
                publicPicPath = null;
                Logger2.d(TAG, publicFilePath);
                File publicFile = new File(publicFilePath);
                try (FileOutputStream fos = new FileOutputStream(publicFile)) {
                    // Encodes through compressToStream, so the file respects maxSizeKb except when
                    // even quality 0 is too large.
                    fos.write(compressToStream(processedBitmap).toByteArray());
                    fos.flush();
                    publicPicPath = publicFilePath;
                    if (PermissionUtil.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)){
                        if(LocationHelper.INSTANCE.getLastLocation() != null){
                            AMapLocation aMapLocation = LocationHelper.INSTANCE.getLastLocation();
                            ShareUtil.writeLocationExif(publicFilePath,aMapLocation.getLatitude(),aMapLocation.getLongitude());
                        }
                    }
                    // Asks the media scanner to index the new file so that gallery apps can see
                    // it.
                    FileUtil.notifyMediaScan(context, publicFile.getAbsolutePath());
                    // On MI 6, if the scan produced no content URI, the image is inserted into
                    // MediaStore directly. The bytes are copied in, the original file is deleted,
                    // and publicPicPath is moved to the local path of the new entry.
                    if ((Build.MODEL.equals("MI 6"))) {
                        if (ShareUtil.getImageContentUri(publicFile.getAbsolutePath()) == null) {
                            try {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, publicFile.getName());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                ContentResolver cr = HyApp.getContext().getContentResolver();
                                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (uri != null) {
                                    try (InputStream input = new FileInputStream(publicFile.getAbsolutePath())) {
                                        try (OutputStream output = HyApp.getContext().getContentResolver().openOutputStream(uri)) {
                                            FileUtil.copyStream(input, output);
                                            FileUtil.deleteFile(publicFile);
                                            //另需要更改publicPicPath
                                            publicPicPath= ShareUtil.toLocalPath(uri.toString());
                                        }
                                    } catch (Exception exception) {
                                        Logger2.e(TAG, exception.toString());
                                    }
                                }
                                Logger2.d("alex", "getImageUriFromPath3:" + uri);
                            } catch (Exception e) {
                                Logger2.e(TAG, e.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.e(TAG, e.toString());
                }
            } else {
                // publicPicPath here comes from the returned location converted to a local path,
                // and the GPS tag is written to that path.
                String savedPath = ImageUtil.saveBitmapToPublic(processedBitmap, fileName);
                publicPicPath = ShareUtil.toLocalPath(savedPath);
                if (PermissionUtil.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (LocationHelper.INSTANCE.getLastLocation() != null) {
                        AMapLocation aMapLocation = LocationHelper.INSTANCE.getLastLocation();
                        ShareUtil.writeLocationExif(publicPicPath, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                }
                Logger2.d("jd", "mPublicPicPath = " + publicPicPath);
            }
        }

        public void setMaxSize(int sizeKb) {
            maxSizeKb = sizeKb;
        }
    }


    /**
     * Inflation must come first because the touch listener and every delegate method use
     * cameraView and focusImageView.
     */
    public CameraContainer(Context c, AttributeSet attr) {
        super(c, attr);
        context = c;
        initViews(context);
        setOnTouchListener(new TouchFocusListener());
    }

    /**
     * 初始化相关View，绑定相关事件
     */
    private void initViews(Context context) {
        // Attaches the layout directly to this view, so findViewById below resolves the children.
        View.inflate(context, R.layout.layout_camera_container, this);
        cameraView = findViewById(R.id.camera_view);
        focusImageView = findViewById(R.id.focus_image_view);
    }


    /**
     * 将图片旋转特定的角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Logger2.d(TAG, "rotateBitmapByDegree");
        // If creating the rotated copy runs out of memory, the original is returned unrotated. The
        // input is recycled only when a new bitmap was made, since createBitmap can return the
        // same object, for example for a 0° turn of an immutable bitmap.
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap temp = null;
        try{
            temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        //若图片过大，出现OOM则不旋转图片
        if (temp == null){
            temp = bitmap;
        }
        if (bitmap != temp) {
            bitmap.recycle();
        }
        return temp;
    }

    public void closeCamera(){
       // Null-guarded so that it can be called safely during teardown.
       if (cameraView != null){
           cameraView.closeCamera();
       }
    }

    @Override
    public void release() {
        cameraView.release();
    }

    @Override
    public void takePicture(Camera.PictureCallback jpeg, PhotoListener callback) {
        // jpeg receives the raw bytes; the listener is also passed down to the preview view.
        cameraView.takePicture(jpeg,callback);
    }

    @Override
    public CameraView.FlashMode getFlashMode() {
        return cameraView.getFlashMode();
    }

    @Override
    public int getMaxZoom() {
        return cameraView.getMaxZoom();
    }

    @Override
    public int getZoom() {
        return cameraView.getZoom();
    }

    public boolean getIsFrontCamera(){
        return cameraView.isFrontCamera();
    }

    public void setBtnContainerHeight(int height){
        this.btnContainerHeight = height;
    }

    @Override
    public void setFlashMode(CameraView.FlashMode flashMode) {
        cameraView.setFlashMode(flashMode);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
    @Override
    public void setZoom(int zoom) {
        cameraView.setZoom(zoom);
    }

    @Override
    public void startPreview() {
        cameraView.startPreview();
    }

    @Override
    public boolean startRecord(){
        return cameraView.startRecord();
    }

    @Override
    public void stopPreview() {
        try {
            // Any exception is discarded so that the capture callback, which calls this first,
            // carries on to process the bytes.
            cameraView.stopPreview();
        }catch (Exception e){

        }
    }

    @Override
    public Bitmap stopRecord(){
        return cameraView.stopRecord();
    }

    /**
     * Hides the focus indicator whether or not focusing succeeded.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusImageView.onFocusFinished();
            Logger2.e("FocusCallBack", "callBack");
        }
    };

    private final class TouchFocusListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Focus happens only on finger lift; the tap point in this view's coordinates goes to
            // the camera and to the indicator.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && focusEnabled) {
                Point point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                cameraView.focusOnPoint(point, autoFocusCallback);
                Logger2.e("FocusCallBack", "Touch");
                focusImageView.startFocus(point);
            }
            // Returning true consumes every event, including ACTION_DOWN, which Android requires
            // before it delivers the later ACTION_UP.
            return focusEnabled;
        }
    }

    /**
     * Initialized to true and never changed in this class, so touches are always consumed and
     * always focus.
     */
    private boolean focusEnabled = true;

    /**
     * 将bitmap保存为文件
     */
    public void saveImage(){
        // Shares the lazily created ImageSaver with the capture callback and resets its limit to
        // 2000 KB; it saves whatever processedBitmap currently holds.
        if (imageSaver == null){
            imageSaver = new ImageSaver();
        }
        imageSaver.setMaxSize(2000);
        imageSaver.saveToFile();
    }

    /**
     * 通过照相工具类进行照相
     */
    public void takePictureWithListener(PhotoListener photoListener) {
        // The stored listener is read later on the main thread when the rotated bitmap arrives.
        this.photoListener = photoListener;
        takePicture(pictureCallback,photoListener);
    }

    /**
     * 回调接口,实现照相成功后的处理
     */
    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            Logger2.d(TAG, "onPictureTaken");
            //将图像采集到内存中,尽快去停止预览
            stopPreview();
            // rootPath is a precondition for capture: without setRootPath, this throws inside the
            // camera callback before any processing.
            if (rootPath == null){
                throw new RuntimeException("mSavePath is null");
            }
            // ioToMain runs the decode and rotation on an IO thread and delivers the single
            // emitted bitmap on the main thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                    if (imageSaver == null){
                        imageSaver = new ImageSaver();
                    }
                    //设置缓存图像的大小
                    imageSaver.setMaxSize(2000);
                    //将采集到的字节数组转换为bitmap,并且加以旋转等处理
                    Bitmap bitmap = imageSaver.decodeAndRotate(data);
                    e.onNext(bitmap);
                    e.onComplete();
                }
            }).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<Bitmap>(){
                @Override
                public void onNext(Bitmap bitmap) {
                    // The listener may be null, in which case the bitmap is only kept in
                    // processedBitmap.
                    if (photoListener!=null){
                        photoListener.onBitmapReady(bitmap);
                    }
                }
            });
        }
    };

    /**
     * Null until a save succeeds; on MI 6 it can point at the MediaStore copy instead of the
     * written file.
     */
    public String getPublicPicPath(){
        return publicPicPath;
    }

    public void focusAtCenter() {
        // Uses half of the screen size rather than of this view: on a 1080×2340 screen it focuses
        // at (540, 1170). No indicator animation starts, but the callback still calls
        // onFocusFinished.
        Point point = new Point(DensityUtils.getScreenWidth(context) / 2,DensityUtils.getScreenHeight(context) / 2);
        cameraView.focusOnPoint(point,this.autoFocusCallback);
    }

    public void clearProcessedBitmap() {
        // Drops the reference without recycling it, so a following saveImage returns without
        // writing.
        processedBitmap = null;
    }

    public void restartCamera(){
        // Null-guarded like closeCamera, so it is a no-op if the child view is absent.
        if(cameraView != null) {
            cameraView.restartCamera();
        }
    }
}
