/*
 * Subclasses FileProvider and builds its authority string by appending a fixed suffix to the
 * application's package name.
 */
package com.brasara

import android.content.Context
import androidx.core.content.FileProvider

class MediaFileProvider : FileProvider() {
  companion object {
    @JvmStatic
    fun getFileProviderAuthority(context: Context): String {
      return context.applicationContext.packageName + ".media_fileprovider"
    }
  }
}
