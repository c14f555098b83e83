/*
 * Helpers the Robolectric tests share. They grant storage permissions, make real input files on
 * external storage with ffmpeg, ffprobe and Bitmap, fill a fake MediaStore, and pump the main
 * looper while background work runs. addMedia registers MediaProvider for the current application
 * on first use, then inserts rows straight into its SQLite table. MediaProvider.query later
 * filters those rows by the kind column, so a row is only returned for the content URI it was
 * added under.
 */
package com.sydevo.ba.ship

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Shared test helpers: storage grants, a MediaStore provider, inputs made on the spot. */
object TestSupport {

    /**
     * A getter, so each call sees the current test's application instead of one held from an
     * earlier test.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun grantStorage() {
        shadowOf(app).grantPermissions(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /** Runs the main looper until [done] holds, letting worker threads (ffmpeg, loaders) finish. */
    fun idleUntil(timeoutMs: Long = 60_000, done: () -> Boolean) {
        // The deadline is checked only after a pass, so a done() that turns true in time always
        // wins. Each pass idles the looper before checking, so callbacks posted by workers run
        // first. With the default 60_000 ms and 20 ms sleeps, there are roughly 3000 checks at
        // most.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Lays [list] out on a phone-sized area and returns the view of row [i]. */
    fun row(list: RecyclerView, i: Int): View {
        // Without a measure and layout pass the RecyclerView binds no rows, and the !! below would
        // throw. i must be a row that fits in this 1080 x 1920 area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** [v] and every view below it. */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    /**
     * Only the parent folders are created, not the file, so callers can write to the result at
     * once.
     */
    fun storage(name: String): File = File(Environment.getExternalStorageDirectory(), name).apply { parentFile!!.mkdirs() }

    /** A short real clip from ffmpeg's lavfi sources, with sound. */
    fun makeClip(name: String, seconds: Int = 2, size: String = "160x120"): File {
        val file = storage(name)
        // -y overwrites a file left by an earlier call. testsrc gives 10 frames per second of
        // video and sine gives a tone. -shortest ends at the shorter stream, so the clip lasts
        // seconds, 2 by default.
        val p = ProcessBuilder(
            "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=$size:rate=10",
            "-f", "lavfi", "-i", "sine=duration=$seconds", "-shortest", "-pix_fmt", "yuv420p", file.path
        ).redirectErrorStream(true).start()
        // On a non-zero exit, the failure message is ffmpeg's own output, merged with stderr
        // above.
        check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
        return file
    }

    /** Duration in seconds that ffprobe reads from a file, or null when it is no playable media. */
    fun probeSeconds(file: File): Double? {
        // csv=p=0 prints only the bare value, e.g. 2.000000 for a two-second clip, which becomes
        // 2.0; output that is not a number gives null.
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        return if (p.waitFor() == 0) out.toDoubleOrNull() else null
    }

    fun makePicture(name: String, width: Int, height: Int, color: Int = Color.RED): File {
        // One flat colour written as PNG, so the decoded picture is exactly width x height.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(color)
        val file = storage(name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Adds a row to the test MediaStore, e.g. addMedia(VIDEO, file, duration = 2000). */
    fun addMedia(uri: Uri, file: File, duration: Long = 0, dateAdded: Long = 0) {
        // Each test has a new application, and the provider is registered anew for it.
        if (MediaProvider.owner !== app) {
            // Creating the provider runs onCreate, which replaces MediaProvider.db with a new
            // empty table, so rows from an earlier test are gone.
            Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
            MediaProvider.owner = app
        }
        val values = ContentValues()
        // kind holds the collection URI that query matches against, so a row added under AUDIO
        // never answers a VIDEO query.
        values.put("kind", uri.toString())
        values.put(MediaStore.MediaColumns.DATA, file.path)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        values.put(MediaStore.MediaColumns.DURATION, duration)
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded)
        // Inserts straight into the table, because the provider's own insert returns null and
        // stores nothing.
        MediaProvider.db!!.insert("media", null, values)
    }

    val VIDEO: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val AUDIO: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val IMAGES: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    /** MediaStore over an in-memory SQLite table: projection, selection and order work as asked. */
    class MediaProvider : ContentProvider() {
        companion object {
            /**
             * Shared by every provider instance and by addMedia; db!! holds there because addMedia
             * sets the provider up first.
             */
            var db: SQLiteDatabase? = null
            /**
             * The application the current db was made for, compared by identity in addMedia.
             */
            var owner: App? = null
        }

        override fun onCreate(): Boolean {
            // create(null) opens an in-memory database, so nothing stays on disk between tests.
            db = SQLiteDatabase.create(null).apply {
                execSQL(
                    "CREATE TABLE media (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, _display_name TEXT, title TEXT," +
                        " album TEXT, artist TEXT, mime_type TEXT, _size INTEGER, duration INTEGER, date_added INTEGER)"
                )
            }
            return true
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            // The caller's selection is wrapped in parentheses so an OR inside it cannot get past
            // the kind filter. For example, selection "duration > ?" with args ["1000"] on VIDEO
            // becomes kind = ? AND (duration > ?), with the URI string first and then 1000.
            val where = "kind = ?" + if (selection == null) "" else " AND ($selection)"
            return db!!.query("media", projection, where, arrayOf(uri.toString()) + (args ?: arrayOf()), null, null, order)
        }

        /**
         * The other operations do nothing: no type, no inserted row, and zero rows deleted or
         * updated.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
