/*
 * Renders either a product share card or a plain QR panel and lets the user save the visible panel
 * as a gallery image. initListener reads the type and content extras and shows one of the two
 * layouts, with type 0 meaning the product card. onDataLoaded then fills the card from content
 * parsed as ProductBean JSON, the cached currency and the signed-in user's invite code. The save
 * button checks storage permissions, snapshots the shown panel into a bitmap with rounded corners
 * and stores it through FileUtil. On a non-empty path it toasts the path, asks the media scanner
 * to index the file and closes.
 */
package com.valrenor.shopsave.activity.util

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AppRuntimeCache
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.util.ProductBean
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.display.DensityUtil
import file.FileUtil
import image.BitmapWriter
import app.network.GsonProvider
import app.intl.OnSingleClickListener
import app.log.DebugLog
import pub.devrel.easypermissions.EasyPermissions
import com.bumptech.glide.Glide
import java.io.File
import java.util.LinkedHashMap
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

class QrcodeActivity:BaseActivity(), OnSingleClickListener {
    /**
     * 0 selects the product card; every other value selects the plain QR panel, both on screen and
     * when saving.
     */
    private var type: Int = 0
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Product JSON used for type 0; it is parsed only in onDataLoaded.
     */
    private var content=""
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_save).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        if(type==0){
            val bean=GsonProvider.INSTANCE.fromJson(content,ProductBean::class.java)
            // Two leading spaces: the span below replaces the first with the tag image, and the
            // second stays as a gap before the title.
            val text = "  ${bean.productTitle}"
            val spannableString = SpannableString(text)
            // 用图片标签替换标题开头的空格
            spannableString.setSpan(
                CenteredImageSpan(this,R.mipmap.ic_ep_2),
                0,
                1, // 标签覆盖第1个字符
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_title).text=spannableString

            val currency: Currency = AppRuntimeCache.getInstance().getCurrency(this)
            findViewById<TextView>(R.id.tv_unit).text=currency.currencySymbol
            // A positive target sale price shows the sale price; zero or a negative value falls
            // back to the original price.
            if(bean.targetAppSalePrice>0){
                findViewById<TextView>(R.id.tv_price).text=bean.appSalePriceFormat
            }else{
                findViewById<TextView>(R.id.tv_price).text=bean.originalPriceFormat
            }

            findViewById<TextView>(R.id.tv_commission).text=getString(R.string.qrcode_commission)+currency.currencySymbol+bean.totalCommissionFormat

            // Coupon line: hidden when there is no promo code. codeType "1" is a fixed amount with
            // the currency symbol, and "2" is a percentage, e.g. codeAmount 15 shows the label
            // then "15%". Any other codeType hides it.
            if(TextUtils.isEmpty(bean.promoCode)){
                findViewById<TextView>(R.id.tv_coupon).visibility= View.GONE
            }else{
                if(bean.codeType=="1"){
                    findViewById<TextView>(R.id.tv_coupon).visibility= View.VISIBLE
                    findViewById<TextView>(R.id.tv_coupon).text=getString(R.string.qrcode_coupon)+" "+currency.currencySymbol+bean.codeAmountFormat
                }else if(bean.codeType=="2"){
                    findViewById<TextView>(R.id.tv_coupon).visibility= View.VISIBLE
                    findViewById<TextView>(R.id.tv_coupon).text=getString(R.string.qrcode_coupon)+" "+bean.codeAmount+"%"
                }else{
                    findViewById<TextView>(R.id.tv_coupon).visibility= View.GONE
                }
            }
            Glide.with(this)
                .load(bean.productMainImageUrl)
                .into(findViewById<ImageView>(R.id.iv_product_img))
            val hints: MutableMap<EncodeHintType, Any> = LinkedHashMap()
            //指定字符编码为“utf-8”
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            //指定二维码的纠错等级为最高级
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            //设置图片的边距
            hints[EncodeHintType.MARGIN] = 0
            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qrcode_logo)

            // userInfo comes from BaseActivity; checkLoginState below always asks for
            // ACTIVITY_NEED_USER_INFO.
            findViewById<TextView>(R.id.tv_invitation_code).setText(getString(R.string.qrcode_invitation_code)+ userInfo.shareInviteCode)
        }else{
            val hints: MutableMap<EncodeHintType, Any> = LinkedHashMap()
            //指定字符编码为“utf-8”
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            //指定二维码的纠错等级为最高级
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            //设置图片的边距
            hints[EncodeHintType.MARGIN] = 0
            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qrcode_logo)
        }
    }

    override fun initListener() {
        // The type set here decides which layout is visible and which branch onDataLoaded and the
        // save handler take.
        type=intent.getIntExtra("type", 0)
        content=intent.getStringExtra("content")?:""
        intent.getStringExtra("buyLink")
        if(type==0){
            findViewById<ConstraintLayout>(R.id.rl_qrcode_product).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_qrcode).visibility=View.GONE
        }else{
            findViewById<ConstraintLayout>(R.id.rl_qrcode_product).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_qrcode).visibility=View.VISIBLE
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_qrcode)
    }

    /**
     * Ignores the passed type and always requests ACTIVITY_NEED_USER_INFO, which the invite code
     * line relies on.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }
    override fun onSingleClick(v: View) {
        if(v==findViewById<ImageView>(R.id.iv_back)){
            finish()
        }else if(v==findViewById<Button>(R.id.bt_save)){
            // Both storage permissions must be granted; otherwise they are requested with code 1
            // and nothing is saved on this tap.
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                var path =""
                if(type==0){
                    val view: View? = findViewById(R.id.rl_qrcode_product)
                    val radiusDp = 10f // 根据需求设置圆角半径
                    // Converts the corner radius to pixels for the screen density; the product
                    // card uses 10dp and the plain panel 30dp.
                    val radius = DensityUtil.dp2px(this, radiusDp)
                    path = if (view != null) {
                        try {
                            // Any exception from snapshotting, rounding or saving yields an empty
                            // path, and it is logged only when DebugLog.loggingEnabled is set.
                            val bitmap = BitmapWriter.viewToBitmap(view)
                            val shot = if (radius > 0f) BitmapWriter.roundCorner(bitmap, radius) else bitmap
                            FileUtil.saveBitmapToGallery(view.context, shot)
                        } catch (e: Exception) {
                            if (DebugLog.loggingEnabled) {
                                Log.e("viewShot2File", "\u622a\u56fe\u5931\u8d25", e)
                            }
                            ""
                        }
                    } else {
                        ""
                    }
                }else{
                    val view: View? = findViewById(R.id.rl_qrcode)
                    val radiusDp = 30f // 根据需求设置圆角半径
                    val radius = DensityUtil.dp2px(this, radiusDp)
                    path = if (view != null) {
                        try {
                            val bitmap = BitmapWriter.viewToBitmap(view)
                            val shot = if (radius > 0f) BitmapWriter.roundCorner(bitmap, radius) else bitmap
                            FileUtil.saveBitmapToGallery(view.context, shot)
                        } catch (e: Exception) {
                            if (DebugLog.loggingEnabled) {
                                Log.e("viewShot2File", "\u622a\u56fe\u5931\u8d25", e)
                            }
                            ""
                        }
                    } else {
                        ""
                    }
                }
                // On failure the path is empty, and the toast and the broadcast below are skipped.
                if (TextUtils.isEmpty(path)) {
                    return
                }
                showToast(getString(R.string.picture_saved_to)+path)
                //通知图库扫描新图片
                val intent =
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // The saved path is wrapped as a file URI so the scanner broadcast points at the
                // new image.
                val uri: Uri = Uri.fromFile(File(path))
                intent.setData(uri)
                sendBroadcast(intent)
                // Closes only after a successful save; a failed save leaves the screen open.
                finish()
            } else {
                val rationale: String = getString(R.string.permission_storage_rationale)
                EasyPermissions.requestPermissions(this, rationale, 1, *permissions)
            }
        }
    }
}
