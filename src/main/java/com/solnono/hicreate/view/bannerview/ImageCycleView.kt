/*
 * Shows a banner of images in a paging view, with a "current/total" text indicator, optional
 * automatic rotation and a square-measuring mode. setImageResources stores the mode, records the
 * image count and hands the URLs to an inner adapter. The adapter recycles ImageViews and asks the
 * caller's listener to load each image and handle its clicks. Rotation runs through a Handler: a
 * delayed task advances mImageIndex and sets the pager's item, and when the pager returns to idle
 * the page listener posts the task again. Touching the pager cancels the pending task, and lifting
 * the finger reschedules it.
 */
package com.solnono.hicreate.view.bannerview

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solnono.hicreate.R

class ImageCycleView : LinearLayout {
    private var mContext: Context? = null
    var viewPager: CycleViewPager? = null
    var ivIcon: ImageView? = null
    private lateinit var mImageView: ImageView
    /**
     * Only its length is read, as the image count; its elements are never filled here.
     */
    internal var mImageViews: Array<ImageView?>? = null
    private lateinit var mGroup: ViewGroup
    /**
     * 1-based position shown in the indicator and passed to the pager; the timer task keeps it
     * within 1..size.
     */
    internal var mImageIndex = 1
    private var mScale: Float = 0.toFloat()

    /**
     * Display mode: 0 rotates automatically, 1 measures the view square, 2 fits the images inside
     */
    private var curType: Int = 0

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view; every rotation step goes through it.
     */
    private val mHandler = Handler()


    constructor(context: Context) : super(context) {}

    /**
     * Only this constructor inflates the layout and wires the listeners; the other two leave
     * viewPager, the indicator and mGroup unset.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        mScale = context.resources.displayMetrics.density
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this)
        viewPager = findViewById<View>(R.id.pager_banner) as CycleViewPager
        ivIcon = findViewById(R.id.iv_hc_icon)
        viewPager!!.addOnPageChangeListener(GuidePageChangeListener())
        // In mode 0, any touch action other than ACTION_UP, including DOWN and MOVE, cancels the
        // pending rotation. Returning false leaves the event to the pager, so swiping still works.
        viewPager!!.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> if (curType == 0) {
                    startImageTimerTask()
                }
                else -> {
                    if (curType == 0) {
                        stopImageTimerTask()
                    }
                }
            }
            false
        }
        mGroup = findViewById<View>(R.id.viewGroup) as ViewGroup
        tvBannerIndicator = findViewById(R.id.tvBannerIndicator)
    }

    private var mAdvAdapter: ImageCycleAdapter? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /** Whether data exists  */
    fun isHasDatas(): Boolean {
        // True only after setImageResources has been given a non-empty list.
        var hasDatas = false
        if (mImageViews != null) {
            if (mImageViews!!.isNotEmpty()) {
                hasDatas = true
            }
        }
        return hasDatas
    }

    /**
     * Load picture resources
     *
     * @param isStart display mode; 0 starts the automatic rotation
     */
    fun setImageResources(infoList: ArrayList<String>?,
                          imageCycleViewListener: ImageCycleViewListener,
                          isStart: Int) {
        curType = isStart
        // infoList must not be null, since it is dereferenced here with !!.
        mImageViews = arrayOfNulls(infoList!!.size)
        tvBannerIndicator?.text = "${mImageIndex}/${infoList.size}"
        mAdvAdapter = ImageCycleAdapter(mContext, infoList, imageCycleViewListener)
        // Sliding is switched on only for two or more images; with one image the pager keeps its
        // own setting.
        if (infoList.size > 1) {
            viewPager?.setSlide(true)
        }
        viewPager!!.adapter = mAdvAdapter
        if (curType == 0) {
            startImageTimerTask()
        }
    }

    /**
     * Start playing
     */
    fun startImageCycle() {
        startImageTimerTask()
    }

    /**
     * Stop playback
     */
    fun pushImageCycle() {
        stopImageTimerTask()
    }

