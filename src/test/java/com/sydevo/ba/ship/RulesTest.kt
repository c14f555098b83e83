package com.sydevo.ba.ship

import android.os.Parcel
import com.sydevo.ba.ship.entity.Album
import com.sydevo.ba.ship.entity.HomeFileModel
import com.sydevo.ba.ship.entity.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The file browser's type rule and the albums the picture grid is built from. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun fileNamesGiveTheFlagAndIconOfTheirType() {
        val u = R.mipmap.ic_file_unknown
        val cases = listOf(
            "a.ZIP" to (1 to R.mipmap.ic_iswj), "" to (1 to u), "b.Pdf" to (2 to R.mipmap.ic_file_pdf),
            "c.docx" to (3 to R.mipmap.ic_file_word), "d.PPT" to (4 to R.mipmap.ic_file_ppt),
            "e.xlsx" to (5 to R.mipmap.ic_file_excel), "f.mp4" to (6 to R.mipmap.ic_file_video),
            "g.FLAC" to (7 to R.mipmap.ic_file_music), "h.txt" to (8 to R.mipmap.ic_file_text), "i.jpeg" to (9 to 0),
            "j.tar.gz" to (10 to u), ".nomedia" to (10 to u)
        )
        for ((name, expected) in cases) {
            val model = HomeFileModel()
            model.fileName = name
            model.setFlagAndIcon()
            assertEquals(name, expected, model.flag to model.icon)
        }
    }

    private fun album(path: String, vararg pictures: String) = Album().apply {
        this.path = path
        pictures.forEach { addPicture(Picture(it)) }
    }

    @Test
    fun containsFindsTheAlbumOfAFolderByItsWholePath() {
        val camera = album("/sdcard/DCIM/Camera")
        val albums = arrayListOf(album("/sdcard/DCIM"), camera)
        assertSame(camera, Album.contains(albums, "/sdcard/DCIM/Camera"))
        assertNull(Album.contains(albums, "/sdcard/DCIM/Cam"))
    }

    @Test
    fun albumSurvivesAParcelWithItsPictures() {
        val parcel = Parcel.obtain()
        album("/sdcard/DCIM", "/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Album.CREATOR.createFromParcel(parcel)
        assertEquals("/sdcard/DCIM", copy.path)
        assertEquals(listOf("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png"), copy.pictures.map { it.path })
        parcel.recycle()
    }
}
