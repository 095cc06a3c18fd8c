/*
 * Hosts a camera view for taking photos or recording video, and returns either the captured file
 * or a gallery pick to its caller through setResult. onCreate inflates the layout, looks up the
 * gallery button, top bar and camera view, and wraps them in the binding. The camera view reports
 * back through the CameraXViewCallback methods onLog, onResult and openGallery. Both result paths
 * put the file path and allowEditImage into an Intent and finish. onResume requests camera
 * permission, plus audio when cameraType is "2".
 */
package com.talvaria.jingtong.base.recorder

import appcore.AppHolder
import permission.PermissionCallback

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery
import com.talvaria.jingtong.business.AppSessionManager
import com.talvaria.jingtong.dialog.AppDialog
import androidx.viewbinding.ViewBindings
import com.calvinex.transcoding.camerax.JBCameraXVideoView

import selection.SelectedImage

import gallery.ResultCallback

import java.util.HashMap
import kotlin.math.roundToInt

import logging.AppLog

import camera.CameraTask
import camera.DeviceModuleCompanion

import task.ActivityTask

/**
 *
 * description:自定义拍照相机器
 */
class RecordeNewActivity : AppCompatActivity(),JBCameraXVideoView.CameraXViewCallback{

    /**
     * Set in onCreate. Its firstView, secondView and thirdView are cast to the gallery button, top
     * bar and camera view wherever they are used, so every other method needs onCreate to have
     * completed.
     */
    private lateinit var binding: AppSessionManager
    var cameraType: String = "0"

    /**
     * 是否可以编辑图片
    */
    private var allowEditImage: Boolean = true

    override fun onLog(tag: String?, logInfo: String) {
        AppLog.log(tag, logInfo)
    }

