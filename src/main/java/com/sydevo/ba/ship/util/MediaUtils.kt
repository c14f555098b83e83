package com.sydevo.ba.ship.util

import android.content.ContentResolver
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.sydevo.ba.ship.entity.MediaModel
import java.io.File
import kotlin.concurrent.thread

/**
 * Reads videos, audios and pictures from MediaStore, newest first. The query runs on a worker
 * thread and the callback on the UI thread.
 */
object MediaUtils {

    fun loadVideos(context: Context, callback: (MutableList<MediaModel>) -> Unit) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, null, callback)
    }

    fun loadAudios(context: Context, callback: (MutableList<MediaModel>) -> Unit) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, null, callback)
    }

    /**
     * Only the audios under folder, e.g. the app's audio folder.
     */
    fun loadAudios(context: Context, folder: String, callback: (MutableList<MediaModel>) -> Unit) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, folder, callback)
    }

    fun loadPictures(context: Context, callback: (MutableList<MediaModel>) -> Unit) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, null, callback)
    }

    private fun load(
        context: Context,
        uri: Uri,
        withDuration: Boolean,
        folder: String?,
        callback: (MutableList<MediaModel>) -> Unit
    ) {
        val resolver = context.contentResolver
        thread {
            val list = query(resolver, uri, withDuration, folder)
            Handler(Looper.getMainLooper()).post { callback(list) }
        }
    }

    private fun query(resolver: ContentResolver, uri: Uri, withDuration: Boolean, folder: String?): MutableList<MediaModel> {
        val list = mutableListOf<MediaModel>()
        val columns = mutableListOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME
        )
        if (withDuration) columns.add(MediaStore.MediaColumns.DURATION)
        // The folder is matched as a path prefix and passed as a parameter.
        val selection = if (folder == null) null else "${MediaStore.MediaColumns.DATA} LIKE ?"
        val args = if (folder == null) null else arrayOf("$folder/%")
        resolver.query(uri, columns.toTypedArray(), selection, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { cursor ->
            val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val durationIndex = if (withDuration) cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION) else -1
            while (cursor.moveToNext()) {
                val path = cursor.getString(pathIndex) ?: continue
                list.add(
                    MediaModel(
                        path,
                        cursor.getString(nameIndex) ?: File(path).name,
                        if (durationIndex >= 0) cursor.getLong(durationIndex) else 0L
                    )
                )
            }
        }
        return list
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on: 65000 gives "01:05".
     */
    fun formatTime(ms: Int): String {
        return FileUtils.getVideoTime(ms.toLong()) ?: "00:00"
    }

    /**
     * prefix plus the length from start to end (both in seconds) with units: ("裁剪时长：", 75, 5)
     * gives "裁剪时长：1分10秒".
     */
    fun formatTimeUnit(prefix: String, end: Int, start: Int): String {
        val seconds = end - start
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return prefix + when {
            h > 0 -> "${h}小时${m}分${s}秒"
            m > 0 -> "${m}分${s}秒"
            else -> "${s}秒"
        }
    }

    /**
     * Deletes the video file; a deleted file is scanned again so MediaStore drops its row.
     */
    fun deleteVideo(context: Context, path: String) {
        val file = File(path)
        if (file.exists() && file.delete()) {
            refreshSystemMedia(context, path)
        }
    }

    /**
     * Has the media scanner read the file so that it shows in MediaStore (and in the gallery).
     */
    fun refreshSystemMedia(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }
}
