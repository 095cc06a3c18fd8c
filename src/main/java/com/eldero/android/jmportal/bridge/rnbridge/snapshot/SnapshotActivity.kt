/*
 * Hosts a capture screen with three tabs (photo complaint, video complaint and facility repair),
 * whose views are all looked up in onCreate and whose screen controls are wired to
 * SnapshotClickListener instances, each built from this activity and an integer code. selectTab
 * switches which capture controls, hints and thumbnail slots are visible for the chosen tab. It
 * reads many lateinit views, so its first call comes only after onCreate has bound them. Camera
 * permission is requested on start, and a denial closes the screen. showPrecautions builds a notes
 * dialog from an embedded JSON document, and notifyCallback passes a ResultCallback together with
 * the callback held in RnCallbackHolder to RnCallbacks.answer.
 */
package com.eldero.android.jmportal.bridge.rnbridge.snapshot

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import clicks.WrapOneClickListener
import com.bumptech.glide.Glide
import com.eldero.android.jmportal.base.StatusBarColor
import com.eldero.android.jmportal.R
import com.eldero.android.jmportal.bridge.rnbridge.RnCallbackHolder
import dialogs.DialogConfirmListener

import org.json.JSONObject

class SnapshotActivity : AppCompatActivity() {

    /**
     * Every lateinit view below is assigned by findViewById in onCreate; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var buttonCapture: ImageButton
    lateinit var buttonRecord: ImageView
    lateinit var buttonRecordPb: ProgressBar

    lateinit var buttonPlay: ImageView
    lateinit var imagePreview: ImageView
    lateinit var imagePreview1Rl: RelativeLayout
    lateinit var imagePreview1: ImageView
    lateinit var deleteImage1: ImageView
    lateinit var imagePreview2Rl: RelativeLayout
    lateinit var imagePreview2: ImageView
    lateinit var deleteImage2: ImageView
    lateinit var videoPreview: VideoView
    lateinit var previewRl: RelativeLayout
    lateinit var homeButtonConfirm: ImageView

    lateinit var buttonRecordRl: RelativeLayout
    lateinit var bottomTab: LinearLayout
    lateinit var tabPhotoComplaint: TextView
    lateinit var tabFacilityRepair: TextView
    lateinit var tabVideoComplaint: TextView
    lateinit var tabPhotoComplaintIndicator: View
    lateinit var tabVideoComplaintIndicator: View
    lateinit var tabFacilityRepairIndicator: View

    lateinit var galleryLl: LinearLayout
    var capturedUri: Uri? = null

    lateinit var flashlightBg: RelativeLayout
    lateinit var flashlightIv: ImageView
    lateinit var tips1: TextView
    lateinit var tips2: TextView
    lateinit var tips3: TextView
    var uri1: Uri? = null
    var uri2: Uri? = null
    var uri3: Uri? = null

    // 当前选中的 tab
    var currentTab: Int = 0
    var mode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarColor.apply(this, Color.BLACK)
        // findViewById searches the content view, so setContentView must stay ahead of every
        // lookup below.
        setContentView(R.layout.activity_snapshot)
        tips1 = findViewById(R.id.tips_1)
        tips2 = findViewById(R.id.tips_2)
        tips3 = findViewById(R.id.tips_3)

        flashlightBg = findViewById(R.id.flashlight_bg)
        flashlightIv = findViewById(R.id.flashlight_iv)
        // The integer given to each SnapshotClickListener tells the clicks apart; the codes used
        // in this method are all distinct, so a new control needs an unused code.
        flashlightBg.setOnClickListener(SnapshotClickListener(this, 0))

        previewRl = findViewById(R.id.preview_rl)
        videoPreview = findViewById(R.id.videoPreview)
        imagePreview = findViewById(R.id.imagePreview)
        buttonPlay = findViewById(R.id.buttonPlay)
        buttonPlay.setOnClickListener(SnapshotClickListener(this, 11))
        homeButtonConfirm = findViewById(R.id.home_button_confirm)

        imagePreview1Rl = findViewById(R.id.imagePreview1_rl)
        imagePreview1 = findViewById(R.id.imagePreview1)
        deleteImage1 = findViewById(R.id.deleteImage1)
        imagePreview2Rl = findViewById(R.id.imagePreview2_rl)
        imagePreview2 = findViewById(R.id.imagePreview2)
        deleteImage2 = findViewById(R.id.deleteImage2)
        imagePreview1.setOnClickListener(SnapshotClickListener(this, 12))
        imagePreview2.setOnClickListener(SnapshotClickListener(this, 13))
        deleteImage1.setOnClickListener(SnapshotClickListener(this, 14))
        deleteImage2.setOnClickListener(SnapshotClickListener(this, 15))
        findViewById<ImageView>(R.id.button_reset).setOnClickListener(SnapshotClickListener(this, 16))
        findViewById<ImageView>(R.id.button_confirm).setOnClickListener(SnapshotClickListener(this, 17))

        val viewFinder = findViewById<PreviewView>(R.id.viewFinder)
        buttonCapture = findViewById(R.id.button_capture)
        buttonCapture.setOnClickListener(SnapshotClickListener(this, 18))
        buttonRecordPb = findViewById(R.id.button_record_pb)
        buttonRecord = findViewById(R.id.button_record)
        buttonRecordRl = findViewById(R.id.buttonRecordRl)
        buttonRecord.setOnClickListener(SnapshotClickListener(this, 1))
        buttonRecordPb.setOnClickListener(SnapshotClickListener(this, 10))

        findViewById<LinearLayout>(R.id.mine_ll).setOnClickListener(SnapshotClickListener(this, 2))
        findViewById<LinearLayout>(R.id.advice_ll).setOnClickListener(SnapshotClickListener(this, 3))
        findViewById<LinearLayout>(R.id.msg_ll).setOnClickListener(SnapshotClickListener(this, 4))
        findViewById<LinearLayout>(R.id.help_ll).setOnClickListener(SnapshotClickListener(this, 5))
        galleryLl = findViewById(R.id.gallery_ll)
        galleryLl.setOnClickListener(SnapshotClickListener(this, 6))

        bottomTab = findViewById(R.id.bottom_tab)
        tabPhotoComplaint = findViewById(R.id.tab_photo_complaint)
        tabVideoComplaint = findViewById(R.id.tab_video_complaint)
        tabFacilityRepair = findViewById(R.id.tab_facility_repair)
        tabPhotoComplaintIndicator = findViewById(R.id.tab_photo_complaint_indicator)
        tabVideoComplaintIndicator = findViewById(R.id.tab_video_complaint_indicator)
        tabFacilityRepairIndicator = findViewById(R.id.tab_facility_repair_indicator)
        tabPhotoComplaint.setOnClickListener(SnapshotClickListener(this, 7))
        tabVideoComplaint.setOnClickListener(SnapshotClickListener(this, 8))
        tabFacilityRepair.setOnClickListener(SnapshotClickListener(this, 9))
        // selectTab reads the tips, thumbnail slots, gallery entry and capture buttons, so it must
        // stay after all of those lookups. It does not change currentTab, which is set separately
        // on the next line.
        selectTab(tabPhotoComplaint) //默认选中第一个
        currentTab = 0

        // 权限检查
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request code 1001 is the value onRequestPermissionsResult checks; when
            // permission is already granted, nothing else happens here.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                1001
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // treated like a denial: a toast says camera permission is needed and the activity
        // finishes. Results for other request codes only reach super.
        if (requestCode == 1001 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "需要相机权限才能使用拍照功能", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    // 选择 tab
    fun selectTab(tab: TextView) {
        // 隐藏所有底部指示条
        tabPhotoComplaintIndicator.visibility = View.GONE
        tabVideoComplaintIndicator.visibility = View.GONE
        tabFacilityRepairIndicator.visibility = View.GONE

        // 重置颜色为默认色
        tabPhotoComplaint.setTextColor(Color.parseColor("#27282E"))
        tabVideoComplaint.setTextColor(Color.parseColor("#27282E"))
        tabFacilityRepair.setTextColor(Color.parseColor("#27282E"))
        // Tips, both thumbnail slots and the gallery entry are hidden first, so each branch
        // re-shows only what its tab needs; tips1 stays hidden for all three tabs.
        tips1.visibility = View.GONE
        tips2.visibility = View.GONE
        imagePreview1Rl.visibility = View.GONE
        imagePreview2Rl.visibility = View.GONE
        galleryLl.visibility = View.GONE

        // 设置选中颜色，并显示对应的底部指示条
        tab.setTextColor(Color.parseColor("#CE0022"))

        // Branches match by View equality, which is instance identity, so a TextView other than
        // the three tabs gets only the reset and the red text. Example: tabVideoComplaint hides
        // the capture button, shows the record container and the gallery entry, and sets tips2 to
        // the 5–30 second video hint, while the thumbnail slots stay hidden from the reset.
        when (tab) {
            tabPhotoComplaint -> {
                tabPhotoComplaintIndicator.visibility = View.VISIBLE
                buttonCapture.visibility = View.VISIBLE
                buttonRecordRl.visibility = View.GONE
                tips2.visibility = View.VISIBLE
                tips2.text = "需拍摄2张违法照片"
                // Only the photo tab shows both thumbnail slots, matching its two-photo hint.
                imagePreview1Rl.visibility = View.VISIBLE
                imagePreview2Rl.visibility = View.VISIBLE
                galleryLl.visibility = View.GONE
            }

            tabVideoComplaint -> {
                tabVideoComplaintIndicator.visibility = View.VISIBLE
                buttonCapture.visibility = View.GONE
                buttonRecordRl.visibility = View.VISIBLE
                tips2.visibility = View.VISIBLE
                tips2.text = "需拍摄5-30秒违法视频"
                galleryLl.visibility = View.VISIBLE
            }

            tabFacilityRepair -> {
                tabFacilityRepairIndicator.visibility = View.VISIBLE
                buttonCapture.visibility = View.VISIBLE
                buttonRecordRl.visibility = View.GONE
                tips2.visibility = View.VISIBLE
                tips2.text = "需能清晰反映设施故障情况"
                galleryLl.visibility = View.VISIBLE
            }
        }
    }

    fun notifyCallback(fileType: String) {
        // When RnCallbackHolder.callback is null, nothing is sent; otherwise it goes to
        // RnCallbacks.answer with a ResultCallback built from fileType and this activity.
        RnCallbackHolder.callback?.let { RnCallbacks.answer(it, ResultCallback(fileType, this)) }
    }

    override fun onBackPressed() {
        // While the preview overlay is showing, back only hides it; the next back, with previewRl
        // GONE, goes through normal handling. Only GONE is tested, so an INVISIBLE overlay still
        // takes the hiding branch.
        if (previewRl.visibility == View.GONE) {
            super.onBackPressed()
        } else {
            previewRl.visibility = View.GONE
        }
    }

    /**
     * Each call opens a new full-screen black dialog whose only content is a MATCH_PARENT
     * ImageView. Glide loads the uri into it asynchronously, and a tap on the image dismisses the
     * dialog.
     */
    fun showImage(uri: Uri) {
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(this)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.layoutParams = params

        Glide.with(this).load(uri).into(imageView)

        imageView.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(imageView)
        dialog.show()
    }

