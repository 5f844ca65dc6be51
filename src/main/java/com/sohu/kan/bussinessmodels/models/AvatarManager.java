/*
 * Drives photo picking, camera capture, cropping, saving and uploading for profile avatars and
 * backgrounds. Most methods launch system or in-app screens with startActivityForResult under a
 * request code, and the calling activity routes the results back. For example, a crop result goes
 * to handleCrop, whose bitmap is then passed to uploadProfileBg or uploadHeaderImg. Instance
 * methods with no Activity parameter use the stored mActivity, so the one-argument constructor or
 * setActivity must run first. outputFileUri holds a capture target that the caller reads later.
 */
package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.profile.UploadThread;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.sns_bi.sns.OpLogCollector;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarManager {
	public static final String MP_AVATAR_TYPE = "22";

	/**
	 * Used only by getUri as the cached file name; with its initial 0 that name is 0.jpg.
	 */
	private long time = 0;

	public static final String CROP_PIC_NAME = "sohuPhoto";
	public static final int TAKE_PHOTO_SECOND = 63;
	public static final int PICT_PICTURE_SECOND = 64;
	public static final int TAKE_PHOTO = 61;
	public static final int PICT_PICTURE = 62;
	public static final int CORP_PICTURE_REQUEST_CODE = 63;

	/**
	 * 相机权限申请
	 */
	public static final int REQUEST_CODE_CAMERA_PERMISSION = PICT_PICTURE;
	/**
	 * 获取外部存储权限(android 6)
	 */
	public static final int REQUEST_EXTRA_STORAGE = 77;

	/**
	 * Public so the result handler can read where the camera wrote; replaced on each
	 * takePhotoForWebview or setOutputFileUri call.
	 */
	public Uri outputFileUri;
	/**
	 * Null after the no-argument constructor until setActivity is called; pickPhoto,
	 * requestCamera, dealCameraPermissionDenied and getUri all use it.
	 */
	private Activity mActivity;

	public AvatarManager() {

	}

	public AvatarManager(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Opens any app that can return an image; the result reaches mActivity's onActivityResult
	 * under request.
	 */
	public void pickPhoto(int request) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		mActivity.startActivityForResult(intent, request);
	}

	public void chosePhotoFromPhotoWall(Context mContext, SnsBiPages from) {
		chosePhotoFromPhotoWall(mContext, from, PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL);
	}

	/**
	 * Restricts the photo wall to a single still photo with no media icon, video or recording, and
	 * passes an empty preselection list.
	 */
	public void chosePhotoFromPhotoWall(Context mContext, SnsBiPages from, int code) {
		PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(from);
		config.showMediaIcon = false;
		config.mPageTo = null;
		config.maxSelectPhoto = 1;
		config.showVideoFiles = false;
		config.needRecord = false;
		ActivityModel.toPhotoWallActivityForResult(mContext, new ArrayList<>(), code, null, config);
	}

	/**
	 * Opens the in-app media screen on tab index 1 with recording and live disabled.
	 */
	public void takePhoto(Context mContext, int request) {
		MediaActivity.Config config = new MediaActivity.Config();
		config.needRecord(false);
		config.needLive(false);
		config.initSelectedTab(1);
		MediaActivity.launchForResult(mContext, config, request);
	}

	/**
	 * Uses the fixed request code 20100, which callers must match in onActivityResult.
	 */
	public void takePhoto(Activity mActivity) {
		takePhoto(mActivity, 20100);
	}

	/**
	 * Targets a fixed takePhoto.jpg, so each capture replaces the previous one. When the context
	 * is not an Activity nothing is launched, but outputFileUri is still updated. Exceptions are
	 * only printed.
	 */
	public void takePhotoForWebview(Context mActivity, int request) {
		Intent intent = null;
		try {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			outputFileUri = getWebviewPhotoUrl(mActivity);
			intent = SnsUtil.getUriAuthority(intent);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			if (mActivity instanceof Activity) {
				((Activity)mActivity).startActivityForResult(intent, request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param path 图片的存储路径
	 */
	public void takePhotoActionForPath(Activity mActivity, int request, String path) {
		Intent intent = null;
		PopTipDialog dialog = null;
		try {
			File mFile = new File(path);//创建一个文件用于存放拍照图片
			if (mFile.createNewFile()) {//如果创建成功
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));//将图片存入创建的文件
				intent = SnsUtil.getUriAuthority(intent);
				mActivity.startActivityForResult(intent, request);
			}
		} catch (Exception e) {
			e.printStackTrace();

			dialog = new PopTipDialog(mActivity);
			dialog.build(mActivity.getResources().getString(R.string.newchat_toast_error_permission_camera));// 相机权限控制
			dialog.show();
		}
	}

	// 拍照
	public void takePhotoAction(Activity mActivity, int request, String fileName) {
		Intent intent = null;
		try {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File mFile = new File(getGalleryPath(), fileName + ".jpg");//创建一个文件用于存放拍照图片
			if (mFile.createNewFile()) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));//将图片存入创建的文件
				intent = SnsUtil.getUriAuthority(intent);
				mActivity.startActivityForResult(intent, request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 单独拍照接口
	public void takePhotoPure(Activity mActivity, int request) {
		Intent intent = null;
		try {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mActivity.startActivityForResult(intent, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 请求相机权限(android 6.0)
	public void requestCamera() {
		PermissionUtility.requestPermission(mActivity, REQUEST_CODE_CAMERA_PERMISSION, "android.permission.CAMERA");
	}

	// 大于6.0系统被拒绝后的操作
	public void dealCameraPermissionDenied() {
		final PopTipDialog dialog = new PopTipDialog(mActivity);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.build("\u62b1\u6b49\uff01\u6211\u4eec\u672a\u80fd\u83b7\u53d6\u5230\u76f8\u673a\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Broadcasts a media scan of the given path so the gallery lists the file.
	 */
	public static void addPictureToGallery(Context mActivity, String fileName) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(fileName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		mediaScanIntent = SnsUtil.getUriAuthority(mediaScanIntent);
		mActivity.sendBroadcast(mediaScanIntent);
	}

	/**
	 * The returned folder ends with a slash, so callers append a bare file name.
	 */
	public static String getGalleryPath() {
		String mFolderName = StoragePathProxy.getPackageFileDCIMDirectory() + "/";
		return mFolderName;
	}

	// 拍照保存到系统图片库
	public static void addPictureToCameara(Context context, Bitmap bitmap, String fileName) {
		String cameraPath = getCamearaFolerPath();
		if (StringUtils.isEmpty(cameraPath)) {
			cameraPath = getGalleryPath();
		}
		LogUtils.e("camera_path", cameraPath);
		String filePath = cameraPath + "/" + fileName;
		writeBitmap(bitmap, filePath);
		addPictureToGallery(context, filePath);
	}

	/**
	 * Scans direct subfolders of the package DCIM directory. A folder named camera in any letter
	 * case returns at once. Otherwise, among names starting with lowercase camera, the shortest
	 * full path wins, e.g. camera2 beats camera_old. Returns null when the directory cannot be
	 * listed or nothing matches.
	 */
	public static String getCamearaFolerPath() {
		String strStartWithCamera = null;
		String pathCameara = StoragePathProxy.getPackageFileDCIMDirectory() + "/";
		File fileParent = new File(pathCameara);
		File[] childFileName = fileParent.listFiles();
		if (childFileName == null) {
			return null;
		}
		String[] temp;
		for (File f : childFileName) {
			if (f.isDirectory()) {
				String mPath = f.getPath();
				temp = mPath.split("/");
				if (temp.length > 0) {
					String tempName = temp[temp.length - 1];
					LogUtils.e("camera_path_tempName", tempName);
					if (tempName.toLowerCase().equals("camera")) {
						strStartWithCamera = f.getPath();
						return strStartWithCamera;
					} else if (tempName.startsWith("camera")) {
						if (StringUtils.isEmpty(strStartWithCamera)) {
							strStartWithCamera = f.getPath();
						} else if (strStartWithCamera.length() > f.getPath().length()) {
							strStartWithCamera = f.getPath();
						}
					}
				}
			}
		}
		return strStartWithCamera;
	}

	/**
	 * For abc this yields the DCIM path plus /abc.jpg.
	 */
	public static String getGalleryFilePath(String fileName) {
		fileName = StoragePathProxy.getPackageFileDCIMDirectory() + "/" + fileName + ".jpg";
		return fileName;
	}

	/**
	 * fileName is appended right after the gallery folder's trailing slash and must carry its own
	 * extension.
	 */
	public static void saveBitmapToGallery(Context mActivity, String fileName, Bitmap bitmap) {
		fileName = AvatarManager.getGalleryPath() + fileName;
		writeBitmap(bitmap, fileName);
		addPictureToGallery(mActivity, fileName);
	}

	/**
	 * Replaces any existing file with a JPEG at quality 100. Write failures are printed and
	 * otherwise ignored, so callers still go on to scan the path.
	 */
	private static void writeBitmap(Bitmap bitmap, String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always the same photo_token file in the app's private files directory.
	 */
	public Uri getFileNameUri(Context context) {
		Uri destination = Uri.fromFile(new File(context.getFilesDir(), "photo_token"));
		return destination;
	}

	public void setOutputFileUri(String url) {
		outputFileUri = Uri.fromFile(new File(url));
	}


	/**
	 * A value of -1 for any aspect or output size leaves that extra out, so the crop app uses its
	 * own default. return-data false asks for the result to be written rather than returned inside
	 * the intent. From API 24 the read grant lets the crop app open the input Uri. The caller
	 * supplies the intent, so it decides which crop app handles it.
	 */
	public void cropPicture(Activity mActivity, Intent intent, Uri inputFileUri, int request, int aspectX, int aspectY, int outputX, int outputY) {
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			//增加读写权限
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(inputFileUri, "image/*");
		intent.putExtra("crop", "true");
		if (aspectX != -1) {
			intent.putExtra("aspectX", aspectX);
		}
		if (aspectY != -1) {
			intent.putExtra("aspectY", aspectY);
		}
		if (outputX != -1) {
			intent.putExtra("outputX", outputX);
		}
		if (outputY != -1) {
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("return-data", false);

		mActivity.startActivityForResult(intent, request);
	}

	/**
	 * Returns a plain file Uri and creates the folder on first use; the Context overload below
	 * returns SnsUtil's version-dependent Uri for the same fixed file.
	 */
	public Uri getWebviewPhotoUrl() {
		String path = StoragePathProxy.getPackageFileDirectory("\"/sns/\"" + File.separator + CROP_PIC_NAME);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(dir, "takePhoto.jpg"); // 使用固定文件名

		return Uri.fromFile(temp);
	}

	// 拍照web图片存储目录
	public Uri getWebviewPhotoUrl(Context mContext) {
		String path = StoragePathProxy.getPackageFileDirectory("\"/sns/\"" + File.separator + CROP_PIC_NAME);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(dir, "takePhoto.jpg"); // 使用固定文件名

		return SnsUtil.getUriByVersion(mContext, temp);
	}

	/**
	 * Builds a file in the cache pics folder named after time, e.g. 0.jpg while time stays 0, and
	 * converts it using mActivity, which must be set.
	 */
	public Uri getUri() {
		String path = SnsApplication.getInstance().getCacheDir().getPath() + File.separator + SnsApplication.getInstance().getString(R.string.cachePathPics);

		path += File.separator + CROP_PIC_NAME;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(dir, String.valueOf(time) + ".jpg");
		Uri uri = SnsUtil.getUriByVersion(mActivity, temp);

		return uri;
	}

	// 背景图设置菜单
	public void showSetBg(Activity mContext, final boolean isLoggedUser, final SnsBiPages from) {
		final PopItemDialog dialog = new PopItemDialog(mContext);

		List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

		// 拍照
		PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
		item01.name = mContext.getString(R.string.reset_bg_take_photo);
		item01.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without camera permission, only the permission request is made and the camera is
				// not opened; the user has to tap again after granting.
				if (PermissionUtility.isPermissionGranted(mContext, "android.permission.CAMERA")) {// 相机权限控制
					takePhoto(mContext);
					// The take-photo event is reported for the logged-in user from any page, while
					// the other two items report only from HomeLine.
					if (isLoggedUser) {
						SnsBiProfileAgent.hm_take_photo_click(mContext, Global.getPid());
					}
				} else {
					PermissionUtility.requestCamera(mContext);
				}
				dialog.dismiss();

				OpLogCollector.getInstance().changeBackgroundOnClick(3);
			}
		};
		menuList.add(item01);

		// 本机相册
		PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
		item02.name = mContext.getString(R.string.reset_bg_select_photo);
		item02.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提前收回dialog
				dialog.dismiss();
				// Unlike chosePhotoFromPhotoWall, the source page is fixed to ProfileArticle and
				// the result returns under REQUEST_CODE_FROM_PROFILE_UPLOAD_BG.
				PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ProfileArticle, null);
				config.showMediaIcon = false;
				config.mPageTo = null;
				config.maxSelectPhoto = 1;
				config.showVideoFiles = false;
				config.needRecord = false;
				ActivityModel.toPhotoWallActivityForResult(mContext, new ArrayList<>(), PhotoWallActivity.REQUEST_CODE_FROM_PROFILE_UPLOAD_BG, null, config);
				OpLogCollector.getInstance().changeBackgroundOnClick(2);
				if (isLoggedUser) {
					if (from == SnsBiPages.HomeLine) {
						SnsBiProfileAgent.hm_photo_wall_click(mContext, Global.getPid());
					}
				}
			}
		};
		menuList.add(item02);

		// 系统预设
		PopItemDialog.PopItemModel item03 = new PopItemDialog.PopItemModel();
		item03.name = mContext.getString(R.string.reset_bg);
		item03.listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提前收回dialog
				dialog.dismiss();

				ActivityModel.toBgSelectActivity(mContext);

				OpLogCollector.getInstance().changeBackgroundOnClick(1);
				if (isLoggedUser) {
					if (from == SnsBiPages.HomeLine) {
						SnsBiProfileAgent.hm_hand_pick_photo_click(mContext, Global.getPid());
					}
				}
			}
		};
		menuList.add(item03);
		dialog.build(menuList, true);
		dialog.show();
	}

	// 预设背景修改裁图
	public void beginCropBg(Activity context, Uri source) {
		Uri destination = Uri.fromFile(new File(context.getCacheDir(), "cropped.jpg"));// 统一背景、头像裁切图的保存文件名
		Crop.of(source, destination).withFixedSize().start(context);
	}

	// 单独裁切
	public void beginCropBg(Activity activity, Uri source, int request) {
		Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));
		Crop.of(source, destination).withFixedSize().start(activity, request);
	}

	// 头像裁切
	public void beginCropAvatar(Activity context, Uri source) {
		Uri destination = Uri.fromFile(new File(context.getCacheDir(), "cropped.jpg"));// 统一背景、头像裁切图的保存文件名
		Crop.of(source, destination).asSquare().start(context);
	}

	public void beginCropAvatar(Activity context, Uri source, int request) {
		Uri destination = Uri.fromFile(new File(context.getCacheDir(), "cropped.jpg"));
		Crop.of(source, destination).asSquare().start(context, request);
	}

	/**
	 * For RESULT_OK, returns a model with the decoded, rotation-corrected bitmap and its path. For
	 * result code 404 it toasts the crop error and returns null; any other code, such as a cancel,
	 * also returns null.
	 */
	public BgSelectHandlerModel handleCrop(Context context, int resultCode, Intent result) {
		Bitmap resultBitmap = null;
		String resultPath = "";
		BgSelectHandlerModel model = null;
		if (resultCode == Activity.RESULT_OK) {
			resultPath = Crop.getOutput(result).getPath();

			resultBitmap = BitmapFactory.decodeFile(resultPath);

			// 根据源图片文件拍照旋转角度的情况，对裁切图片进行调整
			resultBitmap = BitmapUtility.reviewPicRotate(resultBitmap, resultPath);

			model = new BgSelectHandlerModel();
			model.mBitmap = resultBitmap;
			model.mPath = resultPath;
		} else if (resultCode == 404) {
			Toast.makeText(context, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
			model = null;
		}

		return model;

	}

	// 修改背景图
	public void uploadProfileBg(Bitmap photo, String path, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", Global.getUserId());
		map.put("token", Global.getToken());
		String requestURL = ApiAddress.UploadProfileBg;//上传背景照片地址
		String key = "bgpic";//上传的key
		// MARK:此处也是多线程。
		Thread uploadThread = new UploadThread(mHandler, requestURL, map, key, photo, path);
		uploadThread.start();
	}

	// 修改头像
	public void uploadHeaderImg(Bitmap photo, Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", Global.getUserId());
		map.put("token", Global.getToken());
		map.put("appid", "APP_ID_PLACEHOLDER");
		String requestURL = ApiAddress.Avatar + "?" + RequestUtils.map2QueryString(map);
		String key = "avatar_image";
		// MARK:此处代码会新开一个线程，执行完毕就结束了。
		Thread uploadThread = new UploadThread(photo, handler, requestURL, key);
		uploadThread.start();
	}
}
