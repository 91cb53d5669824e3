/*
 * Builds app storage paths that end in a ShopSave folder and saves bitmaps either into that
 * sandbox or into the shared picture gallery. getAppStoragePath uses the app's internal files or
 * cache directory from Android Q on, and FileUtils.getMainFolder before Q, creating the directory
 * when it is missing. Both save methods name files from the current time plus a counter, and both
 * return an empty string for a null bitmap or a failed write.
 */
package com.valrenor.shopsave.utils.others.file

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.others.old.BitmapUtils
import com.valrenor.shopsave.utils.others.old.FileUtils

import java.io.BufferedOutputStream
import java.io.File

/**
 * 文件路径管理类
 */
object XFileUtil {

    private const val SHOPSAVE = "ShopSave"
    const val PATH_OTHERS = "Others"
    const val PATH_LOG = "Log"
    const val PATH_DOWNLOAD = "Download"
    const val PATH_PICTURES = "Pictures"
    /**
     * Counter appended to generated file names; it only grows while the process lives, so two
     * names made in the same millisecond still differ.
     */
    private var mPathIndex = 0
    private const val TAG = "XFileUtil"


    /**
     * 获取应用内指定类型文件的存储位置
     */
    fun getAppStoragePath(
        context: Context,
        fileType: String = PATH_OTHERS,
        isFile: Boolean = true
    ): String {
        var path: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = when (isFile) {
                true -> {
                    // From Q on the path is filesDir or cacheDir, then fileType, then ShopSave,
                    // with a trailing separator so a file name can be appended directly; isFile
                    // false selects the cache directory.
                    context.filesDir.absolutePath + "${File.separator}$fileType${File.separator}$SHOPSAVE${File.separator}"
                }
                else -> {
                    context.cacheDir.absolutePath + "${File.separator}$fileType${File.separator}$SHOPSAVE${File.separator}"
                }
            }
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
        } else {
            // Before Q the fileType folder sits directly under getMainFolder's result with no
            // ShopSave level, and no separator is added between them, so that string must end in
            // one.
            path = FileUtils.getMainFolder(context) + fileType + "${File.separator}"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return path
    }

    /**
     * 获取应用的外部缓存文件的存储位置
     */
    fun getExternalStoragePath(context: Context, fileType: String = PATH_OTHERS): String {

        // Unlike getAppStoragePath, this neither creates the directory nor adds a trailing
        // separator.
        return context.externalCacheDir?.absolutePath + "${File.separator}${fileType}${File.separator}${SHOPSAVE}"
    }


    /**
     * The counter is incremented before it is read: with currentTimeMillis at 5000 and the counter
     * at 2, the name is "5000_3".
     */
    private fun randomFileName(): String = System.currentTimeMillis().toString() + "_" + ++mPathIndex


    /**
     * 保存bitmap到沙盒
     */
    @JvmStatic
    fun saveBitmap2Sandbox(context: Context, bitmap: Bitmap?): String {
        return when (bitmap) {
            null -> {
                Jlog.e(TAG, "保存bitmap到相册->bitmap为空")
                ""
            }
            else -> {
                val sandboxStoragePath = getAppStoragePath(context, PATH_PICTURES)
                // The storage path already ends in a separator, giving for example
                // .../Pictures/ShopSave/5000_3.png.
                val imagePath = sandboxStoragePath + randomFileName() + ".png"
                if (BitmapUtils.saveBitmap(context, bitmap, imagePath)) {
                    Jlog.i(TAG, "保存bitmap成功：$imagePath")
                    imagePath
                } else {
                    Jlog.e(TAG, "bitmap保存失败！$imagePath")
                    ""
                }

            }

        }

    }


    /**
     * 保存图片到相册，返回所在目录
     */
    @JvmStatic
    fun saveBitmap2PhotoAlbum2(context: Context, bitmap: Bitmap?): String {
        return when (bitmap) {
            null -> {
                Jlog.e(TAG, "保存bitmap到相册->bitmap为空")
                ""
            }
            else -> {
                // Before Q the image is written to this sandbox directory. From Q on it is written
                // through MediaStore to Pictures/ShopSave/, and that directory is returned.
                val sandboxStoragePath = getAppStoragePath(context, PATH_PICTURES)
                val imgFileName = randomFileName()
                var imagePath = ""
                var savePictureResult = false


                // The Q branch never uses sandboxStoragePath, although the call above still
                // creates that directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    val resolver = context.contentResolver
                    val contentValues = ContentValues().apply {
                        // The display name is the bare generated name with no extension; the
                        // format is given only by the MIME type.
                        put(MediaStore.MediaColumns.DISPLAY_NAME, imgFileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + SHOPSAVE + File.separator
                        )
                    }

                    val fileUri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return ""
                    try {
                        BufferedOutputStream(resolver.openOutputStream(fileUri)).use { fos ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.flush()
                        }
                        // Only the gallery directory is returned, not the file name, which matches
                        // the pre-Q branch returning sandboxStoragePath.
                        imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath +
                                File.separator + SHOPSAVE + File.separator
                        savePictureResult = true
                        Jlog.i(TAG, "保存bitmap成功：${imagePath + imgFileName}.png")

                    } catch (e: Exception) {
                        Jlog.e(TAG, "bitmap保存失败！${e.message}")
                        // Deleting the inserted row keeps a failed write from leaving an empty
                        // entry in the gallery.
                        resolver.delete(fileUri, null, null)
                    }
                } else {
                    when (BitmapUtils.saveBitmap(context, bitmap, sandboxStoragePath + imgFileName + ".png")) {
                        true -> {
                            Jlog.i(TAG, "保存bitmap成功：${sandboxStoragePath + imgFileName}.png")
                            imagePath = sandboxStoragePath
                            savePictureResult = true
                        }

                        // A failed pre-Q write leaves savePictureResult false, so the method
                        // returns an empty string.
                        false -> {
                        }

                    }

                }
                when (savePictureResult) {
                    true -> imagePath
                    else -> ""
                }

            }

        }

    }
}
