/*
 * Runs a camera screen that captures complaint evidence as two photos, a recorded video, or a
 * video URI. It also shows precaution dialogs and hands the chosen files to an upload task.
 * onCreate finds the views, wires each one to a coded click listener and selects the photo tab.
 * Once camera permission is granted, either directly or through onRequestPermissionsResult,
 * bindCamera binds preview, still capture and video capture. complaintMode and the URI fields
 * photoUri1, photoUri2, recordUri and videoUri are the shared state that submitFiles reads to pick
 * what to upload. startRecordTimer drives the recording UI, resetRecordUi undoes it, and onDestroy
 * cancels the timer, the coroutine scope and any open recording.
 */
package com.eldero.snapshot

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.impl.c0_2
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import backpress.BackPressedHandler
import callback.CameraRecorderListener
import click.FunctionClickListener
import com.bumptech.glide.Glide
import com.eldero.android.jmportal.bridge.rnbridge.snapshot.DialogDismissListener
import com.eldero.android.jmportal.bridge.rnbridge.snapshot.PrecautionDialog
import confirm.ConfirmClickListener

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Every view reference here is a lateinit field, so any method that touches one must run after
 * onCreate has assigned it; the click listeners created there each receive this activity.
 */
class SnapshotActivity : AppCompatActivity() {
   lateinit var viewFinder: PreviewView
    lateinit var camera: LifecycleCamera
    lateinit var bottomTab: LinearLayout
    lateinit var tabPhotoComplaint: TextView
    lateinit var tabVideoComplaint: TextView
    lateinit var tabFacilityRepair: TextView
    lateinit var tabPhotoComplaintIndicator: View
    lateinit var tabVideoComplaintIndicator: View
    lateinit var tabFacilityRepairIndicator: View
    /**
     * Selects which URIs submitFiles reads: 0 uses photoUri1 and photoUri2, 1 uses recordUri plus
     * a generated cover, and 2 uses videoUri plus a cover only for mp4 files. onCreate sets it to
     * 0 alongside the photo tab, and selectTab itself never changes it.
     */
    var complaintMode: Int = 0
    lateinit var buttonCapture: ImageButton
    lateinit var buttonRecordRl: RelativeLayout
    lateinit var buttonRecordPb: ProgressBar
    lateinit var buttonRecord: ImageView
    /**
     * Both capture use cases stay null until bindCamera runs, and each bind replaces them with
     * newly built instances.
     */
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    /**
     * resetRecordUi sets this back to false; activeRecording is the handle that resetRecordUi and
     * onDestroy close.
     */
    var isRecording: Boolean = false
    var activeRecording: Recording? = null
    lateinit var previewRl: RelativeLayout
    lateinit var videoPreview: VideoView
    lateinit var buttonPlay: ImageView
    lateinit var imagePreview: ImageView
    lateinit var imagePreview1Rl: RelativeLayout
    lateinit var imagePreview1: ImageView
    lateinit var deleteImage1: ImageView
    lateinit var imagePreview2Rl: RelativeLayout
    lateinit var imagePreview2: ImageView
    lateinit var deleteImage2: ImageView
    lateinit var homeButtonConfirm: ImageView
    /**
     * Photo, recorded-video and other video URIs are kept in separate fields so submitFiles can
     * choose among them by complaintMode.
     */
    var recordUri: Uri? = null
    var videoUri: Uri? = null
    var photoUri1: Uri? = null
    var photoUri2: Uri? = null
    var fileLimit: Int = 2
    lateinit var flashlight_bg: RelativeLayout
    lateinit var flashlightIv: ImageView
    lateinit var tips1: TextView
    lateinit var tips2: TextView
    lateinit var tips3: TextView
    /**
     * At most one countdown is kept, because startRecordTimer cancels any previous one before
     * replacing it.
     */
    var recordTimer: CountDownTimer? = null
    lateinit var galleryLl: LinearLayout
    lateinit var loadingOverlay: RelativeLayout
    /**
     * Runs on the main dispatcher with a SupervisorJob, so one failing upload child does not
     * cancel its siblings. onDestroy cancels the whole scope, which stops uploads that are still
     * running.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Builds fresh Preview, ImageCapture and VideoCapture use cases and binds them to this
     * activity's lifecycle on the back camera, so CameraX starts and stops them together with the
     * activity.
     */
    fun bindCamera(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(this.viewFinder.getSurfaceProvider())
        val imageBuilder = ImageCapture.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_16_9)
            .setTargetRotation(this@SnapshotActivity.windowManager.getDefaultDisplay().getRotation())
        // The option is written into the builder's mutable config before build(), so the built
        // ImageCapture carries it.
        imageBuilder.mutableConfig.insertOption(c0_2.I, 2)
        this.imageCapture = imageBuilder.build()

