/*
 * Shows a swipeable full-screen gallery of image URLs with an optional page counter and a
 * long-press QR popup for each image. The start helper packs the list, a start index and the
 * indicator flag into the intent. initListener reads them, leaves when the list is empty and
 * builds the PhotoPagerAdapter, and onDataLoaded attaches that adapter, jumps to the start index
 * and fills the counter. The adapter owns one QrCodePopup that all pages share; its callback
 * reports either a save result or a scanned string, and onDestroy dismisses it.
 */
package com.valrenor.shopsave.activity.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.vp.PhotoViewPager
import com.github.chrisbanes.photoview.PhotoView
import app.imageview.ShowImgClickListener
import app.imageview.ShowImgLongClickListener
import com.bumptech.glide.request.RequestListener
import app.popup.QrCodePopup
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.request.target.Target

class ShowImgActivity:BaseActivity() {
    /**
     * Zero-based pager index from the "song" extra; when that extra is missing it defaults to 1,
     * the second image.
     */
    private var position=1
    private var adapter: PhotoPagerAdapter?=null
    private lateinit var mImgList:ArrayList<String>
    private var showIndicator=true
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
        findViewById<PhotoViewPager>(R.id.vp).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The counter is one-based, so page index 0 shows "1".
                override fun onPageSelected(position: Int) {
                    if(showIndicator){
                        findViewById<TextView>(R.id.tv_song).setText((position + 1).toString())
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            }
        )
    }

    override fun onDataLoaded() {
        findViewById<PhotoViewPager>(R.id.vp).adapter=adapter
        findViewById<PhotoViewPager>(R.id.vp).currentItem=position
        if(showIndicator){
            findViewById<LinearLayout>(R.id.tv_position).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_song).text=(position+1).toString()
            // tv_mother holds the total, e.g. 5 images opened at index 2 show 3 and 5.
            findViewById<TextView>(R.id.tv_mother).text=mImgList.size.toString()
        }else{
            findViewById<LinearLayout>(R.id.tv_position).visibility= View.GONE
        }
    }

    companion object{
        /**
         * song is the zero-based start index, and showIndicator false hides the counter entirely.
         */
        fun start(context: Context, song: Int, imgList: ArrayList<String>, showIndicator:Boolean) {
            val intent = Intent(context, ShowImgActivity::class.java)
            intent.putStringArrayListExtra("imgList", imgList)
            intent.putExtra("song", song)
            intent.putExtra("showIndicator", showIndicator)
            context.startActivity(intent)
        }
    }

    override fun initListener() {
        position=intent.getIntExtra("song",1)
        mImgList=intent.getStringArrayListExtra("imgList")?: arrayListOf<String>()
        showIndicator=intent.getBooleanExtra("showIndicator",true)
        // With no images the screen closes before the adapter is built, so adapter stays null.
        if(mImgList.isEmpty()){
            showToast(getString(R.string.no_picture))
            finish()
            return
        }
        // The adapter's popup initializer looks up tv_song, so the adapter must be created after
        // initData has set the layout.
        adapter= PhotoPagerAdapter()
    }

    override fun initData() {
        setContentView(R.layout.activity_show_img)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.apply {
            // Dismisses the shared QrCodePopup's windows so none outlive the activity.
            mQrCodeInfoPop.dismissAll()
        }
    }

    inner class PhotoPagerAdapter: PagerAdapter() {
        var mQrCodeInfoPop=QrCodePopup(
            this@ShowImgActivity,
            this@ShowImgActivity,
            findViewById(R.id.tv_song),
            object : QrCodePopup.ResultCallback {
                // type 1 reports a save: an empty info means failure, otherwise info is shown as
                // the saved location; any other type carries scanned text.
                override fun onResult(type: Int, info: String) {
                    if(type == 1){
                        if (TextUtils.isEmpty(info)) {
                            this@ShowImgActivity.showToast(getString(R.string.save_failed))
                        } else {
                            this@ShowImgActivity.showToast(getString(R.string.saved_to) + info + getString(R.string.saved_to_end))
                        }
                    }else{
                        //扫描结果为网址时打开网页
                        if(!Patterns.WEB_URL.matcher(info).matches() && !URLUtil.isValidUrl(info)){
                            // The scanned text opens as a page when either the web URL pattern or
                            // URLUtil accepts it; only when both reject it does this toast show.
                            this@ShowImgActivity.showToast(getString(R.string.not_a_web_address))
                        }else{
                            ShowH5Activity.startShowH5(
                                this@ShowImgActivity,
                                "..",
                                info,
                                info,
                                "",
                                false
                            )
                        }
                    }
                }

            })
        override fun getCount(): Int {
            return mImgList.size
        }

        /**
         * Each page's key object is the PhotoView itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            photoView.setOnClickListener(ShowImgClickListener(this@ShowImgActivity))
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(this@ShowImgActivity)
                .asBitmap()
                .listener(object : RequestListener<Bitmap>{
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The long-press handler gets the loaded bitmap and is attached only once
                        // loading succeeds, so a page showing the error drawable has no
                        // long-press.
                        photoView.setOnLongClickListener(ShowImgLongClickListener(this@ShowImgActivity, this@PhotoPagerAdapter, resource as Bitmap))
                        // Returning false lets Glide go on to place the bitmap, or the error
                        // drawable, into the PhotoView.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                })
                .load(getImageUrl(mImgList[position],this@ShowImgActivity))
                .placeholder(R.drawable.ic_default_all)
                .error(R.drawable.ic_default_all)
                .into(photoView)
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing ones.
            return POSITION_NONE // 刷新时重建页面
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the PhotoView that instantiateItem added for this page.
            container.removeView(`object` as View)
        }
    }

}
