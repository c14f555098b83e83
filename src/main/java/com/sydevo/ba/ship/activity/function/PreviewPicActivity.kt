/*
 * Shows one image whose path arrives under the "imagePath" extra set by show. Glide loads it into
 * pv_preview only when loadImagePath returns true, and the banners appear either way.
 */
package com.sydevo.ba.ship.activity.function

import android.content.Context
import com.bumptech.glide.Glide
import com.sydevo.ba.ship.R
import kotlinx.android.synthetic.main.activity_fun_preview_pic.*
import org.jetbrains.anko.startActivity

class PreviewPicActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<PreviewPicActivity>("imagePath" to path)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_preview_pic
    }

    /**
     * Only viewing happens here, so saving has nothing to write.
     */
    override fun doSave() {}

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        if (loadImagePath()) {
            Glide.with(this).load(imagePath).into(pv_preview)
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }
}
