/*
 * Builds a camera capture screen as a FrameLayout. The init block inflates the layout, sizes the
 * preview areas from screen metrics, wires the buttons and the photo/video switcher to listener
 * objects, and starts an orientation listener. switchStateUI is the state machine: it stores
 * currentState and model and toggles visibility for the before-capture, capturing and
 * result-preview states. The view owns a CameraXMediaSource and registers itself as that source's
 * view, so the lifecycle observer and listeners read and write currentState, model and recordTime.
 * Logs go both to the optional CameraXViewCallback and to Logcat.
 */
package com.calvinex.transcoding.camerax

import adapter.SwitchTabAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.github.chrisbanes.photoview.PhotoView
import com.calvinex.transcoding.R
import com.calvinex.transcoding.camerax.view.AutoCenterHorizontalScrollView
import com.calvinex.transcoding.camerax.view.PhotographButton
import com.calvinex.transcoding.camerax.view.RecordLongVideoButton
import com.talvaria.jingtong.utils.UiTask
import dispatch.ChangeAttributesRunnable
import kotlin.jvm.internal.Ref
import playback.PlaybackCallback
import preview.PhotoPreviewRunnable

@SuppressLint("ViewConstructor")
class JBCameraXVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    CameraXMediaSourceCallback {

    /**
     * View callback
     */
    interface CameraXViewCallback {

        fun openGallery()

        fun onResult(result: HashMap<String, Any>, event: Int)

        fun onLog(tag: String?, logInfo: String)
    }

    val mContext: Context
    /**
     * Holds the result type last passed to switchStateUI with state 3 (1 image, 2 video); it is
     * left untouched for other states.
     */
    var switchType: Int = 0
    /**
     * Recording length in milliseconds; startVideoPlayback rejects values below 1000.
     */
    var recordTime: Long = 0

    val containerLayout: RelativeLayout?

    //Play video container
    val textureView: TextureView?
    val chronometer: Chronometer?

    val shortHintText: TextView?

    val videoPreview: PreviewView?

    //Take photos
    val photographButton: PhotographButton?

    val recordButton: RecordLongVideoButton?
    val reverseButton: ImageView?
    val confirmButton: TextView?
    val cancelPreviewButton: ImageView?
    val imagePreview: PhotoView?

    //Photo, video selection
    val switchScrollView: AutoCenterHorizontalScrollView?

    //Whether the picture is original
    val originalImageLayout: RelativeLayout?

    //Checkbox
    val originalCheckBox: CheckBox?

    var selectedIndex = -1

    /**
     * Capture mode as documented on switchStateUI: 1 photo, 2 video.
     */
    var model = 1
    /**
     * Current UI state: 1 before capture, 2 capturing, 3 result preview; only switchStateUI and
     * the lifecycle observer set it.
     */
    var currentState = 1
    /**
     * Stays null until setViewCallback is called, so reportLog and switchStateUI only log to
     * Logcat before then.
     */
    internal var viewCallback: CameraXViewCallback? = null

    /**
     * This property is initialised before the init block runs, so init can already assign
     * mediaSource.view.
     */
    val mediaSource = CameraXMediaSource(context)

    val orientationListener: OrientationListener

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The init block passes this value to photographButton once; assigning it later is not
     * forwarded to the button by this code.
     */
    var photographDuration = 60000

    var recordDuration = 180000

