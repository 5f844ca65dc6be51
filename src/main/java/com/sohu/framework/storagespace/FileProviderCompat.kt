/*
 * Turns a file into a content URI through FileProvider and attaches it to an intent with a read
 * grant, and optionally a write grant. Any null argument makes the call a no-op or a null result,
 * so missing input raises no error.
 */
package com.sohu.framework.storagespace

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * 主要是用file 转uri并添加对应权限
 */
object FileProviderCompat {

    fun getUriForFile(context: Context?, file: File?, authority: String?): Uri? {
        if (context == null || file == null || authority == null) return null
        // The authority must match a provider declared in the manifest whose paths cover the file,
        // or FileProvider throws.
        return FileProvider.getUriForFile(context, authority, file)
    }

    fun setIntentDataAndType(
        context: Context?,
        intent: Intent?,
        type: String?,
        file: File?,
        authority: String?,
        writeAble: Boolean?
    ) {
        if (context == null || intent == null || type == null || file == null || authority == null || writeAble == null) return
        intent.setDataAndType(getUriForFile(context, file, authority), type)
        // Read access is granted whenever the guard passes; write access is added only when
        // writeAble is true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }
}
