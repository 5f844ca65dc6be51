package unnamed;

import hy.sohu.com.app.circle.bean.CircleBean;

/**
 * The local `circle` table: per circle the state the app keeps between visits (notice draft,
 * top feed ids, welcome and level-up flags, selected board). Implemented by CircleDaoImpl.
 */
public interface CircleDao {
    /** The stored row, or null when the circle has none. */
    CircleBean findById(String circleId);

    void insertOrReplace(CircleBean circle);

    /** Removes rows last written before the given time. */
    void deleteExpired(long time);

    void deleteAll();
}
