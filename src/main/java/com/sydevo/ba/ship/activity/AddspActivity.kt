/*
 * Collects a name, a cover picture and a video file, then saves them as one SpModel record. init
 * registers a single media-picker launcher. Its callback tells the two picks apart by request
 * code, 1 for the picture and 2 for the video, and stores each path on the shared model field. The
 * save button checks name, picture and video in that order, copies the name onto the model, saves
 * it and closes the screen.
 */
package com.sydevo.ba.ship.activity

import android.Manifest
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.entity.SpModel
import com.sydevo.ba.ship.util.MyPermissionsUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter

/**
 * 添加视频
 */
class AddspActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_addsp
    }

    /**
     * Holds the paths picked so far; the picker callback fills it and it is saved only once all
     * three fields are present.
     */
    var model: SpModel = SpModel()


    override fun init() {


        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftImageButton(
            R.mipmap.back_icon,
            R.id.top_bar_right_image
        ).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("视频添加")
        // Registered in init, before either click handler can run, so the launches below find it
        // set; a cancelled pick leaves isPicker false and changes nothing.
        pickerMedia =
            registerForActivityResult(PickerMediaContract()) { result ->
                if (result.isPicker) {
                    when (result.requestCode) {
                        1 -> {
                            // Only the first picked item is used; for example, picking one image
                            // sets picpath and loads that file into the round image view.
                            model.picpath = result.resultData[0].path
                            Glide.with(mActivity).load(model.picpath)
                                .into(findViewById<QMUIRadiusImageView2>(R.id.iv))
                        }
                        2 -> {
                            model.videopath = result.resultData[0].path
                            findViewById<TextView>(R.id.tvwj).text = model.videopath
                        }
                    }
                }
            }
        findViewById<QMUIRadiusImageView2>(R.id.iv).setOnClickListener {
            // The picker opens only from the permission helper's callback, after
            // MANAGE_EXTERNAL_STORAGE has been requested.
            MyPermissionsUtils.requestPermissionsTurn(mActivity, {
                pickerMedia?.launch(PickerMediaParameter().picture().requestCode(1))
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

        }
        findViewById<TextView>(R.id.tvwj).setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(mActivity, {
                pickerMedia?.launch(PickerMediaParameter().video().requestCode(2))
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

        }
        findViewById<QMUIAlphaImageButton>(R.id.qibsave).setOnClickListener {
            // Checks stop at the first gap, so with an empty name and no picture only the name
            // toast appears.
            if (findViewById<EditText>(R.id.edt1).text.isNullOrEmpty()) {
                Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (model.picpath.isNullOrEmpty()) {
                Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (model.videopath.isNullOrEmpty()) {
                Toast.makeText(this, "视频不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The name is read at save time rather than on each edit, so the latest text is what
            // gets stored.
            model.name = findViewById<EditText>(R.id.edt1).text.toString()
            model.save()
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            finish()
        }

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    /**
     * Null until init registers it; the ?. launches above do nothing while it is still null.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

}