    /**
     * A setter, so the default "0" does not trigger it. "1" hides the switcher and shows the
     * tap-only hint; "2" hides the switcher and hint and enters video mode, state 1. Any other
     * value, including empty, only sets the combined tap/long-press hint.
     */
    var cameraType = "0" //拍照和录像 0 仅拍照 1 仅录像 2
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value) && field == "1") {
                switchScrollView?.visibility = View.GONE
                photographButton?.setButtonFeatures(257)
                shortHintText?.text = "轻触拍照"
            } else if (!TextUtils.isEmpty(value) && field == "2") {
                switchScrollView?.visibility = View.GONE
                shortHintText?.visibility = View.INVISIBLE
                model = 2
                switchStateUI(2, 1, 2)
            } else {
                shortHintText?.text = "轻触拍照，长按摄像"
            }
        }

    init {
        mContext = this.context

        mediaSource.view = this

        val viewRoot = View.inflate(context, R.layout.view_camerax_video, this)

        containerLayout = viewRoot.findViewById(R.id.rl_container)

        textureView = viewRoot.findViewById(R.id.mVideo)

        chronometer = viewRoot.findViewById(R.id.chronometer)

        shortHintText = viewRoot.findViewById(R.id.tv_short_hint)

        originalImageLayout = viewRoot.findViewById(R.id.original_image)

        originalCheckBox = viewRoot.findViewById(R.id.original_checkbox)

        originalImageLayout?.setOnClickListener(ViewClickListener(this, 1))

        //设置预览窗口
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val windowManager1 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics1 = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager1.defaultDisplay.getMetrics(metrics1)
        val heightPixels = metrics1.heightPixels
        // The IntRef is shared with both posted runnables, so each reads the same computed height.
        val height = Ref.IntRef()
        height.element = (widthPixels * 1.78).toInt()

        if (widthPixels > heightPixels) {//横屏
            height.element = (widthPixels / 1.78).toInt()

        }
        videoPreview = viewRoot.findViewById(R.id.video_preview)
        // post defers sizing until the view is attached and has a message queue.
        videoPreview?.post(PreviewPostRunnable(this, widthPixels, heightPixels, height))

        //图片显示框
        imagePreview = viewRoot.findViewById(R.id.image_preview)
        imagePreview?.post(
            PhotoPreviewRunnable(
                this,
                widthPixels,
                height,
                11
            )
        )

        //photograph button
        photographButton = viewRoot.findViewById(R.id.btn_photograph)

        // The photo button's maximum duration comes from photographDuration, with a 1000 ms
        // minimum.
        photographButton?.let {
            it.setDuration(photographDuration)
            it.setMinDuration(1000)
            it.setButtonFeatures(259)
            it.mode = 1
            it.invalidate()
            it.setCaptureListener(CaptureListener(this))
        }

        //video record button
        recordButton = viewRoot.findViewById(R.id.btn_record)

        recordButton?.let {
            it.setDuration(recordDuration)
            it.reset()
            it.setOnRecordStatusListener(RecordStatusListener(this))
        }

        //Open album
        val openAlbumButton = rootView.findViewById<ImageView>(R.id.iv_open_album)

        // The click listeners share one ViewClickListener type; each button passes its own action
        // code (0 to 4) to tell them apart.
        openAlbumButton?.setOnClickListener(ViewClickListener(this, 2))

        //Reverse camera
        reverseButton = rootView.findViewById(R.id.iv_reverse)

        reverseButton?.let {
            // The reverse-camera button starts disabled.
            it.isEnabled = false
            it.setOnClickListener(ViewClickListener(this, 0))
        }
        //Confirm
        confirmButton = rootView.findViewById(R.id.btn_confirm)

        confirmButton?.setOnClickListener(
            ViewClickListener(
                this, 3
            )
        )

        //Cancel preview
        cancelPreviewButton = rootView.findViewById(R.id.iv_cancel_preview)

        cancelPreviewButton?.setOnClickListener(ViewClickListener(this, 4))

        //photograph video split
        switchScrollView = viewRoot.findViewById(R.id.achs_switch)

        //Initialize data
        val keys: ArrayList<String?> = ArrayList()

        // The tab order fixes indices: 0 is photo, 1 is video.
        keys.add("照片")
        keys.add("视频")

        switchScrollView?.let {
            val switchTabAdapter = SwitchTabAdapter(context, keys)
            it.setAdapter(switchTabAdapter)
        }

        //Set listener
        switchScrollView?.setOnSelectChangeListener(SelectChangeListener(this))

        //add listener
        orientationListener = OrientationListener(this, context)
        // On devices without an orientation sensor, the listener is disabled and the fact is
        // logged.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        } else {
            orientationListener.disable()
            reportLog("JBCameraXVideoView", "当前设备不支持手机旋转！")
        }
    }

    /**
     * Sends the message to the host callback first, then to Logcat at info level.
     */
    fun reportLog(logTag: String?, logInfo: String) {
        viewCallback?.onLog(logTag, logInfo)

        Log.i(logTag, "logInfo-----$logInfo")
    }

    /**
     * 显示报错提示
     */
    fun showMessage(value: String) {

        // Posting to the main looper lets this be called from any thread; the toast-style work
        // runs in UiTask.
        Handler(Looper.getMainLooper()).post(
            UiTask(
                22, this, value
            )
        )
    }

    fun showPreview() {
        // Returns to the before-capture state in the current model; the type argument only matters
        // for state 3.
        switchStateUI(model, 1, 0)
    }

    /**
     * 重置为仅拍照按钮，返回当前模式
     */
    fun restorePhotoMode(): Int {
        // Changes the button and hint only; model is returned unchanged, not reset.
        photographButton?.setButtonFeatures(257)
        shortHintText?.text = "轻触拍照"
        return model
    }


    fun startVideoPlayback(videoPath: Uri) {
        Log.i("JBCameraXVideoView", "startVideoPlayInit recordTime: $recordTime")
        // Example: a recordTime of 800 shows the one-second toast and returns to state 1 without
        // playing anything.
        if (recordTime < 1000) {
            Toast.makeText(mContext, "视频至少录制1秒", Toast.LENGTH_SHORT).show()
            showPreview()
            return
        }

        photographButton?.let {
            it.mode = 1
            it.invalidate()
        }

        //video record button
        recordButton?.reset()

        switchStateUI(model, 3, 2)

        textureView?.let {

            // If the SurfaceTexture already exists, playback starts now; otherwise
            // SurfaceReadyListener starts it once the texture is available. A null textureView
            // plays nothing.
            if (it.isAvailable) {
                // SurfaceTexture already exists

                mediaSource.startPlayback(videoUri = videoPath, it, PlaybackCallback(this))

            } else {
                // SurfaceTexture not available yet, so set a listener

                it.surfaceTextureListener = SurfaceReadyListener(this, videoPath, it)


            }
        }
    }

    /**
     * Takes its arguments in the opposite order to reportLog and forwards them to the main thread
     * through ChangeAttributesRunnable.
     */
    fun postLog(logInfo: String, logTag: String?) {

        Handler(Looper.getMainLooper()).post(
            ChangeAttributesRunnable(
                28, logTag, this, logInfo
            )
        )
    }

    fun setBindToLifecycle(lifecycleOwner: LifecycleOwner) {
        // Posting to videoPreview runs the binding after the preview is attached; if videoPreview
        // is null, no binding is posted.
        videoPreview?.post(UiTask(23, this, lifecycleOwner))
    }

    fun setViewCallback(callback: CameraXViewCallback) {
        viewCallback = callback
    }

    /**
     * 更新UI
     *
     * @param captureMode 1 照相，2 摄像
     * @param state 1 拍摄前，2 拍摄中，3 预览结果
     * @param type 预览结果类型，1 图片，2 视频
     */
    fun switchStateUI(captureMode: Int, state: Int, type: Int) {
        viewCallback?.onLog("JBCameraXVideoView", "switchStateUI model:$captureMode, state:$state, type:$type")

        currentState = state
        model = captureMode

        // Any state outside 1 to 3 still updates currentState and model but changes no visibility.
        when (state) {
            1 -> {
                mediaSource.stopPreview()
                //Picture preview
                imagePreview?.visibility = View.INVISIBLE
                //Video preview
                textureView?.visibility = View.INVISIBLE

                confirmButton?.visibility = View.INVISIBLE
                cancelPreviewButton?.visibility = View.INVISIBLE

                chronometer?.visibility = View.INVISIBLE

                //original image preview
                originalImageLayout?.visibility = View.INVISIBLE

                //Camera turning button
                reverseButton?.visibility = View.VISIBLE

                //Component preview
                videoPreview?.visibility = View.VISIBLE

                //visibility switchScrollView
                if (!TextUtils.isEmpty(cameraType) && cameraType == "0") {

                    switchScrollView?.visibility = View.VISIBLE
                }

                photographButton?.let {
                    it.mode = 1
                    it.invalidate()
                }

                recordButton?.reset()

                if (captureMode == 1) {
                    photographButton?.visibility = View.VISIBLE
                    recordButton?.visibility = View.INVISIBLE
                    shortHintText?.visibility = View.VISIBLE

                } else if (captureMode == 2) {

                    photographButton?.visibility = View.INVISIBLE
                    recordButton?.visibility = View.VISIBLE
                    shortHintText?.visibility = View.INVISIBLE
                }
            }
            2 -> {
                mediaSource.stopPreview()

                switchScrollView?.visibility = View.INVISIBLE
                shortHintText?.visibility = View.INVISIBLE
                originalImageLayout?.visibility = View.INVISIBLE

                // Model 1 leaves the photo button visible during capture; model 2 leaves the
                // record button visible and shows the chronometer.
                if (captureMode == 1) {
                    reverseButton?.visibility = View.INVISIBLE
                    recordButton?.visibility = View.INVISIBLE
                } else if (captureMode == 2) {
                    reverseButton?.visibility = View.INVISIBLE
                    photographButton?.visibility = View.INVISIBLE
                    chronometer?.visibility = View.VISIBLE
                }
            }
            3 -> {
                reverseButton?.visibility = View.INVISIBLE
                photographButton?.visibility = View.INVISIBLE
                recordButton?.visibility = View.INVISIBLE
                videoPreview?.visibility = View.INVISIBLE
                switchScrollView?.visibility = View.INVISIBLE
                chronometer?.visibility = View.INVISIBLE
                shortHintText?.visibility = View.INVISIBLE

                confirmButton?.visibility = View.VISIBLE
                cancelPreviewButton?.visibility = View.VISIBLE

                // Type 1 also shows the original-image toggle. A type other than 1 or 2 leaves
                // both previews as they were, but switchType still records it.
                if (type == 1) {//预览图片
                    imagePreview?.visibility = View.VISIBLE//image preview showing
                    textureView?.visibility = View.INVISIBLE
                    originalImageLayout?.visibility = View.VISIBLE
                } else if (type == 2) {//预览视频

                    imagePreview?.visibility = View.INVISIBLE//Picture preview is not displayed
                    textureView?.visibility = View.VISIBLE

                    photographButton?.let {
                        it.mode = 1
                        it.invalidate()
                    }

                    recordButton?.reset()

                    originalImageLayout?.visibility = View.INVISIBLE
                }
                switchType = type
            }
            else -> {}
        }
    }
}
