/*
 * Checks rules that need no screen: the type flag and icon HomeFileModel takes from a file name,
 * and how Album finds folders and survives a Parcel. It also checks how FileUtils formats times
 * and sizes and how it creates, copies and deletes files and folders. Robolectric supplies Parcel
 * and the resource ids.
 */
package com.sydevo.ba.ship

import android.os.Parcel
import com.sydevo.ba.ship.entity.Album
import com.sydevo.ba.ship.entity.HomeFileModel
import com.sydevo.ba.ship.entity.Picture
import com.sydevo.ba.ship.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.RandomAccessFile

/** The file browser's type rule, the albums the picture grid is built from, and FileUtils. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun fileNamesGiveTheFlagAndIconOfTheirType() {
        // Extensions match in any letter case ("a.ZIP", "b.Pdf"). An empty name, a double
        // extension such as "j.tar.gz" and ".nomedia" all fall to flag 10 with the unknown icon.
        // "i.jpeg" gets flag 9 with icon 0.
        val u = R.mipmap.ic_file_unknown
        val cases = listOf(
            "a.ZIP" to (1 to R.mipmap.ic_iswj), "" to (10 to u), "b.Pdf" to (2 to R.mipmap.ic_file_pdf),
            "c.docx" to (3 to R.mipmap.ic_file_word), "d.PPT" to (4 to R.mipmap.ic_file_ppt),
            "e.xlsx" to (5 to R.mipmap.ic_file_excel), "f.mp4" to (6 to R.mipmap.ic_file_video),
            "g.FLAC" to (7 to R.mipmap.ic_file_music), "h.txt" to (8 to R.mipmap.ic_file_text), "i.jpeg" to (9 to 0),
            "j.tar.gz" to (10 to u), ".nomedia" to (10 to u)
        )
        // The name is the assertion message, so a failing case reports which name broke.
        for ((name, expected) in cases) {
            val model = HomeFileModel()
            model.fileName = name
            model.setFlagAndIcon()
            assertEquals(name, expected, model.flag to model.icon)
        }
    }

    /**
     * Builds an Album with the folder path and adds the pictures in the order given.
     */
    private fun album(path: String, vararg pictures: String) = Album().apply {
        this.path = path
        pictures.forEach { addPicture(Picture(it)) }
    }

    @Test
    fun containsFindsTheAlbumOfAFolderByItsWholePath() {
        val camera = album("/sdcard/DCIM/Camera")
        val albums = arrayListOf(album("/sdcard/DCIM"), camera)
        // The whole path must match: a prefix such as "/sdcard/DCIM/Cam" gives null. assertSame
        // checks that the stored instance itself is returned.
        assertSame(camera, Album.contains(albums, "/sdcard/DCIM/Camera"))
        assertNull(Album.contains(albums, "/sdcard/DCIM/Cam"))
    }

    @Test
    fun albumSurvivesAParcelWithItsPictures() {
        val parcel = Parcel.obtain()
        album("/sdcard/DCIM", "/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png").writeToParcel(parcel, 0)
        // Rewinds to the start, so createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0)
        val copy = Album.CREATOR.createFromParcel(parcel)
        assertEquals("/sdcard/DCIM", copy.path)
        assertEquals(listOf("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png"), copy.pictures.map { it.path })
        parcel.recycle()
    }

    @Test
    fun timesAndSizesAreWrittenForPeople() {
        // getVideoTime gives null for 0 and truncates to whole seconds (999 ms gives "00:00").
        // 3723000 ms is 1 h 2 min 3 s, so hours are shown ("01:02:03") only when there are any.
        assertEquals(listOf(null, "00:00", "00:05", "01:05", "01:02:03"),
            listOf(0L, 999L, 5000L, 65000L, 3723000L).map { FileUtils.getVideoTime(it) })
        // Sizes step by 1024: 1536 = 1.5*1024 gives "1.50KB", 5242880 = 5*1024^2 gives "5.00MB"
        // and 2147483648 = 2*1024^3 gives "2.00GB". Zero alone is shown without decimals.
        assertEquals(listOf("0B", "5.00B", "1.50KB", "5.00MB", "2.00GB"),
            listOf(0L, 5L, 1536L, 5242880L, 2147483648L).map { FileUtils.convertFileSize(it) })
        val video = TestSupport.storage("long.mp4")
        // 3L shl 30 is 3221225472 bytes. It is built as a Long because it exceeds Int's range, and
        // setLength sizes the file without writing data.
        RandomAccessFile(video, "rw").use { it.setLength(3L shl 30) }
        assertEquals("3.00GB", FileUtils.getFileSizeToS(video))
    }

    @Test
    fun foldersAreCreatedCopiedIntoAndDeletedWhole() {
        val root = File(TestSupport.storage("rules"), "tree")
        assertTrue(FileUtils.createFolder("$root/sub"))
        // Creating an existing folder again returns false.
        assertFalse(FileUtils.createFolder("$root/sub"))
        val source = File(root, "a.txt").apply { writeText("内容") }
        assertTrue(FileUtils.copyFile(source, File(root, "sub/b.txt")))
        // Copying a file onto itself returns true and leaves its content intact.
        assertTrue(FileUtils.copyFile(source, source))
        assertEquals("内容", source.readText())
        assertTrue(FileUtils.copyFile(source.path, "$root/sub/c.txt"))
        assertFalse(FileUtils.copyFile("$root/missing.txt", "$root/d.txt"))
        assertEquals("内容", File(root, "sub/c.txt").readText())
        // deleteDirectory returns false for a plain file and for a folder that no longer exists.
        // On the tree it returns true and removes everything.
        assertFalse(FileUtils.deleteDirectory(source.path))
        assertTrue(FileUtils.deleteDirectory(root.path))
        assertFalse(root.exists())
        assertFalse(FileUtils.deleteDirectory(root.path))
    }
}
