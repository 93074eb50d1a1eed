/*
 * Shows a board of nine stamp slots and marks each slot whose stamp is already stored in
 * BugakResourceUtil. It then loads stamp rows from the database on the IO dispatcher and animates
 * in any that are new. Every view lookup is lazy and reads stampView, so onCreateView must inflate
 * it before anything else touches a view. The complete button captures the window, crops it, and
 * writes the result as a JPEG: through MediaStore on Android Q and later, or to a DCIM file on
 * older versions. It then opens a share chooser for outputUri. The back key and the back button
 * both pop this fragment and hand back handling to whichever fragment then sits in
 * android.R.id.content.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.BaseFragment
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.BugakButtonSetter
import com.skt.massivear.fragment.bugak.BugakSettingFragment
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchScreenManager

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BugakStampFragment : Fragment() {
    /**
     * Assigned in onCreateView; refreshStampList opens its writable database before loading rows
     * through the stamp loader.
     */
    lateinit var db: StampDatabase

    /**
     * Set by saveStamp before the bitmap is written, and read later by shareImage. On the pre-Q
     * path it holds a plain absolute file path parsed as a Uri, not a content Uri.
     */
    var outputUri: Uri? = null

    /**
     * Root view inflated in onCreateView. Every lazy view below reads it on first access, so
     * touching one before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var stampView: View
    private val scrollView: ScrollView by lazy { stampView.findViewById(R.id.bugak_stamp_scrollview) }

    private val titleLayout: ConstraintLayout by lazy { stampView.findViewById(R.id.bugak_stamp_title_layout) }
    private val completeBtn: ImageView by lazy { stampView.findViewById(R.id.bugak_stamp_complete_btn) }
    private val completeImage: ImageView by lazy { stampView.findViewById(R.id.bugak_stamp_complete_img) }
    private val completeText: TextView by lazy { stampView.findViewById(R.id.bugak_stamp_complete_btn_text) }

    private val titleText: TextView by lazy { titleLayout.findViewById(R.id.bugak_title_tv) }
    private val backBtn: MaterialCardView by lazy { titleLayout.findViewById(R.id.bugak_title_back_btn) }
    private val backImage: ImageView by lazy { titleLayout.findViewById(R.id.bugak_title_back) }
    private val closeBtn: MaterialCardView by lazy { titleLayout.findViewById(R.id.bugak_title_close_btn) }

    /**
     * Taken from the activity singleton when the fragment is constructed, so Glide, toasts, the
     * notch manager and the content resolver all use that activity instead of the fragment's host.
     */
    private val context = MessagingUnityPlayerActivity.getInstance()

    /**
     * Nine off-state slot images, in slot-index order as returned by
     * BugakResourceUtil.getTypeIndex. The on-image and text lists below use the same order, and
     * index 8 is the completion slot.
     */
    private val stampImageViewList: ArrayList<ImageView> by lazy {
        arrayListOf(
            stampView.findViewById(R.id.bugak_stamp_image1), stampView.findViewById(R.id.bugak_stamp_image2), stampView.findViewById(R.id.bugak_stamp_image3),
            stampView.findViewById(R.id.bugak_stamp_image4), stampView.findViewById(R.id.bugak_stamp_image5), stampView.findViewById(R.id.bugak_stamp_image6),
            stampView.findViewById(R.id.bugak_stamp_image7), stampView.findViewById(R.id.bugak_stamp_image8), stampView.findViewById(R.id.bugak_stamp_image9)
        )
    }
    /**
     * On-state images for stamped slots; initLayout fills them from stampOnImages by the same
     * position, so that array needs at least nine entries.
     */
    private val stampCompleteImageViewList: ArrayList<ImageView> by lazy {
        arrayListOf(
            stampView.findViewById(R.id.bugak_stamp_image1_on), stampView.findViewById(R.id.bugak_stamp_image2_on),
            stampView.findViewById(R.id.bugak_stamp_image3_on), stampView.findViewById(R.id.bugak_stamp_image4_on),
            stampView.findViewById(R.id.bugak_stamp_image5_on), stampView.findViewById(R.id.bugak_stamp_image6_on),
            stampView.findViewById(R.id.bugak_stamp_image7_on), stampView.findViewById(R.id.bugak_stamp_image8_on),
            stampView.findViewById(R.id.bugak_stamp_image9_on)
        )
    }
    private val stampTextViewList: ArrayList<TextView> by lazy {
        arrayListOf(
            stampView.findViewById(R.id.bugak_stamp_text1), stampView.findViewById(R.id.bugak_stamp_text2), stampView.findViewById(R.id.bugak_stamp_text3),
            stampView.findViewById(R.id.bugak_stamp_text4), stampView.findViewById(R.id.bugak_stamp_text5), stampView.findViewById(R.id.bugak_stamp_text6),
            stampView.findViewById(R.id.bugak_stamp_text7), stampView.findViewById(R.id.bugak_stamp_text8), stampView.findViewById(R.id.bugak_stamp_text9)
        )
    }
    /**
     * Eight connector dots, one between each consecutive pair of the nine slots: dot i joins slot
     * i and slot i + 1.
     */
    private val dotImageList: ArrayList<ImageView> by lazy {
        arrayListOf(
            stampView.findViewById(R.id.bugak_stamp_dot1), stampView.findViewById(R.id.bugak_stamp_dot2), stampView.findViewById(R.id.bugak_stamp_dot3),
            stampView.findViewById(R.id.bugak_stamp_dot4), stampView.findViewById(R.id.bugak_stamp_dot5), stampView.findViewById(R.id.bugak_stamp_dot6),
            stampView.findViewById(R.id.bugak_stamp_dot7), stampView.findViewById(R.id.bugak_stamp_dot8)
        )
    }

    private val stampTimelineImageLayout: LinearLayout by lazy { stampView.findViewById(R.id.bugak_stamp_icon_layout) }
    private val stampCompleteIcon1: ImageView by lazy { stampView.findViewById(R.id.bugak_stamp_complete_icon1) }
    private val stampCompleteIcon2: ImageView by lazy { stampView.findViewById(R.id.bugak_stamp_complete_icon2) }
    /**
     * Shows the completion time under the last slot; cropBitmap also uses its bottom edge to set
     * how far down the capture reaches.
     */
    private val stampTimeStampText: TextView by lazy { stampView.findViewById(R.id.bugak_stamp_text9_sub) }

    companion object {
        @JvmStatic
        fun newInstance() = BugakStampFragment()
    }

    /**
     * The root must be focusable in touch mode and hold focus to receive key events.
     * backPressAction calls the matching method on the fragment underneath so that fragment takes
     * focus back.
     */
    fun initBackButtonEvent() {
        stampView.apply {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(
                BugakStampFragmentKeyListener(this@BugakStampFragment)
            )
        }
    }

    /**
     * Acts only on ACTION_UP of the back key, so one press triggers a single pop. Returning true
     * consumes that event, while the down event and other keys pass on.
     */
    internal fun lambdaOnKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        backPressAction()
                        return true
                    }
                    return false
    }

    private fun initLayout() {
        titleText.text = GlobalTextHelper.getInstance().getText("bukak_stamp_tour")
        titleText.setTextColor(Color.parseColor("#222222"))
        titleText.textSize = 18.7f
        backImage.setImageResource(R.drawable.icon_back_g)
        completeText.text = GlobalTextHelper.getInstance().getText("stamp_tour_complete")

        closeBtn.visibility = View.GONE
        // Each on-image is loaded by its list position, so the order of stampOnImages must match
        // the slot order.
        stampCompleteImageViewList.forEachIndexed { index, image ->
            Glide.with(context)
                .load(BugakResourceUtil.stampOnImages[index])
                .into(image)
        }
        stampTextViewList[0].text = GlobalTextHelper.getInstance().getText("stamp_dog")
        stampTextViewList[1].text = GlobalTextHelper.getInstance().getText("stamp_hanyang_castle")
        stampTextViewList[2].text = GlobalTextHelper.getInstance().getText("stamp_rest_area")
        stampTextViewList[3].text = GlobalTextHelper.getInstance().getText("stamp_pinetree")
        stampTextViewList[4].text = GlobalTextHelper.getInstance().getText("stamp_baekakmaru")
        stampTextViewList[5].text = GlobalTextHelper.getInstance().getText("stamp_beopheungsa")
        stampTextViewList[6].text = GlobalTextHelper.getInstance().getText("stamp_candlelight")
        stampTextViewList[7].text = GlobalTextHelper.getInstance().getText("stamp_mansedongbang")
        stampTextViewList[8].text = GlobalTextHelper.getInstance().getText("stamp_tour_complete_challenge")
        backBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                backPressAction()
            }
        })

        // saveStamp is launched on the main dispatcher because it reads view positions and draws
        // views. The multi-click listener keeps a double tap from starting two captures.
        BugakButtonSetter(completeBtn, completeText, null, completeImage,
            object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View) {
                    CoroutineScope(Dispatchers.Main).launch {
                        saveStamp()
                    }
                }
            })
    }

    private fun backPressAction() {
        // The pop is immediate, so findFragmentById below already sees the fragment underneath. A
        // BaseFragment with a pending late edit resumes editing; otherwise its controller, or a
        // BugakSettingFragment, takes back-key handling again.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
        val contentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content)
        if (contentFragment is BaseFragment) {
            if (contentFragment.bugakController.getContentController().lateEdit) {
                contentFragment.bugakController.getContentController().startEditing()
            } else {
                contentFragment.bugakController.initBackButtonEvent()
            }
        } else if (contentFragment is BugakSettingFragment) {
            contentFragment.initBackButtonEvent()
        }
    }

    private fun initNotch(root: View) {
        // Lets the layout extend into the display cutout; the callback later passes the title
        // layout back to lambdaOnResult for the margin.
        NotchScreenManager.getInstance().setDisplayInNotch(context)
        NotchScreenManager.getInstance().getNotchInfo(context, BugakStampFragmentNotchCallback(root, this))
    }

    internal fun lambdaOnResult(root: View, info: INotchScreen.NotchScreenInfo) {
            // Bottom edge of the last reported notch rect
            var topY = 0
            if (info.hasNotch) {
                for (rect in info.notchRects) {
                    topY = rect.bottom
                }
            }
            val lp = root.layoutParams as ConstraintLayout.LayoutParams
            // The top margin is the larger of 24dp and the notch bottom. For example, a notch
            // ending at 80px beats 72px where 24dp is 72px, while with no notch topY stays 0 and
            // 72px is used.
            lp.topMargin = max(DimenUtil.dpToPx(context, 24f), topY)
            root.layoutParams = lp
            root.invalidate()
    }

    private fun initStampImage() {
        // Stamps already saved in BugakResourceUtil are drawn in their on state straight away.
        // Only the one matching lastStampType gets the delayed scale-in, and clearing
        // lastStampType afterwards makes that animation play once.
        BugakResourceUtil.loadStampList().forEach { stamp ->
            val typeIndex = BugakResourceUtil.getTypeIndex(stamp.type)
            // INVISIBLE rather than GONE keeps the off image's space, so the on image drawn over
            // it stays in place.
            stampImageViewList[typeIndex].visibility = View.INVISIBLE
            stampCompleteImageViewList[typeIndex].visibility = View.VISIBLE
            stampTextViewList[typeIndex].setTextColor(Color.parseColor("#522f11"))

            // A COMPLETE row also reveals the completion UI and timestamp and swaps the last
            // slot's label for the completion text.
            if (stamp.type == "COMPLETE") {
                completeUIVisible()
                stampTimeStampText.text = convertTime(stamp.timeStamp)
                stampTextViewList[typeIndex].text = GlobalTextHelper.getInstance().getText("stamp_tour_complete")
            }

            if (BugakResourceUtil.lastStampType == stamp.type) {
                scaleAnimation(stampImageViewList[typeIndex], stampCompleteImageViewList[typeIndex])
                BugakResourceUtil.lastStampType = null
            }
        }
    }

    private fun refreshStampList() {
        // The first IO job only opens the writable database and is joined, so the load below
        // starts after that open has finished.
        CoroutineScope(Dispatchers.Main).launch {
            CoroutineScope(Dispatchers.IO).launch {
                db.openHelper.writableDatabase
            }.join()

            // Rows are loaded on IO, and filterNotIn drops any equal to a row already held by
            // BugakResourceUtil, so only newly found stamps reach changeStampImage and animate.
            val stampList = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                BugakStampFragmentStampLoader(this@BugakStampFragment).load()
            }.filterNotIn(BugakResourceUtil.loadStampList()) as List<StampData>

            // The new rows are handed over before brightDot, which reads completion indices from
            // BugakResourceUtil.
            BugakResourceUtil.saveStampList(stampList)
            brightDot()

            if (stampList.isNotEmpty()) {
                changeStampImage(stampList)
            }
        }
    }

    private fun changeStampImage(stampList: List<StampData>) {
        stampList.forEach { stamp ->
            val typeIndex = BugakResourceUtil.getTypeIndex(stamp.type)
            // Skips any stamp whose type maps outside 0 to 8, so the three parallel lists are
            // never indexed out of range.
            if (typeIndex in 0 until stampImageViewList.size) {
                stampTextViewList[typeIndex].setTextColor(Color.parseColor("#522f11"))
                if (stamp.type == "COMPLETE") {
                    completeUIVisible()
                    stampTimeStampText.text = convertTime(stamp.timeStamp)
                }
                crossFade(stampImageViewList[typeIndex], stampCompleteImageViewList[typeIndex])
            }
        }
    }

    private fun scaleAnimation(invisibleView: View, scaleView: View) {
        // The on image is hidden at once so it does not show during the 400ms wait. After the
        // wait, the off image is hidden and the on image grows from zero to full size over 400ms.
        // setListener(null) clears any listener left on the view's shared animator.
        scaleView.visibility = View.INVISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            delay(400)
            invisibleView.visibility = View.INVISIBLE
            scaleView.scaleX = 0f
            scaleView.scaleY = 0f
            scaleView.visibility = View.VISIBLE
            scaleView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400)
                .setListener(null)
        }
    }

    private fun crossFade(fadeOut: View, fadeIn: View) {
        // fadeIn starts fully transparent but visible so its alpha animation can show. Both views
        // animate over the same 200ms, and only the fading-out view gets a listener.
        fadeIn.alpha = 0f
        fadeIn.visibility = View.VISIBLE

        fadeIn.animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null)

        fadeOut.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(BugakStampFragmentCrossFadeListener(fadeOut))
    }

    /**
     * Dot i lights when slots i and i + 1 are both complete. The return exits brightDot at the
     * last slot, since no dot follows it. Dots where (i + 1) % 3 == 0, which are indices 2 and 5,
     * use the vertical image. For example, completed indices {2, 3} light dotImageList[2] with
     * img_line_dot_v_on.
     */
    fun brightDot() {
        val indexList = BugakResourceUtil.getCompleteIndexList()
        stampImageViewList.forEachIndexed { index, _ ->
            if (index + 1 == stampImageViewList.size) {
                return
            }
            if (indexList.contains(index) && indexList.contains(index + 1)) {
                if ((index + 1) % 3 == 0) {
                    dotImageList[index].setImageResource(R.drawable.img_line_dot_v_on)
                } else {
                    dotImageList[index].setImageResource(R.drawable.img_line_dot_on)
                }
            }
        }
    }

    /**
     * Calling with true shows the button, timeline, timestamp and colours. Calling with false
     * hides only the three button views, which saveStamp uses to keep the button out of the
     * captured image.
     */
    fun completeUIVisible(visible: Boolean = true) {
        if (visible) {
            completeBtn.visibility = View.VISIBLE
            completeImage.visibility = View.VISIBLE
            completeText.visibility = View.VISIBLE
            stampTimelineImageLayout.visibility = View.VISIBLE
            stampTimeStampText.visibility = View.VISIBLE
            stampTimeStampText.setTextColor(Color.parseColor("#465b6d"))
            // The last text view is the completion slot.
            stampTextViewList[stampTextViewList.size - 1].setTextColor(Color.parseColor("#4a6d8a"))
            stampCompleteIcon1.setColorFilter(Color.parseColor("#465b6d"))
            stampCompleteIcon2.setColorFilter(Color.parseColor("#465b6d"))
        } else {
            completeBtn.visibility = View.GONE
            completeImage.visibility = View.GONE
            completeText.visibility = View.GONE
        }
    }

    internal fun saveStamp() {
        // The display name is the current time to the second as 14 digits, so two saves within one
        // second share a name.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val fileName = sdf.format(Date())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH and IS_PENDING exist only from Q; older versions build the File
            // directly in getJumpGalleryDir.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Bukaksan")
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
        }
        val contentResolver: ContentResolver = context.contentResolver
        // Hide the complete button while capturing the screen
        completeUIVisible(false)
        // Capturing the window's root view takes the whole screen, not just the scroll content.
        // The hide and show calls around it run on the same main-thread pass, so the button is
        // absent only from the bitmap.
        val captureBitmap = captureView(scrollView.rootView)
        val cropBitmap = cropBitmap(captureBitmap)
        completeUIVisible()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The inserted MediaStore row's Uri is both the write target and the stream later
            // shared by shareImage.
            outputUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            saveBitmap(cropBitmap, outputUri!!, contentValues, Bitmap.CompressFormat.JPEG, true)
        } else {
            val file = File(getJumpGalleryDir(), "$fileName.jpg")
            outputUri = Uri.parse(file.absolutePath)
            saveBitmap(cropBitmap, file, Bitmap.CompressFormat.JPEG, true)
        }
    }

    private fun getJumpGalleryDir(): File {
        // The Bukaksan folder under public DCIM is created on first use and reused afterwards.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Bukaksan")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * An existing file of the same name is deleted first so the new JPEG, at quality 90, replaces
     * it. The gallery scan and share are posted 100ms later on the main looper. Any exception
     * during the write shows the save_fail toast instead.
     */
    private fun saveBitmap(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat, addGallery: Boolean) {
        var outputStream: FileOutputStream
        if (file.exists()) {
            file.delete()
        }
        try {
            outputStream = FileOutputStream(file)
            bitmap.compress(format, 90, outputStream)
            outputStream.flush()
            outputStream.close()
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(BugakStampFragmentRunnable(addGallery, this, file), 100)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The scan registers the new file with the media store before the share chooser opens; when
     * addGallery is false, neither happens.
     */
    internal fun lambdaRun(addGallery: Boolean, file: File) {
                if (addGallery) {
                    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
                    shareImage()
                }
    }

    /**
     * Existence is tested by opening an input stream, and a failed document delete is only logged.
     * The Uri is then opened read-write, the JPEG is written, the row is updated with the same
     * content values, and the descriptor is synced.
     */
    private fun saveBitmap(bitmap: Bitmap, uri: Uri, cv: ContentValues, format: Bitmap.CompressFormat, addGallery: Boolean) {
        var outputStream: FileOutputStream
        val resolver: ContentResolver = context.contentResolver
        if (fileExistCheck(uri.toString())) {
            try {
                DocumentsContract.deleteDocument(resolver, uri)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        try {
            // A null descriptor becomes an exception here, which the catch below turns into the
            // save_fail toast.
            val descriptor = resolver.openFileDescriptor(uri, "rw", null)!!
            descriptor.use {
                val fileDescriptor = descriptor.fileDescriptor
                outputStream = FileOutputStream(fileDescriptor)
                bitmap.compress(format, 90, outputStream)
                outputStream.flush()
                outputStream.close()
                resolver.update(uri, cv, null, null)
                fileDescriptor.sync()
            }
            // Unlike the file path, sharing starts right away, with no delayed post or media scan.
            shareImage()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(context, GlobalTextHelper.getInstance().getText("save_fail"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun captureView(view: View): Bitmap {
        // drawToBitmap requires the view to be laid out and throws IllegalStateException
        // otherwise.
        return view.drawToBitmap(Bitmap.Config.ARGB_8888)
    }

    // Crops from below the title bar down to the timestamp text plus a 30dp margin
    private fun cropBitmap(bitmap: Bitmap): Bitmap {
        // startY is the title layout's bottom edge. When startY + endY reaches the bitmap height,
        // rows from startY to the bottom are kept; otherwise endY rows from startY are kept. For
        // example, with height 2000, startY 150 and endY 1600, the sum 1750 is below 2000, so rows
        // 150 to 1749 are kept.
        val startY = titleLayout.height + titleLayout.y.toInt()
        val endY = (stampTimeStampText.y + stampTimeStampText.height + DimenUtil.dpToPx(context, 30f)).toInt()
        return if (startY + endY >= bitmap.height) {
            Bitmap.createBitmap(bitmap, 0, startY, bitmap.width, bitmap.height - startY)
        } else {
            Bitmap.createBitmap(bitmap, 0, startY, bitmap.width, endY)
        }
    }

    private fun shareImage() {
        // The chooser shares whatever outputUri holds, with the stamp_tour_complete text as its
        // title.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, this.outputUri)
        this.startActivity(Intent.createChooser(intent, GlobalTextHelper.getInstance().getText("stamp_tour_complete")))
    }

    /**
     * Returns true only if the resolver opens an input stream for the parsed Uri; any exception,
     * including one from the !!, yields false.
     */
    private fun fileExistCheck(filePath: String?): Boolean {
        var result: Boolean
        try {
            context.contentResolver.openInputStream(Uri.parse(filePath))!!.use { result = true }
        } catch (e: java.lang.Exception) {
            return false
        }
        return result
    }

    fun convertTime(rawTime: Long): String {
        // Formats epoch milliseconds as the date on one line and the time on the next, using the
        // device's default locale and time zone.
        val sdf = SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss", Locale.getDefault())
        return sdf.format(rawTime)
    }

    /**
     * Builds a set from the argument for constant-time lookups. It keeps the receiver's order and
     * any duplicates, and returns a List at runtime, which refreshStampList casts to
     * List<StampData>.
     */
    fun <T> Collection<T>.filterNotIn(collection: Collection<T>): Collection<T> {
        val set = collection.toSet()
        return filter { !set.contains(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation must come first because every lazy view, including titleLayout passed to
        // initNotch, reads stampView.
        stampView = inflater.inflate(R.layout.fragment_bugak_stamp, container, false)
        // db must be assigned before refreshStampList opens it; a null instance throws here.
        db = StampDatabase.getInstance(context)!!
        initNotch(titleLayout)
        initBackButtonEvent()
        initLayout()
        // Saved stamps are drawn before refreshStampList, so its filter compares against the list
        // already shown.
        initStampImage()
        refreshStampList()
        return stampView
    }
}
