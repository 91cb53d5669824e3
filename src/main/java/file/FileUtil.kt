/*
 * Builds storage directories and writes bitmaps as PNG files. getDir picks and creates a directory
 * by Android version. Both save methods call it with the Pictures type and take names from
 * nextFileName, whose counter is shared state in the object. From Android Q on, the gallery save
 * goes through MediaStore; otherwise writing is done by BitmapWriter.
 */
package file

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.log.DebugLog
import image.BitmapWriter
import java.io.BufferedOutputStream
import java.io.File
import java.io.OutputStream

object FileUtil {
    /**
     * Only incremented, never reset while the process lives, so two names made in the same
     * millisecond still differ.
     */
    private var fileCounter = 0

    // From Android Q on, app storage is used; before that, external storage when it is mounted
    fun getDir(context: Context, fileType: String = "Others", isPrivate: Boolean = true): String {
        val loadDirPath: String
        // On Q and later the type folder comes before HOLIN, e.g. fileType "Pictures" with
        // isPrivate true gives <filesDir>/Pictures/HOLIN/, and isPrivate false uses cacheDir
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val downloadDirPath: String = if (isPrivate)
                context.filesDir.absolutePath + File.separator + fileType + File.separator + "HOLIN" + File.separator
            else {
                context.cacheDir.absolutePath +
                        File.separator + fileType + File.separator + "HOLIN" + File.separator
            }
            loadDirPath = downloadDirPath

            val downloadDir = File(downloadDirPath)
            if (!downloadDir.exists()) downloadDir.mkdirs()
        } else {
            val downloadDirPath: String = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                (if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory()
                    .absolutePath else null) + File.separator + "HOLIN" + File.separator
            } else {
                context.cacheDir.absolutePath +
                        File.separator + "HOLIN" + File.separator
            }
            val downloadDir = File(downloadDirPath)
            if (!downloadDir.exists()) downloadDir.mkdirs()
            // Below Q the order flips: mounted external storage and fileType "Pictures" give
            // <external root>/HOLIN/Pictures/, and cacheDir replaces the root when unmounted. Both
            // levels are created if absent, and the returned path always ends with a separator.
            loadDirPath = downloadDirPath + fileType + File.separator
            val fileD = File(loadDirPath)
            if (!fileD.exists()) fileD.mkdirs()
        }
        return loadDirPath
    }

    // Returns the directory path on success, an empty string otherwise
    @JvmStatic
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap?): String{
        // The result holds the getDir directory, not a file name, and stays empty when the bitmap
        // is null or the write fails.
        var filePath = ""
        if (bitmap != null) {
            val dirPath = getDir(context, "Pictures")
            val fileName = nextFileName()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                val resolver: ContentResolver = context.contentResolver
                val collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // The image lands in the shared Pictures/HOLIN/ collection under the generated
                // display name, which carries no extension; the MIME type marks it as PNG.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "HOLIN" + File.separator)
                val uri: Uri? = resolver.insert(collection, values)
                // A failed insert returns an empty string before any stream is opened.
                if (uri == null){
                    return ""
                }
                try {
                    val outputStream: OutputStream? = resolver.openOutputStream(uri)
                    // use closes the buffered stream, and with it the resolver stream, even when
                    // compress throws; quality 100 is ignored for PNG.
                    BufferedOutputStream(outputStream).use { bufferedOutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)
                        bufferedOutputStream.flush()
                    }
                    DebugLog.logInfo("XFileUtil", "保存bitmap成功：$dirPath$fileName.png")
                    filePath = dirPath
                }catch (e: java.lang.Exception) {
                    // saving failed, the inserted row is removed and an empty path is returned
                    DebugLog.logError("XFileUtil", "bitmap保存失败！$dirPath$fileName.png $e")
                    resolver.delete(uri, null, null)
                }
            }else{
                // Before Q, the PNG is written directly into the getDir directory by BitmapWriter;
                // a false result leaves the path empty.
                val isSuccess = BitmapWriter.saveBitmap(context, bitmap, "$dirPath$fileName.png")
                if (isSuccess){
                    DebugLog.logInfo("XFileUtil", "保存bitmap成功：$dirPath$fileName.png")
                    filePath = dirPath
                }
            }
        } else {
            DebugLog.logError("XFileUtil", "保存bitmap到相册->bitmap为空")
        }
        return filePath
    }

    /**
     * Unlike saveBitmapToGallery, returns the full file path, e.g. <Pictures dir><millis>_2.png,
     * or an empty string when the bitmap is null or the write fails.
     */
    @JvmStatic
    fun saveBitmapToFile(context: Context, bitmap: Bitmap?): String {
        var filePath = ""
        if (bitmap != null) {
            filePath = getDir(context, "Pictures") + nextFileName()
            filePath += ".png"
            val isSuccess = BitmapWriter.saveBitmap(context, bitmap, filePath)
            if (isSuccess) {
                DebugLog.logInfo("XFileUtil", "保存bitmap成功：$filePath")
            } else {
                DebugLog.logError("XFileUtil", "bitmap保存失败！$filePath")
                filePath = ""
            }
        } else {
            DebugLog.logError("XFileUtil", "保存bitmap到相册->bitmap为空")
        }
        return filePath
    }

    /**
     * Joins the current time in milliseconds and the pre-incremented counter, so the first name of
     * a process ends in _1.
     */
    private fun nextFileName(): String {
        return "${System.currentTimeMillis()}" + '_' + ++fileCounter
    }
}