    /**
     * Start playing
     */
    private fun startImageTimerTask() {
        // Cancelling first means repeated calls, such as one from every touch-up and every idle
        // state, leave at most one pending run.
        stopImageTimerTask()
        // image rotation
        mHandler.postDelayed(mImageTimerTask, 3000)
    }

    /**
     * Sets the visibility of the icon
     */
    fun setIconVisibility(visibility: Int) {
        ivIcon?.visibility = visibility
    }

    /**
     * Stop playback
     */
    private fun stopImageTimerTask() {
        // Stop
        mHandler.removeCallbacks(mImageTimerTask)
    }

    private val mImageTimerTask = object : Runnable {
        override fun run() {
            // The task does not repost itself. Moving the pager to a new page ends in the idle
            // scroll state, and onPageScrollStateChanged then schedules the next run. With 3
            // images, mImageIndex goes 1, 2, 3, then 4 equals size + 1 and wraps to 1.
            if (mImageViews != null) { // Picture switch

                // Displays the index of the image
                mImageIndex++
                if (mImageIndex == mImageViews!!.size + 1) {
                    mImageIndex = 1
                }
                viewPager!!.currentItem = mImageIndex
            }
        }
    }

    /**
     * Change the height of the view
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (curType == 1) {
            // Passing the width spec as the height spec gives the height the same limits as the
            // width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Banner listener
     *
     */
    interface ImageCycleViewListener {

        /**
         * Load and display the pictures
         */
        fun displayImage(imageURL: String?, imageView: ImageView, position: Int)

        /**
         * Click the event
         */
        fun onImageClick(imgUrl: String, postion: Int, imageView: View)

    }


    private var tvBannerIndicator: TextView? = null

    private inner class GuidePageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE. Restarting here after every settle, whether
            // it follows the timer or a user swipe, is what keeps automatic rotation going.
            if (state == 0 && curType == 0) {
                startImageTimerTask()
            }
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

        override fun onPageSelected(index: Int) { //Display the index of the current image
            // Indexes 0 and size + 1 are skipped, so the indicator and mImageIndex only ever take
            // values 1..size from here.
            if (index == 0 || index == mImageViews!!.size + 1) {
                return
            }

            Log.i("888888", "index-->$index")
            mImageIndex = index
            tvBannerIndicator?.text = "${index}/${mImageViews!!.size}"
        }
    }

    /**
     * Pages one ImageView per URL. Views removed in destroyItem go into a cache, and the next
     * instantiateItem reuses them before creating new ones.
     */
    inner class ImageCycleAdapter(
            private val mContext: Context?, adList: ArrayList<String>,
            internal val mImageCycleViewListener: ImageCycleViewListener) : PagerAdapter() {
        // image caching mechanism
        private val mImageViewCacheList: ArrayList<ImageView>
        internal var mAdList: ArrayList<String>? = adList

        override fun getCount(): Int {
            return mAdList!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageUrl = mAdList?.get(position)
            val view: ImageView
            if (mImageViewCacheList.isEmpty()) {
                view = ImageView(mContext)
                view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                // The scale type is set only on newly created views, so a recycled view keeps the
                // one chosen when it was made. Mode 2 fits the whole image inside; every other
                // mode crops to fill.
                if (curType != 2) {
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    view.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            } else {
                view = mImageViewCacheList.removeAt(0)
            }
            //Set the image click listener
            view.setOnClickListener {
                // The listener is replaced on every bind, so a reused view reports the URL and
                // position of its current page, not of an earlier one.
                mImageCycleViewListener.onImageClick(mAdList!![position], position, it)
            }
            container.addView(view)
            mImageCycleViewListener.displayImage(imageUrl, view, position) // Display the picture

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as ImageView
            container.removeView(view)
            // The removed view is kept so that a later instantiateItem can reuse it.
            mImageViewCacheList.add(view)
        }

        init {
            mImageViewCacheList = ArrayList()
        }
    }
}
