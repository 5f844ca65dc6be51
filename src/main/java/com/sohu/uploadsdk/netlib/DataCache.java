/*
 * Contract for a response cache: save per request, load back, trim size.
 */
package com.sohu.uploadsdk.netlib;

public interface DataCache {
    public void saveData(DataRequest request, NetworkResponse data);


    public CacheReturnData loadLocalData(DataRequest request);

    public void reduceSizeIfRequired();
}