    /**
     * Each key read here must be present with the cast type, or the cast throws before any result
     * is set. requestCode 2 also copies thumbnail data and the duration, converted from
     * milliseconds to whole seconds: 12,500 ms becomes 12.5f and rounds to 13, and 59,400 ms
     * rounds to 59.
     */
    override fun onResult(data: HashMap<String, Any>, requestCode: Int) {
        val result = Intent()

        result.putExtra("result_data_type", data["result_data_type"] as Int)
        val filePath = data["intent_path"] as String
        AppLog.log("RecordeNewActivity","filePath------$filePath")
        result.putExtra("intent_path", filePath)
        result.putExtra("allowEditImage", allowEditImage)
        when (requestCode) {
            1 -> {
                result.putExtra("original", false)
            }
            2 -> {
                val videoThumbPath = data["intent_video_thumb_path"] as String
                AppLog.log("RecordeNewActivity","thumbPath------$videoThumbPath")
                result.putExtra("intent_video_thumb_path", videoThumbPath)
                result.putExtra("intent_media_thumb_width", data["intent_media_thumb_width"] as Int)
                result.putExtra("intent_media_thumb_hight", data["intent_media_thumb_hight"] as Int)
                result.putExtra("intent_media_type",data["intent_media_type"] as String)
                //视频时长
                val mDuration = (data["intent_video_duration"] as Long) / 1000f
                result.putExtra("intent_video_duration",mDuration.roundToInt())
            }
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }
    private var dialog: AppDialog? = null
    /**
     * Does nothing when AppHolder.shouldSkip() is true or there is no current activity. The
     * gallery opens for one item with request code 100, the code onActivityResult checks. The
     * result reaches this activity only when the current activity is this one.
     */
    override fun openGallery() {
        // 打开图片选择界面
        if (AppHolder.shouldSkip()) return
        val context = AppHolder.currentActivity() ?: return
        ResultCallback.clear()
        val intent = Intent(context, ActivityPictureGallery::class.java).apply {
            putExtra("selectMore", false)
            putExtra("allowSelectVideo", 0)
            putExtra("maxNum", 1)
            putExtra("showOrigin", false)
            putExtra("requestCode", 100)
        }
        context.startActivityForResult(intent, 100)
    }
    /**
     * Only the value 0 for intent_camera_facing selects the front camera; a missing extra defaults
     * to 1, the back camera.
     */
    fun initData(){
        //拍照判断是前置还是后置
        val mCameraType = intent.getIntExtra("intent_camera_facing", 1)
        val jbCameraXVideoView = binding.thirdView as JBCameraXVideoView
        jbCameraXVideoView.cameraType=cameraType
        // 0 为前置摄像头
        if (mCameraType==0){
            jbCameraXVideoView.mediaSource?.frontFacing=true
        }else{
            jbCameraXVideoView.mediaSource?.frontFacing=false
        }
        
        // 获取是否可以编辑图片(如果传递了该参数)
        allowEditImage = intent.getBooleanExtra("allowEditImage", true)
        
        // Durations are in milliseconds: 60,000 for the photograph limits and 180,000 for the
        // record limits. A failure here is only logged, so the lifecycle binding and callback
        // below still run.
        try {
            // 短拍摄 60秒，长拍摄 180秒
            val shortDuration = 60000 // 60秒
            val longDuration = 180000 // 180秒（3分钟）
            
            AppLog.log("RecordeNewActivity", "initData short: 60 long: 180")
            
            // 程序赋值一次性最大拍摄时长(单位:毫秒)
            (binding.thirdView as JBCameraXVideoView).photographDuration = shortDuration
            (binding.thirdView as JBCameraXVideoView).photographButton?.duration = shortDuration
            (binding.thirdView as JBCameraXVideoView).recordDuration = longDuration
            (binding.thirdView as JBCameraXVideoView).recordButton?.setDuration(longDuration)
        }catch (e :Exception){
            AppLog.log("RecordeNewActivity", "initData: ${e.message}")
        }

        //绑定lifecycle
        jbCameraXVideoView.setBindToLifecycle(this)
        //监听
        jbCameraXVideoView.viewCallback = this
    }

    // 字符串常量
    private val ARG_RESULT_DATA_TYPE = "result_data_type"
    /**
     * These keys repeat the literals written in onResult, so both result paths give the caller the
     * same extra names; a change to one must be made in both.
     */
    private val ARG_INTENT_PATH = "intent_path"
    private val ARG_ORIGINAL = "original"
    private val ARG_INTENT_VIDEO_THUMB_PATH = "intent_video_thumb_path"
    private val ARG_INTENT_MEDIA_THUMB_WIDTH = "intent_media_thumb_width"
    private val ARG_INTENT_MEDIA_THUMB_HIGHT = "intent_media_thumb_hight"
    private val ARG_INTENT_MEDIA_TYPE = "intent_media_type"
    private val ARG_INTENT_VIDEO_DURATION = "intent_video_duration"
    private val ARG_ALLOW_EDIT_IMAGE = "allowEditImage"
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled pick or an empty image list leaves the screen open
        // with no result set.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val imageList = data?.getParcelableArrayListExtra<SelectedImage>("images")
            if (!imageList.isNullOrEmpty()) {
                // Only the first selected item is returned, which matches the maxNum of 1 passed
                // to the gallery.
                val selectedItem = imageList[0]
                val result = Intent()
                
                if (selectedItem.isVideo()) {
                    // 视频
                    result.putExtra(ARG_RESULT_DATA_TYPE, 1) // 视频类型
                    result.putExtra(ARG_INTENT_PATH, selectedItem.path)
                    // The thumbnail extra is left out when the gallery gives no thumbnail path, so
                    // the caller may find it absent.
                    if (!selectedItem.thumbPath.isNullOrEmpty()) {
                        result.putExtra(ARG_INTENT_VIDEO_THUMB_PATH, selectedItem.thumbPath)
                    }
                    result.putExtra(ARG_INTENT_MEDIA_THUMB_WIDTH, selectedItem.width)
                    result.putExtra(ARG_INTENT_MEDIA_THUMB_HIGHT, selectedItem.height)
                    result.putExtra(ARG_INTENT_MEDIA_TYPE, "video")
                    // 视频时长
                    val mDuration = selectedItem.duration / 1000f
                    // This uses the same millisecond-to-second rounding as onResult: a duration of
                    // 8,700 gives 8.7f and then 9.
                    result.putExtra(ARG_INTENT_VIDEO_DURATION, mDuration.roundToInt())
                } else {
                    // 图片
                    result.putExtra(ARG_RESULT_DATA_TYPE, 2) // 图片类型
                    result.putExtra(ARG_INTENT_PATH, selectedItem.path)
                    result.putExtra(ARG_ORIGINAL, false)
                }
                // 传递是否可以编辑图片
                result.putExtra(ARG_ALLOW_EDIT_IMAGE, allowEditImage)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // While the camera view's currentState is 3, back stops recording and returns to preview
        // instead of leaving the screen.
        if ((binding.thirdView as JBCameraXVideoView).currentState == 3) {
            (binding.thirdView as JBCameraXVideoView).mediaSource?.stopRecording()
            (binding.thirdView as JBCameraXVideoView).showPreview()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.action_activity_horizontal_right_transition_to_left,
            R.anim.action_activity_horizontal_right_transition_show_fade
        )
        val window = window
        // Calling requestApplyInsets right after setting the listener makes it run for the current
        // insets instead of waiting for the next change.
        window.decorView.setOnApplyWindowInsetsListener(DeviceModuleCompanion())
        ViewCompat.requestApplyInsets(window.decorView)
        // 设置状态栏透明、导航栏黑色
        window.setStatusBarColor(Color.TRANSPARENT)
        window.setNavigationBarColor(Color.BLACK)
        
        val view = layoutInflater.inflate(R.layout.activity_recorde_new, null, false)
        // 记录当前查找的控件 id，缺失时用于报错
        var missingId = R.id.recorder_gallery_button
        val galleryButton = ViewBindings.findChildViewById(view, R.id.recorder_gallery_button) as AppCompatImageView?
        if (galleryButton != null) {
            missingId = R.id.recorder_top_bar
            val topBar = ViewBindings.findChildViewById(view, R.id.recorder_top_bar) as LinearLayout?
            if (topBar != null) {
                missingId = R.id.recorder_camera_view
                val cameraView = ViewBindings.findChildViewById(view, R.id.recorder_camera_view) as JBCameraXVideoView?
                if (cameraView != null) {
                    val root = view as LinearLayout
                    binding = AppSessionManager(root, galleryButton, topBar, cameraView, 18)
                    setContentView(root)
                    // The caller must pass a "cameraType" string extra; without it the cast of
                    // null throws during onCreate.
                    cameraType = intent.getStringExtra("cameraType") as String
                    
                    initView()
                    (binding.firstView as AppCompatImageView).setOnClickListener {
                        openGallery()
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun initView(){
        val layoutParams = ((binding.secondView as LinearLayout).layoutParams as ViewGroup.MarginLayoutParams).apply {
            val resourceId: Int = resources.getIdentifier(
                "status_bar_height",
                "dimen", "android"
            )
            // The system status_bar_height dimension is used when it exists, otherwise 0. For
            // example, a height of 72 px moves the top bar 72 px down, below the transparent
            // status bar set in onCreate.
            val statusBarHeightPortrait = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            topMargin = statusBarHeightPortrait
        }
        (binding.secondView as LinearLayout).layoutParams =layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any recording in progress and returns the view to preview. Its sound pool is then
        // released and nulled, and its orientation listener is disabled.
        val viewCameraX = binding.thirdView as JBCameraXVideoView
        viewCameraX.mediaSource?.stopRecording()
        viewCameraX.showPreview()
        viewCameraX.mediaSource?.apply {
            soundPool?.release()
            soundPool=null
        }
        viewCameraX.orientationListener?.disable()
    }

    override fun onResume() {
        super.onResume()
        // 避免重复创建权限对话框
        if (dialog != null && dialog!!.isShowing()) {
            return
        }
        
        // For example, cameraType "2" asks for CAMERA and RECORD_AUDIO, while any other value asks
        // for CAMERA only.
        val permissionList = if (cameraType == "2") {
            //视频
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            )
        } else {
            //拍照
            arrayOf(
                android.Manifest.permission.CAMERA
            )
        }
        val grantedTask = CameraTask(this, 0)
        val activityTask = ActivityTask(this, 7)
        val options = com.nabinbhandari.android.permissions.a_2()
        options.setCreateNewTask(true)
        // This request runs on every resume, not only the first, so the permission check repeats
        // each time the screen returns to the foreground.
        com.nabinbhandari.android.permissions.b_2.a(this,permissionList,
            options,
            PermissionCallback(grantedTask,5,
                activityTask,
                false))
    }

}
