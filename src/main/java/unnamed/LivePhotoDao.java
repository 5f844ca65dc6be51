package unnamed;

import java.util.List;

import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;

/**
 * Stored live-photo detection results, one row per MediaStore image (Room DAO; LivePhotoDaoImpl).
 */
public interface LivePhotoDao {
    LivePhotoDetectBean queryByAbsolutePath(String absolutePath);

    List<LivePhotoDetectBean> queryByMediaStoreIds(List<Long> mediaStoreIds);

    void insertAll(List<LivePhotoDetectBean> beans);

    void deleteByPaths(List<String> absolutePaths);
}
