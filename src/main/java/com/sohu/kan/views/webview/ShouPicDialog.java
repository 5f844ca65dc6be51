/*
 * Shows a picture in a full-screen dialog: the base64 thumbnail carried by the ShowPicDispatcher
 * is decoded and shown at once, while the full image at its url downloads on a separate thread.
 * The constructor inflates the layout and looks up every view, so onCreate only installs it, and
 * show() then starts the thumbnail-and-download sequence. The download task reports back through
 * LoadImageHandler, which updates the percent text, swaps the thumbnail for the full bitmap and
 * hides the loading overlay. A click on the layout or a single tap reported by the image view
 * dismisses the dialog.
 */
package com.sohu.kan.views.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowPicDispatcher;
import com.sohu.kan.common.images.downloader.DownloadImageTask;
import com.sohu.kan.common.images.downloader.ImageInfo;
import com.sohu.kan.common.images.downloader.ImageLoadWithPercent;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.MatrixImageView;

public class ShouPicDialog extends Dialog {

	private Context mContext;
	private LayoutInflater mInflater;

	private View layout;		//大图页面
	private RelativeLayout rlLoading;	//下载loading层
	private LoadingViewSns loading;	//下载图标
	private RelativeLayout showPanel;
	private TextView tvPercent;	//百分比

	/**
	 * The picture being shown; its url is also checked against a finished download so that a
	 * result for another picture is not applied.
	 */
	private ShowPicDispatcher showPic;
	private MatrixImageView imageView;
	private ImageView thumbnail;		//缩略图
	/**
	 * Created in the constructor, so it binds to that thread's Looper and the download results it
	 * receives are handled there.
	 */
	private Handler handler;
	private DownloadImageTask task;


	public ShouPicDialog(Context context, int theme, ShowPicDispatcher showPic) {
		super(context, theme);
		this.showPic = showPic;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		layout = mInflater.inflate(R.layout.dialog_show_pic, null);
		rlLoading = (RelativeLayout) layout.findViewById(R.id.rl_loading);
		loading = (LoadingViewSns) layout.findViewById(R.id.rl_loading_view);
		showPanel = (RelativeLayout) layout.findViewById(R.id.rl_show_view);
		tvPercent = (TextView) layout.findViewById(R.id.tv_load_percent);
		imageView = (MatrixImageView) layout.findViewById(R.id.iv_image_show);
		thumbnail = (ImageView) layout.findViewById(R.id.iv_small_image);
		applyTheme();
		handler = new LoadImageHandler();
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		com.sohu.kan.common.view.Callback callback = new com.sohu.kan.common.view.Callback() {
			
			@Override
			public void onCallback(Object pValue) {
				dismiss();
			}
		};
		imageView.singleCallBack(callback);
	}
	
	// 加载theme
		private void applyTheme() {
			if (layout != null) {
				DrawableModel.setDefaultBackground(layout.findViewById(R.id.ll_body));
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
	}
	
	@Override
	public void show() {
		super.show();
		// Each call to show() decodes the thumbnail again and starts a new download thread.
		showPic(showPic);
	}
	
	private void loadImage(ShowPicDispatcher showPic) {
		try {
			rlLoading.setVisibility(View.VISIBLE);
			loading.setVisibility(View.VISIBLE);
			// The handler given to the task is where progress, completion and error messages end
			// up; the task runs through ImageLoadWithPercent on its own thread.
			task = new DownloadImageTask(imageView, handler,showPic.url,true);
			ImageLoadWithPercent thread = new ImageLoadWithPercent(task);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPic(ShowPicDispatcher showPic) {
		// 显示小图
		try {
			// A thumbnail that fails to decode is only logged; the full download below still
			// starts.
			byte[] result = Base64.decode(showPic.thumbnail, Base64.DEFAULT);
			Bitmap bitmap = Bytes2Bimap(result);
			thumbnail.setVisibility(View.VISIBLE);
			thumbnail.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 下载大图
		loadImage(showPic);
	}
	
	 private Bitmap Bytes2Bimap(byte[] b) {   
		  // An empty byte array yields null, which clears the thumbnail instead of failing.
		  if (b.length != 0) {
		   return BitmapFactory.decodeByteArray(b, 0, b.length);   
		  }   
		  else {   
		   return null;   
		  }   
		 }  
	
	class LoadImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18001:
				Log.i("LoadImageHandler", "DownloadStart");
				break;
			case 18002:
				Log.i("LoadImageHandler", "DownloadDoing");
				// arg1 holds the progress number, shown with a percent sign, so 42 becomes "42%".
				tvPercent.setText(msg.arg1 + "%");
				break;
			case 18004:
				Log.i("LoadImageHandler", "DownloadEnd");
				ImageInfo image = (ImageInfo) msg.obj;
				// 判断下载完成的图片是否是当前要显示的那一张
				if (image!=null && image.url.equals(showPic.url)) {
					SnsBiz.getIns().getShowWithAndHight(1.0F,image.bitmap);
					thumbnail.setVisibility(View.GONE);
					imageView.setImageBitmap(image.bitmap);
				}
				// The overlay is hidden whether or not the finished image matched, so a download
				// for another url still ends the loading state.
				loading.setVisibility(View.GONE);
				rlLoading.setVisibility(View.GONE);
				break;
			case 18005:
				Log.i("LoadImageHandler", "DownladError");
				// On error the thumbnail, if decoded, stays as the only image shown.
				loading.setVisibility(View.GONE);
				rlLoading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
}
