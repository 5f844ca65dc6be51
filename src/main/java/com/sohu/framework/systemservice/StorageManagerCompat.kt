/*
 * Checks and reserves disk space on the volume that holds a given directory. allocateBytes first
 * asks getAllocatableBytes how much that volume can provide. Only when that amount covers the
 * request does it resolve the volume UUID and reserve the bytes. getUsableSpace exposes the same
 * allocatable figure, and IOException from the storage calls propagates to the caller.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.os.storage.StorageManager
import com.sohu.framework.loggroupuploader.Log
import java.io.File
import java.io.IOException

object StorageManagerCompat {
    private const val TAG = "StorageManagerCompat"

    @Throws(IOException::class)
    fun allocateBytes(context: Context?, filesDir: File?, allocatableBytes: Long): Boolean {
        if (context == null || filesDir == null) return false
        // For example, a request for 500 bytes against 400 allocatable returns false without
        // reserving anything; a failed manager lookup also returns false.
        if (getAllocatableBytes(context, filesDir) >= allocatableBytes) {
            val manager = getStorageManager(context)
            if (manager != null) {
                val uuid = manager.getUuidForPath(filesDir)
                manager.allocateBytes(uuid, allocatableBytes)
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    private fun getAllocatableBytes(context: Context?, filesDir: File?): Long {
        var size: Long = 0
        if (context == null || filesDir == null) return size
        val manager = getStorageManager(context)
        // The volume list serves only as a non-null check, and size stays 0 when the manager is
        // missing.
        manager?.storageVolumes?.run {
            val uuid = manager.getUuidForPath(filesDir)
            size = manager.getAllocatableBytes(uuid)
        }
        return size
    }

    private fun getStorageManager(context: Context?): StorageManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    @Throws(IOException::class)
    fun getUsableSpace(context: Context?, filesDir: File?): Long {
        return getAllocatableBytes(context, filesDir)
    }
}
