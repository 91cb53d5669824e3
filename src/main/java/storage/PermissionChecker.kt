package storage

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The debug screen's cache tools: the size of a cache folder and clearing the app's caches
 * (internal, and external while shared storage is mounted); user data is not touched.
 */
object PermissionChecker {
    /** Deletes the contents of the cache folders; true when everything could be deleted. */
    fun clearCache(context: Context): Boolean {
        var cleared = deleteContents(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cleared = deleteContents(context.externalCacheDir) && cleared
        }
        return cleared
    }

    /** Bytes taken by [dir] and everything under it; 0 for a missing folder. */
    fun getDirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0L
        if (dir.isFile) return dir.length()
        return dir.listFiles()?.sumOf { getDirSize(it) } ?: 0L
    }

    private fun deleteContents(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) return true
        return dir.listFiles()?.fold(true) { ok, file -> file.deleteRecursively() && ok } ?: true
    }
}
