package file

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Resolves a content Uri to the file path in its _data column (the H5 file chooser's result).
 */
object FilePathResolver {
    /** The _data value of the first row the query returns, or null. */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        if (uri == null) return null
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                }
            }
        } catch (e: Exception) {
            // a provider that has no _data column
        }
        return null
    }
}
