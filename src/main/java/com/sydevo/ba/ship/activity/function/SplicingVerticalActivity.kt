/*
 * Stacks the chosen pictures vertically at half the screen width, lets the user trim their left
 * and right sides together and add a coloured border, then saves the stack as one image. init
 * reads the paths and wires three parts: initSplicing fills ll_splicing on a worker thread,
 * initFrameCut drives two drag handles bounded by leftCutX and rightCutX, and initFrame drives the
 * border panel. Each panel replaces the bottom bar while open, and its confirm button runs the
 * cancel handler to close it. Saving captures ll_splicing whole, so padding, background and
 * cropped widths all reach the saved file.
 */
package com.sydevo.ba.ship.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AnimationUtils.loadAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.sydevo.ba.ship.R
import com.sydevo.ba.ship.ad.AdActivity
import com.sydevo.ba.ship.adapter.FrameColorAdapter
import com.sydevo.ba.ship.util.ImageUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_splicing_vertical.*

import org.jetbrains.anko.internals.AnkoInternals

class SplicingVerticalActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>) {
            // Puts the list under the "paths" extra, the same key init reads back.
            AnkoInternals.internalStartActivity(
                context,
                SplicingVerticalActivity::class.java,
                arrayOf("paths" to paths)
            )
        }
    }

    private lateinit var picPaths: ArrayList<String>
    private lateinit var frameColorAdapter: FrameColorAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_splicing_vertical
    }

    override fun init() {

        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val paths = intent.getStringArrayListExtra("paths")
        // An absent or empty extra ends the activity, and the return keeps the rest of init from
        // touching picPaths, which would still be uninitialised.
        if (paths.isNullOrEmpty().not()) {

            picPaths = paths!!
        } else {
            finish()
            return
        }

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        // Rendering and writing run on a plain thread, and the UI work goes back through
        // runOnUiThread. The success toast shows even when the returned path is null, and then no
        // preview opens before the activity closes.
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener {

            showLoading("")
            Thread(Runnable {

                val bitmap = ImageUtils.getViewBitmap(findViewById(R.id.ll_splicing))
                val path = ImageUtils.saveBitmapJPG(this, bitmap)

                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                    path?.let { PreviewPicActivity.show(this, it) }
                    finish()
                }
            }).start()

        }

        initSplicing()

        initFrameCut()

        initFrame()

        ib_frame_cut.setColorFilter(Color.WHITE)
        ib_frame.setColorFilter(Color.WHITE)

        // Posted so that topBar has been measured, because before layout its height reads as zero.
        // Example: a 2000 px screen, a 150 px bar and 60 dp at 3x density (180 px) give a minimum
        // height of 1670 px.
        topBar.post {

            rl_splicing.minimumHeight =
                QMUIDisplayHelper.getScreenHeight(this) - topBar.height - QMUIDisplayHelper.dp2px(
                    this,
                    60
                )
        }
    }

    /**
     * Clears earlier children first. Bitmaps are decoded and scaled on a worker thread, and each
     * view is attached on the UI thread in picPaths order. hideLoading is queued after all the
     * addView calls.
     */
    private fun initSplicing() {

        ll_splicing.removeAllViews()
        showLoading("")
        Thread(Runnable {

            val width = QMUIDisplayHelper.getScreenWidth(this) / 2F

            picPaths.forEach {

                val bitmap = ImageUtils.getBitmap(it)

                val imageView = ImageView(this)
                imageView.layoutParams = LinearLayout.LayoutParams(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                imageView.scaleType = ImageView.ScaleType.FIT_XY

                /* 按视图宽度缩放的比例 */
                val minScale = width / bitmap.width
                val toMinScaleMatrix = Matrix()
                toMinScaleMatrix.postScale(minScale, minScale)
                // Example: on a 1080 px screen the width is 540, so a 1080 x 1920 bitmap gets
                // minScale 0.5 and becomes 540 x 960. A narrower bitmap is scaled up instead.
                val scaledBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    toMinScaleMatrix,
                    true
                )
                imageView.setImageBitmap(scaledBitmap)

                runOnUiThread {
                    ll_splicing.addView(imageView)
                }
            }

            runOnUiThread {
                hideLoading()
            }
        }).start()
    }

    /**
     * Outer limits of the handles in the parent's coordinates. A value of 0 means not yet
     * measured, which the cut button checks and refreshImages restores after a crop.
     */
    private var leftCutX = 0F
    private var rightCutX = 0F

    private fun initFrameCut() {

        var lastLeftX = 0F
        // event.x is relative to the handle, which moves with the finger. So lastLeftX stays the
        // grab point from ACTION_DOWN, and x - lastLeftX is the drift since the last move. The
        // handle stops at leftCutX on the left and at the right handle's left edge on the right.
        // Returning true keeps the gesture's later events coming here.
        iv_frame_cut_left.setOnTouchListener { _, event ->

            val x = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastLeftX = event.x
                }
                MotionEvent.ACTION_MOVE -> {

                    val deltaX = x - lastLeftX

                    when {
                        iv_frame_cut_left.x + deltaX < leftCutX -> iv_frame_cut_left.x =
                            leftCutX
                        iv_frame_cut_left.x + deltaX > iv_frame_cut_right.x - iv_frame_cut_left.width -> iv_frame_cut_left.x =
                            iv_frame_cut_right.x - iv_frame_cut_left.width
                        else -> iv_frame_cut_left.x += deltaX
                    }
                }
                else -> {
                }
            }

            true
        }

        var lastRightX = 0F
        // Mirror of the left handle: it is capped at rightCutX and never goes left of the left
        // handle's right edge, so the two never overlap.
        iv_frame_cut_right.setOnTouchListener { _, event ->

            val x = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRightX = event.x
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = x - lastRightX
                    when {
                        iv_frame_cut_right.x + deltaX > rightCutX -> iv_frame_cut_right.x =
                            rightCutX
                        iv_frame_cut_right.x + deltaX < iv_frame_cut_left.x + iv_frame_cut_left.width -> iv_frame_cut_right.x =
                            iv_frame_cut_left.x + iv_frame_cut_left.width
                        else -> iv_frame_cut_right.x = iv_frame_cut_right.x + deltaX
                    }
                }
                else -> {
                }
            }

            true
        }

        ib_frame_cut.setOnClickListener {

            ll_splicing_bottom.startAnimation(loadAnimation(this, R.anim.down_out))

            rl_splicing_frame_cut.visibility = View.VISIBLE
            rl_splicing_frame_cut.startAnimation(loadAnimation(this, R.anim.down_in))

            // Padding and background are cleared while cutting so the handle limits line up with
            // the pictures' own edges.
            ll_splicing.setPadding(0, 0, 0, 0)
            ll_splicing.setBackgroundColor(Color.TRANSPARENT)

            iv_frame_cut_left.visibility = View.VISIBLE
            iv_frame_cut_right.visibility = View.VISIBLE
            // Limits are measured only when unset, after a post so the handles have widths. Each
            // bound sits 6 dp outside ll_splicing, so a handle at rest covers the pictures' edge.
            if (leftCutX == 0F || rightCutX == 0F) {

                val dp6 = QMUIDisplayHelper.dp2px(this, 6)
                iv_frame_cut_right.post {

                    leftCutX = ll_splicing.x - dp6
                    rightCutX = ll_splicing.x + ll_splicing.width - iv_frame_cut_right.width + dp6

                    iv_frame_cut_left.x = leftCutX
                    iv_frame_cut_right.x = rightCutX
                }
            }
        }

        // Rebuilds padding and background from the checked radio button, undoing what opening the
        // cut panel cleared.
        ib_frame_cut_cancel.setOnClickListener {

            outAnim(rl_splicing_frame_cut)
            ll_splicing_bottom.startAnimation(loadAnimation(this, R.anim.down_in))

            iv_frame_cut_left.visibility = View.GONE
            iv_frame_cut_right.visibility = View.GONE

            when {
                rb_frame1.isChecked -> {
                    ll_splicing.setPadding(0, 0, 0, 0)
                    ll_splicing.setBackgroundColor(Color.TRANSPARENT)
                }
                rb_frame2.isChecked -> {
                    val dp5 = QMUIDisplayHelper.dp2px(this, 5)
                    ll_splicing.setPadding(dp5, dp5, dp5, dp5)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getCheck())
                }
                rb_frame3.isChecked -> {
                    val dp10 = QMUIDisplayHelper.dp2px(this, 10)
                    ll_splicing.setPadding(dp10, dp10, dp10, dp10)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getCheck())
                }
            }
        }

        ib_frame_cut_sure.setOnClickListener {

            // Cancel hides the handles but leaves their x positions, which refreshImages still
            // reads.
            ib_frame_cut_cancel.callOnClick()
            refreshImages()
        }
    }

    /**
     * Turns handle positions into fractions of the span between the limits and crops every picture
     * by the same fractions, so all keep an equal width. If both handles are still at their start,
     * the pictures stay as they are.
     */
    private fun refreshImages() {

        if (iv_frame_cut_left.x == leftCutX && iv_frame_cut_right.x == rightCutX)
            return

        // Example: leftCutX 100, rightCutX 700, left handle at 160 and right at 640 give span 600
        // and both ratios 0.1. A 540 px bitmap then starts at x 54 and keeps 540 - 54 - 54 = 432
        // px.
        val span = rightCutX - leftCutX
        val leftRatio = (iv_frame_cut_left.x - leftCutX) / span
        val rightRatio = (rightCutX - iv_frame_cut_right.x) / span

        try {

            val childCount = ll_splicing.getChildCount()
            for (index in 0 until childCount) {

                // Crops the bitmap already shown, so a second crop cuts into the previous result.
                // A failure is printed and stops the loop, and later children are left as they
                // were.
                val imageView = ll_splicing.getChildAt(index) as ImageView

                val drawable = imageView.drawable as BitmapDrawable
                val bitmap = drawable.bitmap
                val x = (bitmap.width * leftRatio).toInt()
                val croppedBitmap = Bitmap.createBitmap(
                    bitmap, x, 0,
                    (bitmap.width - x - bitmap.width * rightRatio).toInt(), bitmap.height
                )
                // Width follows the cropped bitmap so FIT_XY does not stretch it back to the old
                // width.
                imageView.layoutParams.width = croppedBitmap.width
                imageView.setImageBitmap(croppedBitmap)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Cleared so the next cut measures new limits around the narrower ll_splicing.
        leftCutX = 0F
        rightCutX = 0F
    }

    private fun initFrame() {

        frameColorAdapter = FrameColorAdapter(getColor())

        // The tapped colour becomes the background at once unless rb_frame1, the no-border option,
        // is checked.
        frameColorAdapter.setOnItemClickListener { _, _, position ->

            frameColorAdapter.updateCheck(position)
            if (rb_frame1.isChecked.not())
                ll_splicing.setBackgroundColor(frameColorAdapter.getItem(position))
        }

        recycler_frame_color.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_frame_color.adapter = frameColorAdapter
        (recycler_frame_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        ib_frame.setOnClickListener {

            ll_splicing_bottom.startAnimation(loadAnimation(this, R.anim.down_out))

            ll_splicing_frame.visibility = View.VISIBLE

            // Anchors the scroll view above the frame panel so the pictures stay visible, and
            // cancel points it back at the bottom bar.
            val layoutParams = sv_splicing.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = com.bounce.fly.video.R.id.ll_splicing_frame
            sv_splicing.layoutParams = layoutParams

            ll_splicing_frame.startAnimation(loadAnimation(this, R.anim.down_in))
        }

        // Padding is none, 5 dp or 10 dp on every side, and the border shows the checked colour.
        rg_frame.setOnCheckedChangeListener { radioGroup, checkedId ->

            when (checkedId) {
                com.bounce.fly.video.R.id.rb_frame1 -> {
                    ll_splicing.setPadding(0, 0, 0, 0)
                    ll_splicing.setBackgroundColor(Color.TRANSPARENT)
                }
                com.bounce.fly.video.R.id.rb_frame2 -> {
                    val dp5 = QMUIDisplayHelper.dp2px(this, 5)
                    ll_splicing.setPadding(dp5, dp5, dp5, dp5)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getCheck())
                }
                com.bounce.fly.video.R.id.rb_frame3 -> {
                    val dp10 = QMUIDisplayHelper.dp2px(this, 10)
                    ll_splicing.setPadding(dp10, dp10, dp10, dp10)
                    ll_splicing.setBackgroundColor(frameColorAdapter.getCheck())
                }
                else -> {
                }
            }
        }

        ib_frame_cancel.setOnClickListener {

            outAnim(ll_splicing_frame)

            val layoutParams = sv_splicing.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = com.bounce.fly.video.R.id.ll_splicing_bottom
            sv_splicing.layoutParams = layoutParams

            ll_splicing_bottom.startAnimation(loadAnimation(this, R.anim.down_in))
        }

        // Choices apply as soon as they are made, so confirming only closes the panel.
        ib_frame_sure.setOnClickListener {

            ib_frame_cancel.callOnClick()
        }
    }

    /**
     * The view stays visible while it slides out and is set to GONE only when the animation ends.
     */
    private fun outAnim(view: View) {

        val animation = AnimationUtils.loadAnimation(this, R.anim.down_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.GONE
                view.clearAnimation()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        view.startAnimation(animation)
    }

    private fun getColor(): ArrayList<Int> {

        val list = ArrayList<Int>()
        list.add(Color.WHITE)//白
        list.add(Color.BLACK)//黑
        list.add(Color.parseColor("#44D7B6"))
        list.add(Color.parseColor("#FA6400"))
        list.add(Color.parseColor("#F7B500"))
        list.add(Color.parseColor("#F71100"))
        list.add(Color.parseColor("#0091FF"))
        list.add(Color.parseColor("#6236FF"))
        list.add(Color.parseColor("#B620E0"))
        list.add(Color.parseColor("#2035E0"))
        list.add(Color.parseColor("#44FF00"))
        list.add(Color.parseColor("#3ECAF7"))
        list.add(Color.parseColor("#3EF7CB"))
        list.add(Color.parseColor("#FAC400"))
        list.add(Color.parseColor("#F0FA00"))
        list.add(Color.parseColor("#0089FA"))
        return list
    }
}
