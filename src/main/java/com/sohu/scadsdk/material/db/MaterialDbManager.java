/*
 * Process-wide entry point to the material table: a lazily created singleton that owns one helper
 * and one DAO. Calls go through a private lock, so locked DAO operations from different threads
 * run one at a time. Callers pass and receive MaterialData, and the manager turns records into id
 * strings. One method runs a lookup and a delete as a single locked step.
 */
package com.sohu.scadsdk.material.db;

import android.text.TextUtils;

import com.sohu.scadsdk.material.data.MaterialData;

import java.util.ArrayList;
import java.util.List;

public class MaterialDbManager {
    /**
     * volatile together with the double null test in getInstance lets later callers skip the class
     * lock once the instance exists.
     */
    private static volatile MaterialDbManager sInstance;

    private MaterialDbHelper dbHelper;
    private MaterialDao materialDao;

    private final Object lock = new Object();

    private MaterialDbManager() {
        dbHelper = new MaterialDbHelper();
        materialDao = new MaterialDao(dbHelper);
    }

    public static MaterialDbManager getInstance() {
        if (sInstance == null) {
            synchronized (MaterialDbManager.class) {
                if (sInstance == null) {
                    sInstance = new MaterialDbManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only each item's _id is used. A record never read back from the database still has id 0,
     * which matches no row because AUTOINCREMENT ids start at 1.
     */
    public boolean delete(List<MaterialData> materialDataList) {
        List<String> idList = new ArrayList<>();
        for (MaterialData materialData : materialDataList) {
            idList.add(String.valueOf(materialData.get_id()));
        }
        synchronized (lock) {
            return materialDao.delete(idList);
        }
    }

    public boolean deleteByMD5(String md5) {
        synchronized (lock) {
            return materialDao.deleteByMD5(md5);
        }
    }

    //删除优先级最低的素材
    public MaterialData deleteLowestPriorityMaterial() {
        // Lookup and delete run under one hold of the lock, so no other locked call can change the
        // table between them. The delete also removes other rows with the same md5. Returns the
        // removed record, or null if the table is empty or the read fails.
        synchronized (lock) {
            MaterialData materialData = materialDao.getLowestPriorityMaterial();
            if (materialData != null) {
                materialDao.delete(String.valueOf(materialData.get_id()),
                        materialData.getMd5());
                return materialData;
            }
            return null;
        }
    }

    /**
     * Reads without taking the lock, so it can run while another thread's write is in progress.
     */
    public List<MaterialData> getAllData() {
        return materialDao.getAll();
    }

    public List<MaterialData> getAllUnSuccessData() {
        synchronized (lock) {
            return materialDao.getAllUnSuccessData();
        }
    }

    public MaterialData getMaterial(String md5) {
        // An empty or null md5 returns null before any locking or query.
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        synchronized (lock) {
            return materialDao.getMaterialByMd5(md5);
        }
    }

    public void insertOrUpdate(MaterialData materialData) {
        synchronized (lock) {
            materialDao.insertOrUpdate(materialData);
        }
    }

    /**
     * The whole list is written in one transaction through the list form of insertOrUpdate.
     */
    public void updateByServerData(List<MaterialData> dataList) {
        synchronized (lock) {
            materialDao.insertOrUpdate(dataList);
        }
    }

    public void updateStatusAndTimeByMD5(MaterialData data) {
        synchronized (lock) {
            materialDao.updateMaterialStatusAndTimeByMD5(data);
        }
    }

    public void updateStatusByMD5(MaterialData data) {
        synchronized (lock) {
            materialDao.updateMaterialStatusByMD5(data);
        }
    }

}