        val recorder = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.c, FallbackStrategy.c))
            .build()
        this.videoCapture = VideoCapture.withOutput(recorder)

        val cSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()
        try {
            // 先彻底释放当前已绑定的资源
            cameraProvider.unbindAll()

            // 执行绑定：管理生命周期 + 处理预览 + 处理拍照 + 处理录像
            this@SnapshotActivity.camera = cameraProvider.bindToLifecycle(
                this@SnapshotActivity,
                cSelector,
                preview,
                this.imageCapture,
                this.videoCapture
            ) as LifecycleCamera

        } catch (e: Exception) {
            // When binding fails, camera is never assigned, so later reads of that lateinit field
            // throw; onDestroy catches this. The duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(
                this@SnapshotActivity,
                "相机绑定失败: ${e.message}",
                1
            ).show()
        }
    }

    /**
     * Shows the image at uri in a fullscreen black dialog. The ImageView fills it, because -1 is
     * MATCH_PARENT on both axes, and Glide loads the image into it asynchronously.
     */
    fun showFullImage(uri: Uri?) {
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(this)
        imageView.setLayoutParams(
            LinearLayout.LayoutParams(
                -1,
                -1
            )
        )
        Glide.with(this).load(uri).into(imageView)
        imageView.setOnClickListener(DialogDismissListener(dialog, 1))
        dialog.setContentView(imageView)
        dialog.show()
    }

    /**
     * Builds the notes dialog for types 1 to 4, reading its body from the embedded JSON under the
     * key "precautions" plus type. Types 1 and 2 get the traffic-violation title and types 3 and 4
     * the facility-repair title. Each call inflates a fresh layout, so rows added to messageLl
     * never accumulate across calls.
     */
    fun showPrecautionDialog(type: Int) {
        val dialog = PrecautionDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notes, null)
        dialog.setContentView(dialogView)
        val closeIv = dialogView.findViewById<View>(R.id.close_iv) as ImageView
        // The dialog keeps references to its title, buttons and agreement views, so listeners that
        // are given the dialog can reach them.
        dialog.titleTv = dialogView.findViewById<View>(R.id.dialog_title) as TextView
        val messageLl = dialogView.findViewById<View>(R.id.message_ll) as LinearLayout
        dialog.confirmBtn = dialogView.findViewById<View>(R.id.dialog_confirm) as Button
        dialog.cancelBtn = dialogView.findViewById<View>(R.id.dialog_cancel) as Button
        dialog.agreementLl = dialogView.findViewById<View>(R.id.agreement_ll) as LinearLayout
        dialog.agreementIv = dialogView.findViewById<View>(R.id.agreement_iv) as ImageView
        dialog.agreementTv = dialogView.findViewById<View>(R.id.agreement_tv) as TextView
        // Cancel, close and the agreement icon share one listener class, told apart by the codes
        // 0, 1 and 2.
        dialog.cancelBtn.setOnClickListener(
            PrecautionDialogClickListener(
                dialog,
                0
            )
        )
        closeIv.setOnClickListener(PrecautionDialogClickListener(dialog, 1))
        dialog.agreementIv.setOnClickListener(
            PrecautionDialogClickListener(
                dialog,
                2
            )
        )
        val window = dialog.getWindow()
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog window background.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val titleView = dialog.titleTv
        // Any type other than 1 or 2 gets the facility-repair title, including types outside 1 to
        // 4.
        titleView.setText(if ((type == 1 || type == 2)) "违法投诉注意事项" else "设施报修注意事项")
        val jsonStr =
            "{\"precautions1\":[{\"title\":\"确保安全\",\"content\":[\"投诉交通违法行为，应严格遵守道路交通安全法律法规，在确保安全的情况下进行，驾驶人不得在行驶过程中拍照。\"]},{\"title\":\"实名投诉\",\"content\":[\"1.投诉为实名投诉，投诉人需提供真实姓名、身份信息和联系方式。\",\"2.在有需要时协助公安交管部门开展案件调查工作。\",\"3.投诉人身份信息，公安交管部门将严格保密。\"]},{\"title\":\"开启定位\",\"content\":[\"投诉时需打开手机GPS定位功能。\"]},{\"title\":\"证据规范\",\"content\":[\"1.视频投诉：需拍摄最小时长不小于5秒，最大时长不超过30秒的连续、不间断且能记录违法事实的视频。其中，投诉机动车行驶状态下的违法行为，需确保有明显位移，视频时长不小于5秒：投诉违法停车行为，应确保视频时长大于12秒。\",\"2.照片投诉：需拍摄2张能记录违法事实的照片。其中，投诉机动车行驶状态下的违法行为，需确保有明显位移：投诉违法停车行为，应确保两张照片拍摄时间间隔大于10秒。\",\"3.拍摄图片或视频需能清晰记录违法车辆号牌、外观以及违法事实，并包含道路交通标志标线及周边环境情况。\",\"4.不符合上述要求的，公安交管部门将不予采纳。\"]},{\"title\":\"如实投诉\",\"content\":[\"投诉应当如实提供相关信息，对多次投诉失实、恶意投诉的投诉人，经查证属实的，公安机关交通管理部门不再受理其投诉。故意捏造违法事实陷害他人、以投诉为手段敲诈勒索，构成违法犯罪的，依法追究法律责任。\"]},{\"title\":\"投诉方式\",\"content\":[\"本平台只是接收交通违法投诉的途径之一，投诉人也可通过其他渠道完成投诉。\"]},{\"title\":\"最终解释权\",\"content\":[\"其他未尽事宜，北京市公安局公安交通管理局具最终解释权。\"]}],\"precautions2\":[\"1.视频时长应不少于5秒且不超过30秒，文件应不大于80MB。\",\"2.视频应在拍摄后5日以内上传投诉。\",\"3.除视频外，投诉人还应准确提供事件发生的时间、地点、车辆号牌号码、号牌种类和具体违法行为等信息，并能与视频相互印证。\",\"4.投诉机动车违法停车的，需使用实时拍摄投诉功能。\",\"5.投诉人提供的视频线索非原始视频、存在翻拍痕迹后期被编辑修改（包括但不限于：倍速、慢速和拼接等）等情况，公安交通管理部门将不予采纳。\"],\"precautions3\":[{\"title\":\"确保安全\",\"content\":[\"设施报修，须在确保安全的情况下进行。\"]},{\"title\":\"开启定位\",\"content\":[\"设施报修需要打开手机定位功能，可实时上报设施的具体位置，仅限北京市辖区内使用。\"]},{\"title\":\"图片要求\",\"content\":[\"1.需能清晰反映设施故障情况。\",\"2.无法清晰反映设施故障情况的，交通管理部门将不予采纳。\"]},{\"title\":\"最终解释权\",\"content\":[\"其他未尽事宜，北京市公安局公安交通管理局具最终解释权。\"]},{\"title\":\"信号灯报修注意事项\"},{\"title\":\"确保安全\",\"content\":[\"交通信号灯报修，须在确保安全的情况下进行。\"]},{\"title\":\"开启定位\",\"content\":[\"信号灯报修需要打开手机GPS定位功能，可实时上报信号灯的具体位置，仅限北京市辖区内使用\"]},{\"title\":\"图片要求\",\"content\":[\"1.需能清晰反映信号灯故障情况。\",\"2.无法清晰反映信号灯故障情况的，交通管理部门将不予受理。\"]},{\"title\":\"报修范围\",\"content\":[\"报修仅限交通信号灯。\"]},{\"title\":\"最终解释权\",\"content\":[\"其他未尽事宜，北京市公安局公安交通管理局具最终解释权。\"]}],\"precautions4\":[\"1.视频时长应不超过30秒，文件应不大于80MB。\",\"2.视频、照片应在拍摄后5日以内上传投诉。\",\"3.除视频、照片外，投诉人还应准确提供交通设施问题发生的时间、地点等信息。\"]}"
        // precautions1 and precautions3 hold arrays of sections, each with a title and an optional
        // content array. precautions2 and precautions4 hold arrays of plain strings. The string is
        // parsed again on every call.
        val json = JSONObject(jsonStr)
        // For example, type 3 gives the key "precautions3". For a type outside 1 to 4 neither
        // branch below runs, so the body stays empty.
        val key = "precautions$type"
        // 类型 1、3 为带标题的分节内容，类型 2、4 为纯文本列表
        if (type == 1 || type == 3) {
            val precautions = json.getJSONArray(key)
            for (i in 0..<precautions.length()) {
                val sectionObj = precautions.getJSONObject(i)
                // optJSONArray yields null when a section has no content array, whereas getString
                // on the next line throws if title is missing.
                val contents = sectionObj.optJSONArray("content")
                val title = sectionObj.getString("title")
                val titleTv = TextView(dialog.getContext())
                titleTv.setText(title)
                titleTv.setTextColor(Color.parseColor("#27282E"))
                // The bottom padding of 32 is in pixels.
                titleTv.setTypeface(null as Typeface?, Typeface.BOLD)
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                titleTv.setPadding(0, 0, 0, 32)
                // A section with no content is shown as a centred sub-heading
                // in black at 18sp instead of the normal 14sp.
                if (contents == null || contents.length() == 0) {
                    titleTv.setTextColor(Color.parseColor("#000000"))
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    titleTv.setGravity(Gravity.CENTER)
                }
                messageLl.addView(titleTv)
                // A null contents skips this loop. For example, the fifth entry of precautions3
                // has only a title, so it adds just its heading and no content rows.
                if (contents != null) {
                    for (j in 0..<contents.length()) {
                        val line = contents.getString(j)
                        val contentTv = TextView(dialog.getContext())
                        contentTv.setText(line)
                        contentTv.setTextColor(Color.parseColor("#62667A"))
                        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                        contentTv.setPadding(0, 0, 0, 32)
                        messageLl.addView(contentTv)
                    }
                }
            }
        } else if (type == 2 || type == 4) {
            val precautions = json.getJSONArray(key)
            // Each string becomes one grey 14sp row with 32px bottom padding, the same style as
            // the content rows in the sectioned branch.
            var i = 0
            while (i < precautions.length()) {
                val line = precautions.getString(i)
                val contentTv = TextView(dialog.getContext())
                contentTv.setText(line)
                contentTv.setTextColor(Color.parseColor("#62667A"))
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                contentTv.setPadding(0, 0, 0, 32)
                messageLl.addView(contentTv)
                i++
            }
        }
        // The agreement line and the cancel button appear only for the flat-list types 2 and 4.
        // Types 1 and 3 offer only confirm and close.
        val showAgreement = (type == 2 || type == 4)
        val agreementStr =
            if ((type == 1 || type == 2)) "我已阅读《违法投诉注意事项》承诺材料的真实性" else "我已阅读《设施报修注意事项》承诺材料的真实性"
        if (showAgreement) {
            val spannable = SpannableString(agreementStr)
            // The span runs from the opening book-title bracket through the closing one, because
            // end is the index after the closing bracket. In both agreement strings the opening
            // bracket is at index 4 and the closing one at 13, so characters 4 through 13 turn
            // red.
            val start = agreementStr.indexOf('《')
            val end = agreementStr.indexOf('》') + 1
            // If either bracket is absent, start is -1 or end is 0, and the text is set without a
            // span.
            if (start != -1 && end > start) {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
                // span does not take the colour.
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#CE0022")),
                    start,
                    end,
                    33
                )
            }
            dialog.agreementTv.setText(spannable as CharSequence?)
        }
        // 0 and 8 are View.VISIBLE and View.GONE.
        dialog.agreementLl.setVisibility(if (showAgreement) 0 else 8)
        // The agreement text gets its listener even for types 1 and 3, but there its row is GONE
        // and so cannot be tapped.
        dialog.agreementTv.setOnClickListener(
            FunctionClickListener(
                PrecautionAction(
                    this,
                    type
                ), 21
            )
        )
        val showCancel = (type == 2 || type == 4)
        dialog.cancelBtn.setVisibility(if (showCancel) View.VISIBLE else View.GONE)
        dialog.confirmBtn.setOnClickListener(
            ConfirmClickListener(
                9,
                dialog,
                PrecautionAction(
                    type,
                    this
                )
            )
        )
        dialog.show()
    }

    /**
     * Shows the recording hint, resets the progress bar and starts a RecordCountDownTimer for
     * milliSeconds. The bar's max is in whole seconds: 30000 ms gives 30, and 5500 ms gives 5
     * because integer division truncates. The previous timer is cancelled first, so two countdowns
     * never drive the same bar.
     */
    fun startRecordTimer(milliSeconds: Long, isReady: Boolean) {
        if (recordTimer != null) recordTimer!!.cancel()
        tips1.setVisibility(View.VISIBLE)
        buttonRecordPb.setProgress(0)
        buttonRecordPb.setMax((milliSeconds / 1000).toInt())
        recordTimer = RecordCountDownTimer(
            milliSeconds,
            isReady,
            this
        ).start()
    }

    /**
     * All lookups and listener wiring finish before selectTab, which touches the tab, tip,
     * preview-slot and gallery views.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snapshot_jt)


        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bar, then returns the insets without consuming them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        tips1 = findViewById(R.id.tips_1)
        tips2 = findViewById(R.id.tips_2)
        tips3 = findViewById(R.id.tips_3)
        loadingOverlay = findViewById(R.id.loading_overlay)
        flashlight_bg = findViewById(R.id.flashlight_bg)
        flashlightIv = findViewById(R.id.flashlight_iv)
        // Each SnapshotClickListener gets this activity and an integer code, and each control on
        // this screen is given a different code.
        flashlight_bg.setOnClickListener(SnapshotClickListener(this, 10))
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
        (findViewById<View>(R.id.button_reset) as ImageView).setOnClickListener(
            SnapshotClickListener(
                this,
                0
            )
        )
        (findViewById<View>(R.id.button_confirm) as ImageView).setOnClickListener(
            SnapshotClickListener(
                this,
                1
            )
        )
        viewFinder = findViewById(R.id.viewFinder)
        buttonCapture = findViewById(R.id.button_capture)
        buttonCapture.setOnClickListener(SnapshotClickListener(this, 2))
        buttonRecordPb = findViewById(R.id.button_record_pb)
        buttonRecord = findViewById(R.id.button_record)
        buttonRecordRl = findViewById(R.id.buttonRecordRl)
        buttonRecord.setOnClickListener(SnapshotClickListener(this, 8))
        buttonRecordPb.setOnClickListener(SnapshotClickListener(this, 9))
        (findViewById<View>(R.id.mine_ll) as LinearLayout).setOnClickListener(
            TabNavigationClickListener(3)
        )
        (findViewById<View>(R.id.advice_ll) as LinearLayout).setOnClickListener(
            TabNavigationClickListener(4)
        )
        (findViewById<View>(R.id.msg_ll) as LinearLayout).setOnClickListener(
            TabNavigationClickListener(5)
        )
        (findViewById<View>(R.id.help_ll) as LinearLayout).setOnClickListener(
            TabNavigationClickListener(6)
        )
        galleryLl = findViewById(R.id.gallery_ll)
        galleryLl.setOnClickListener(SnapshotClickListener(this, 3))
        bottomTab = findViewById(R.id.bottom_tab)
        tabPhotoComplaint = findViewById(R.id.tab_photo_complaint)
        tabVideoComplaint = findViewById(R.id.tab_video_complaint)
        tabFacilityRepair = findViewById(R.id.tab_facility_repair)
        tabPhotoComplaintIndicator = findViewById(R.id.tab_photo_complaint_indicator)
        tabVideoComplaintIndicator = findViewById(R.id.tab_video_complaint_indicator)
        tabFacilityRepairIndicator = findViewById(R.id.tab_facility_repair_indicator)
        tabPhotoComplaint.setOnClickListener(SnapshotClickListener(this, 4))
        tabVideoComplaint.setOnClickListener(SnapshotClickListener(this, 5))
        tabFacilityRepair.setOnClickListener(SnapshotClickListener(this, 6))
        // The screen starts on the photo tab, and complaintMode 0 matches it, so submitFiles reads
        // the two photo URIs.
        selectTab(tabPhotoComplaint)
        complaintMode = 0
        // 0 is PackageManager.PERMISSION_GRANTED. With permission already held, binding waits for
        // the provider future and runs on the main executor.
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.CAMERA"
            ) == 0
        ) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            cameraProviderFuture.addListener(
                { bindCamera(cameraProviderFuture.get()) },
                ContextCompat.getMainExecutor(this)
            )
        } else {
            // 1001 is the request code that onRequestPermissionsResult checks before it either
            // binds the camera or finishes the activity.
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), 1001)
        }

        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // removes it when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(this, 3))
    }

    /**
     * Returns the screen to its idle recording state: it closes any active recording, restores the
     * tab bar and record button, hides the progress bar and the tips1 hint, and stops the
     * countdown. Calling it while nothing is recording only resets these visibilities.
     */
    fun resetRecordUi() {
        val record = this.activeRecording
        if (record != null) {
            record.close()
        }

        this.isRecording = false
        this.bottomTab.setVisibility(View.VISIBLE)
        this.buttonRecordPb.setVisibility(View.GONE)
        this.buttonRecord.setVisibility(View.VISIBLE)
        if (this.recordTimer != null) {
            this.recordTimer!!.cancel()
        }

        this.tips1.setVisibility(View.GONE)
    }

    /**
     * Turns the torch off and closes an open recording. If camera was never bound, reading it
     * throws, the catch prints the trace and the recording close is skipped. The finally block
     * still clears activeRecording either way.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        recordTimer?.cancel()
        scope.cancel()

        try {
            this@SnapshotActivity.camera.cameraControl.enableTorch(false)
            val recording = this@SnapshotActivity.activeRecording
            if (recording != null) {
                recording.close()
            }

            val recordingAgain = this@SnapshotActivity.activeRecording
            if (recordingAgain != null) {
                recordingAgain.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this@SnapshotActivity.activeRecording = null
        }
    }

    /**
     * Only request code 1001 is handled. An empty grantResults, which a cancelled request
     * produces, counts as denied, so the toast shows and the activity finishes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            if (grantResults.size > 0 && grantResults[0] == 0) {
                val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
                cameraProviderFuture.addListener(
                    { bindCamera(cameraProviderFuture.get()) },
                    ContextCompat.getMainExecutor(this)
                )
            } else {
                Toast.makeText(this, "需要相机权限才能使用拍照功能", Toast.LENGTH_SHORT).show()
                this.finish()
            }
        }
    }

    /**
     * Resets all three tabs to the unselected colour and hides their indicators, both tips, both
     * photo slots and the gallery entry, then turns on what the chosen tab needs. Tabs are matched
     * by identity, so a TextView that is none of the three stays reset apart from its own red
     * text.
     */
    fun selectTab(selectedTab: TextView) {
        this.tabPhotoComplaintIndicator.setVisibility(View.GONE)
        this.tabVideoComplaintIndicator.setVisibility(View.GONE)
        this.tabFacilityRepairIndicator.setVisibility(View.GONE)
        this.tabPhotoComplaint.setTextColor(Color.parseColor("#27282E"))
        this.tabVideoComplaint.setTextColor(Color.parseColor("#27282E"))
        this.tabFacilityRepair.setTextColor(Color.parseColor("#27282E"))
        this.tips1.setVisibility(View.GONE)
        this.tips2.setVisibility(View.GONE)
        this.imagePreview1Rl.setVisibility(View.GONE)
        this.imagePreview2Rl.setVisibility(View.GONE)
        this.galleryLl.setVisibility(View.GONE)
        selectedTab.setTextColor(Color.parseColor("#CE0022"))
        if (selectedTab === this.tabPhotoComplaint) {
            this.tabPhotoComplaintIndicator.setVisibility(View.VISIBLE)
            this.buttonCapture.setVisibility(View.VISIBLE)
            this.buttonRecordRl.setVisibility(View.GONE)
            this.tips2.setVisibility(View.VISIBLE)
            this.tips2.setText("需拍摄2张违法照片")
            this.imagePreview1Rl.setVisibility(View.VISIBLE)
            this.imagePreview2Rl.setVisibility(View.VISIBLE)
            this.galleryLl.setVisibility(View.GONE)
        } else if (selectedTab === this.tabVideoComplaint) {
            this.tabVideoComplaintIndicator.setVisibility(View.VISIBLE)
            this.buttonCapture.setVisibility(View.GONE)
            this.buttonRecordRl.setVisibility(View.VISIBLE)
            this.tips2.setVisibility(View.VISIBLE)
            this.tips2.setText("需拍摄5-30秒违法视频")
            this.galleryLl.setVisibility(View.VISIBLE)
        } else if (selectedTab === this.tabFacilityRepair) {
            // The facility tab shows the capture button and the gallery entry but not the two
            // photo slots, which stay hidden from the reset above.
            this.tabFacilityRepairIndicator.setVisibility(View.VISIBLE)
            this.buttonCapture.setVisibility(View.VISIBLE)
            this.buttonRecordRl.setVisibility(View.GONE)
            this.tips2.setVisibility(View.VISIBLE)
            this.tips2.setText("需能清晰反映设施故障情况")
            this.galleryLl.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Turns the files for the current complaintMode into File objects and launches UploadFilesTask
     * in scope. UploadResultCallback then receives the results together with the file and MIME
     * holders and autoShowResult. The SnapshotUiAction goes through runOnUiThread, which runs it
     * at once on the main thread and posts it from any other thread.
     */
    fun submitFiles(autoShowResult: Boolean) {
        this.runOnUiThread(SnapshotUiAction(this, 0))

        // Ref.ObjectRef holders let UploadResultCallback see the same file and MIME slots that
        // this method fills.
        val file1Ref = Ref.ObjectRef<File?>()
        val file2Ref = Ref.ObjectRef<File?>()
        val mimeType1 = Ref.ObjectRef<String>()
        val mimeType2 = Ref.ObjectRef<String>()
        when (this.complaintMode) {
            0 -> {
                file1Ref.element = fileUtils.uriToFile(this, this.photoUri1)
                file2Ref.element = fileUtils.uriToFile(this, this.photoUri2)
            }

            1 -> {
                file1Ref.element = fileUtils.uriToFile(this, this.recordUri)
                // Mode 1 requires recordUri to be set, and the cover file from VideoCoverUtils
                // becomes the second upload.
                file2Ref.element = VideoCoverUtils.createCoverFile(this, this.recordUri!!)
            }

            2 -> {
                file1Ref.element = fileUtils.uriToFile(this, this.videoUri)
                val videoFile = file1Ref.element
                // The MIME type comes from the file extension alone. For a non-mp4 extension or a
                // null file no cover is made, and only the video is uploaded.
                if (MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(videoFile?.extension) == "video/mp4"
                ) {
                    file2Ref.element = VideoCoverUtils.createCoverFile(this, this.videoUri!!)
                }
            }
        }

        // 构建需要上传的文件列表
        val filesToUpload: List<File?>
        // With no second file the list has one entry, otherwise two, with the main file always
        // first. The cast throws if uriToFile returned null for the first file.
        if (file2Ref.element == null) {
            filesToUpload = listOf(file1Ref.element as File)
        } else {
            filesToUpload = listOf(file1Ref.element as File, file2Ref.element)
        }

        // uploadDir is companion state, so whatever value was last assigned to it is the target
        // for uploads from any instance.
        val uploadUrl = uploadDir;

        val onComplete = UploadResultCallback(
            this@SnapshotActivity,
            mimeType1,
            mimeType2,
            autoShowResult,
            file2Ref,
            file1Ref
        )
        if (filesToUpload.isEmpty()) {
            onComplete.invoke(emptyList())
            return
        }
        // The task gets the shared fileUtils, the upload target and a null final argument;
        // cancelling scope in onDestroy cancels this coroutine.
        scope.launch(block = UploadFilesTask(filesToUpload, onComplete, fileUtils, uploadUrl, null))
    }

    /**
     * Companion fields are shared by every SnapshotActivity, so values set on them persist after
     * an instance is destroyed or recreated.
     */
    companion object {
        var uploadDir: String? = ""
        var complaintId: String? = ""
        var complaintType: String? = ""
        var cameraRecorderListener: CameraRecorderListener? = null
        val fileUtils: SnapshotFileUtils = SnapshotFileUtils()
    }
}