    /**
     * Each call inflates a fresh dialog_notes layout, so rows added to messageLl never build up
     * across calls. type chooses the title and the JSON section: 1 and 2 give complaint notes, 3
     * and 4 give repair notes, and 2 and 4 also show the agreement row and the cancel button.
     */
    fun showPrecautions(type: Int) {
        val dialog = PrecautionDialog(this@SnapshotActivity)
        val messageView = LayoutInflater.from(this@SnapshotActivity).inflate(R.layout.dialog_notes, null)
        dialog.setContentView(messageView)
        val closeIv = messageView.findViewById<ImageView>(R.id.close_iv)
        // The PrecautionDialog view fields are filled from the inflated layout here, before the
        // listeners and visibility changes below use them.
        dialog.titleTv = messageView.findViewById(R.id.dialog_title)
        val messageLl = messageView.findViewById<LinearLayout>(R.id.message_ll)
        dialog.confirmBtn = messageView.findViewById(R.id.dialog_confirm)
        dialog.cancelBtn = messageView.findViewById(R.id.dialog_cancel)
        dialog.agreementLl = messageView.findViewById(R.id.agreement_ll)
        dialog.agreementIv = messageView.findViewById(R.id.agreement_iv)
        dialog.agreementTv = messageView.findViewById(R.id.agreement_tv)
        //取消
        dialog.cancelBtn.setOnClickListener(PrecautionDialogClickListener(dialog, 0))
        //关闭
        closeIv.setOnClickListener(PrecautionDialogClickListener(dialog, 1))
        dialog.agreementIv.setOnClickListener(PrecautionDialogClickListener(dialog, 2))
        // Replaces the default window background with transparent, so only the inflated layout is
        // drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Any type other than 1 or 2, including values outside 1–4, gets the facility repair
        // title.
        dialog.titleTv.text = when (type) {
            1, 2 -> "违法投诉注意事项"
            else -> "设施报修注意事项"
        }

        // precautions1 and precautions3 are arrays of objects with a title and an optional content
        // string array, while precautions2 and precautions4 are plain string arrays. The key read
        // below is "precautions" plus type, so these suffixes must match the type values.
        val precautionsJson = """{"precautions1":[{"title":"确保安全","content":["投诉交通违法行为，应严格遵守道路交通安全法律法规，在确保安全的情况下进行，驾驶人不得在行驶过程中拍照。"]},{"title":"实名投诉","content":["1.投诉为实名投诉，投诉人需提供真实姓名、身份信息和联系方式。","2.在有需要时协助公安交管部门开展案件调查工作。","3.投诉人身份信息，公安交管部门将严格保密。"]},{"title":"开启定位","content":["投诉时需打开手机GPS定位功能。"]},{"title":"证据规范","content":["1.视频投诉：需拍摄最小时长不小于5秒，最大时长不超过30秒的连续、不间断且能记录违法事实的视频。其中，投诉机动车行驶状态下的违法行为，需确保有明显位移，视频时长不小于5秒：投诉违法停车行为，应确保视频时长大于12秒。","2.照片投诉：需拍摄2张能记录违法事实的照片。其中，投诉机动车行驶状态下的违法行为，需确保有明显位移：投诉违法停车行为，应确保两张照片拍摄时间间隔大于10秒。","3.拍摄图片或视频需能清晰记录违法车辆号牌、外观以及违法事实，并包含道路交通标志标线及周边环境情况。","4.不符合上述要求的，公安交管部门将不予采纳。"]},{"title":"如实投诉","content":["投诉应当如实提供相关信息，对多次投诉失实、恶意投诉的投诉人，经查证属实的，公安机关交通管理部门不再受理其投诉。故意捏造违法事实陷害他人、以投诉为手段敲诈勒索，构成违法犯罪的，依法追究法律责任。"]},{"title":"投诉方式","content":["本平台只是接收交通违法投诉的途径之一，投诉人也可通过其他渠道完成投诉。"]},{"title":"最终解释权","content":["其他未尽事宜，本平台运营单位具最终解释权。"]}],"precautions2":["1.视频时长应不少于5秒且不超过30秒，文件应不大于80MB。","2.视频应在拍摄后5日以内上传投诉。","3.除视频外，投诉人还应准确提供事件发生的时间、地点、车辆号牌号码、号牌种类和具体违法行为等信息，并能与视频相互印证。","4.投诉机动车违法停车的，需使用实时拍摄投诉功能。","5.投诉人提供的视频线索非原始视频、存在翻拍痕迹后期被编辑修改（包括但不限于：倍速、慢速和拼接等）等情况，公安交通管理部门将不予采纳。"],"precautions3":[{"title":"确保安全","content":["设施报修，须在确保安全的情况下进行。"]},{"title":"开启定位","content":["设施报修需要打开手机定位功能，可实时上报设施的具体位置，仅限本市辖区内使用。"]},{"title":"图片要求","content":["1.需能清晰反映设施故障情况。","2.无法清晰反映设施故障情况的，交通管理部门将不予采纳。"]},{"title":"最终解释权","content":["其他未尽事宜，本平台运营单位具最终解释权。"]},{"title":"信号灯报修注意事项"},{"title":"确保安全","content":["交通信号灯报修，须在确保安全的情况下进行。"]},{"title":"开启定位","content":["信号灯报修需要打开手机GPS定位功能，可实时上报信号灯的具体位置，仅限本市辖区内使用"]},{"title":"图片要求","content":["1.需能清晰反映信号灯故障情况。","2.无法清晰反映信号灯故障情况的，交通管理部门将不予受理。"]},{"title":"报修范围","content":["报修仅限交通信号灯。"]},{"title":"最终解释权","content":["其他未尽事宜，本平台运营单位具最终解释权。"]}],"precautions4":["1.视频时长应不超过30秒，文件应不大于80MB。","2.视频、照片应在拍摄后5日以内上传投诉。","3.除视频、照片外，投诉人还应准确提供交通设施问题发生的时间、地点等信息。"]}"""
        val precautionsObject = JSONObject(precautionsJson)
        // Types 2 and 4 render each string as one grey 14sp paragraph with 32px bottom padding. A
        // type outside 1–4 matches neither branch and leaves messageLl empty.
        if (type == 2 || type == 4) {
            val precautionsArray = precautionsObject.getJSONArray("precautions$type")
            for (i in 0 until precautionsArray.length()) {
                val content = precautionsArray.getString(i)

                val textView = TextView(dialog.context)
                textView.text = content
                textView.setTextColor(Color.parseColor("#62667A"))
                textView.textSize = 14f
                textView.setPadding(0, 0, 0, 32)

                messageLl.addView(textView)
            }

        } else if (type == 1 || type == 3) {
            val precautionsArray = precautionsObject.getJSONArray("precautions$type")
            for (i in 0 until precautionsArray.length()) {
                val precautionObject = precautionsArray.getJSONObject(i)
                val contentArray = precautionObject.optJSONArray("content")
                val title = precautionObject.getString("title")

                val textView = TextView(dialog.context)
                textView.text = title
                textView.setTextColor(Color.parseColor("#27282E"))
                textView.setTypeface(null, Typeface.BOLD)
                textView.textSize = 14f
                textView.setPadding(0, 0, 0, 32)
                // A title with missing or empty content is drawn as a centred black 18sp heading
                // instead of bold 14sp; in precautions3 the title-only entry becomes a heading
                // between its two groups of notes.
                if (contentArray == null || contentArray.length() == 0) {
                    textView.setTextColor(Color.parseColor("#000000"))
                    textView.textSize = 18f
                    textView.gravity = Gravity.CENTER
                }

                messageLl.addView(textView)

                // optJSONArray yields null when content is missing, so this loop is skipped for
                // heading-only entries; the inner i and textView shadow the outer ones.
                contentArray?.let { array ->
                    for (i in 0 until array.length()) {
                        val content = array.getString(i)

                        val textView = TextView(dialog.context)
                        textView.text = content
                        textView.setTextColor(Color.parseColor("#62667A"))
                        textView.textSize = 14f
                        textView.setPadding(0, 0, 0, 32)

                        messageLl.addView(textView)
                    }
                }

            }
        }

        val agreementName = when (type) {
            1, 2 -> "《违法投诉注意事项》"
            else -> "《设施报修注意事项》"
        }

        // The agreement text is set only for types 2 and 4; for other types agreementTv keeps its
        // layout text, but its row is hidden just below.
        val isTypeForAgreement = (type == 2 || type == 4)
        val agreementText = "我已阅读" + agreementName + "承诺材料的真实性"

        if (isTypeForAgreement) {
            val spannableString = SpannableString(agreementText)

            // 为书名号内的注意事项名称添加红色
            val startIndex = agreementText.indexOf('《')             // 找到"《"的位置
            // For type 2 there are four characters before '《', so startIndex is 4; the
            // ten-character name ends at index 13, so endIndex is 14, and the span colours indices
            // 4 to 13 with both brackets included. SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted
            // at either edge uncoloured.
            val endIndex = agreementText.indexOf('》') + 1          // 找到"》"的位置后加1，获取整个书名号部分

            // Both agreement names contain the two brackets, so this guard fails only if a name
            // loses one.
            if (startIndex != -1 && endIndex > startIndex) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#CE0022")),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            dialog.agreementTv.text = spannableString
        }
        // 显示或隐藏协议部分
        dialog.agreementLl.visibility = if (isTypeForAgreement) View.VISIBLE else View.GONE

        // A tap on the agreement text goes through WrapOneClickListener, which wraps a
        // ConfirmClickListener built with the activity first and type second.
        dialog.agreementTv.setOnClickListener(
            WrapOneClickListener(
                ConfirmClickListener(
                    this@SnapshotActivity,
                    type
                ),
                20
            )
        )

        val isTypeForCancel = (type == 2 || type == 4)
        dialog.cancelBtn.visibility = if (isTypeForCancel) View.VISIBLE else View.GONE

        // The confirm button gets a DialogConfirmListener holding the dialog and a
        // ConfirmClickListener built with type first and the activity second, the reverse argument
        // order of the one on agreementTv.
        dialog.confirmBtn.setOnClickListener(
            DialogConfirmListener(
                8,
                dialog,
                ConfirmClickListener(
                    type,
                    this@SnapshotActivity
                )
            )
        )

        dialog.show()
    }

}
