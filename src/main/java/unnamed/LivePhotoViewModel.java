/*
 * Resolves a photo path to an extracted still image and motion video and publishes the pair
 * through result. loadLivePhoto tries three sources in order: paths the caller already has, a
 * database row keyed by the photo's absolute path, and then detectInBackground, which decodes the
 * file with LivePhotoEngine and stores a new row. A pair is published only when its paths are
 * usable. Both request chains are bound to the given lifecycle owner.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;
import hy.sohu.com.livephoto.core.model.LivePhotoParts;
import hy.sohu.com.livephoto.sdk.LivePhotoEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class LivePhotoViewModel extends BaseViewModel {

  public final MutableLiveData<ExtractedPaths> mutableResult = new MutableLiveData<>();

  public final LiveData<ExtractedPaths> result = mutableResult;

  

  public LiveData<ExtractedPaths> getResult() {
    return this.result;
  }

  public final void loadLivePhoto(
      final Context context,
      final LifecycleOwner lifecycleOwner,
      final String path,
      final String thumbnailPath,
      final String videoPath
  ) {
    // 如果已经有视频路径且文件存在，直接返回结果
    if (!StringUtil2.isBlankText(thumbnailPath)
        && !StringUtil2.isBlankText(videoPath)
        && new File(videoPath).exists()
    ) {
      // The caller's pair is reused only if both strings are non-blank and the video file exists
      // on disk; the thumbnail file itself is not checked.
      mutableResult.setValue(new ExtractedPaths(Objects.requireNonNull(thumbnailPath), Objects.requireNonNull(videoPath)));
      return;
    }

    // Without a source path there is nothing to look up or decode, so no result is published.
    if (StringUtil2.isBlankText(path)) {
      return;
    }

    // 查询数据库，如果找到就返回，否则进行检测
    new LiveDataRequest<List>().fromSupplier(
                () -> {
                  final LivePhotoDetectBean local =
                      HyDatabase.getInstance(context).getLivePhotoDao().queryByAbsolutePath(path);
                  // The lookup is wrapped in an empty or single-element list, so the consumer
                  // reads it with firstOrNull either way.
                  return local == null
                      ? CollectionsKt.emptyList()
                      : Collections.singletonList(local);
                }
            ).bindLifecycle(lifecycleOwner).subscribeNext(
        (Consumer<List>) v -> {
          final LivePhotoDetectBean detected = (LivePhotoDetectBean) CollectionsKt.firstOrNull(v);
          final String thumbPath = detected == null ? null : detected.getExtractedImagePath();
          final String videoPathResult = detected == null ? null : detected.getExtractedVideoPath();
          // A stored row counts only if it has both paths and its video still exists; a row whose
          // video file is gone falls through to fresh detection.
          if (detected != null && !StringUtil2.isBlankText(thumbPath)
              && !StringUtil2.isBlankText(videoPathResult) && new File(videoPathResult).exists()) {
            mutableResult.setValue(
                new ExtractedPaths(
                    Objects.requireNonNull(thumbPath),
                    Objects.requireNonNull(videoPathResult)
                )
            );
          } else {
            detectInBackground(context, lifecycleOwner, path);
          }
        },
        (Consumer<Throwable>) ex -> {
          // A failed lookup is logged and treated like a miss, so detection still runs.
          Logger2.error("zf**1", "queryByAbsolutePath failed, e = " + ex.getMessage());
          detectInBackground(context, lifecycleOwner, path);
        }
    );
  }

  /**
   * Decodes the file at path into the local cache directory, records the extraction in the
   * database and publishes the paths; a null decode result publishes nothing.
   */
  public final void detectInBackground(
      final Context context,
      final LifecycleOwner lifecycleOwner,
      final String path
  ) {
    // 先获取缓存目录
    final File localCacheDir = LivePhotoCache.INSTANCE.getLocalCacheDir(context);

    // 执行检测
    new LiveDataRequest<List>()
            .fromSupplier(() -> {
              final LivePhotoEngine engine = LivePhotoEngine.Companion.create();
              final Uri uri = Uri.fromFile(new File(path));
              final LivePhotoParts parts = engine.detectAndDecode(context, uri, localCacheDir);
              final List detectedList = parts == null
                  ? CollectionsKt.emptyList()
                  : Collections.singletonList(parts);
              // When the engine returns null, the empty list goes back at once, and no row is
              // written and no cache trimming runs.
              if (parts == null) {
                return detectedList;
              }
              // The row is keyed by the source absolute path, which is what loadLivePhoto later
              // queries, and keeps the play timing and vendor name from the decode.
              final LivePhotoDetectBean bean = new LivePhotoDetectBean();
              bean.setAbsolutePath(path);
              bean.setLivePhoto(true);
              bean.setExtractedImagePath(parts.getImageFile().getAbsolutePath());
              bean.setExtractedVideoPath(parts.getVideoFile().getAbsolutePath());
              bean.setExtractTime(TimeAdjustManager.getCurrentTimeInMillis());
              bean.setPresentationTimestampUs(parts.getPlayInfo().getPresentationTimestampUs());
              bean.setVendor(parts.getSourceVendor().name());
              bean.setStartMs(parts.getPlayInfo().getStartMs());
              bean.setDurationMs(parts.getPlayInfo().getDurationMs());
              HyDatabase.getInstance(context).getLivePhotoDao().insertAll(Collections.singletonList(bean));
              LivePhotoCache.INSTANCE.trimCacheIfNeeded(context);
              return detectedList;
            })
            .bindLifecycle(lifecycleOwner)
            .subscribeNext(
        (Consumer<List>) obs -> {
          // An empty list means nothing was detected, and observers are left without a new value.
          final LivePhotoParts parts = (LivePhotoParts) CollectionsKt.firstOrNull(obs);
          if (parts == null) {
            return;
          }
          mutableResult.setValue(
              new ExtractedPaths(
                  Objects.requireNonNull(parts.getImageFile().getAbsolutePath()),
                  parts.getVideoFile().getAbsolutePath()
              )
          );
        },
        (Consumer<Throwable>) ex1 -> Logger2.error("zf**1", "detectAndDecode failed, e = " + ex1.getMessage())
    );
  }
}
