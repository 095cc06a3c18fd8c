/*
 * Shows a grid of the device's images and videos, lets the user pick entries, and passes the picks
 * on. onCreate wires the views, the grid adapter and the folder pop-up menu with its animators. It
 * then loads data on the IO scheduler and delivers the results on the main thread. Selection lives
 * in the adapter's selectedInfos SparseArray of Bundles: onClick reads it to open a preview or
 * build a result list, and onActivityResult rebuilds it from what the preview returns. When
 * sending, sendImages either finishes at once or queues one transcode per video in
 * pendingTranscodes, and onTranscodeDone calls finishWithImages once that map is empty.
 */
package com.talvaria.jingtong.base.gallery.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import galleryui.ImagePathTask
import androidx.recyclerview.widget.RecyclerView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.gallery.adapter.`PictureGalleryGridViewAdapter$SelectedStatusObserver` as SelectedStatusObserver
import com.talvaria.jingtong.base.gallery.adapter.`PopMenuItemRvAdapter$onItemClickListener` as onItemClickListener
import com.talvaria.jingtong.ui.login.natural.TouchInterceptor
import com.talvaria.jingtong.utils.CallbackConsumer
import com.talvaria.jingtong.utils.DeferredStep
import com.talvaria.jingtong.utils.DeviceUtils
import com.talvaria.jingtong.utils.DisplayUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.base.gallery.util.PreviewLauncher
import com.talvaria.jingtong.base.gallery.util.PickedFiles
import com.calvinex.transcoding.data.TargetMedia
import com.calvinex.transcoding.data.TransformationState
import transcoder.TranscodeDoneListener
import appcore.ActivityGuard
import appcore.AppHolder
import media.EditBackState
import media.SelectedMedia
import galleryui.GalleryTask
import galleryui.LoadCompleteAction
import galleryui.MaskClickListener
import galleryui.MenuAnimatorListener
import galleryui.MenuAnimatorUpdateListener
import gridadapter.GalleryAdapter
import imagedata.ImageDataConsumer
import listener.CheckedChangeListener
import loader.ImageDataSource
import loaderror.LoadErrorConsumer
import logging.AppLog
import media.GalleryRepositoryProvider
import media.MediaItem
import permission.PermissionRequester
import permissionresult.PermissionResultDispatcher
import popmenu.PopMenuAdapter
import reactiveandroid.AndroidSchedulers
import schedulers.Schedulers
import selection.SelectedImage
import task.GalleryDataTask
import taskpool.TaskPool
import theme.ThemeManager
import toast.ToastUtils
import tracking.ClickTracker
import transcoder.VideoTranscoder
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.internal.operators.observable.ObservableSubscribeOn
import galleryui.LoggingObserver
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import java.util.Vector
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves as its own click listener, pop-menu item listener and adapter selection observer.
 * onCreate adds it to the adapter's observers list, and onSelectedStatusChanged then refreshes the
 * confirm button.
 */
class ActivityPictureGallery : AppCompatActivity(), View.OnClickListener, onItemClickListener, SelectedStatusObserver {

    @JvmField var gridView: GridView? = null
    @JvmField var titleView : TextView? = null
    @JvmField var sendButton: TextView? = null
    @JvmField var doneButton : TextView? = null
    @JvmField var originalCheckBox : CheckBox? = null
    @JvmField var hintText : TextView? = null
    @JvmField var tipText : TextView? = null
    @JvmField var gridAdapter : GalleryAdapter? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var popMenuAdapter: PopMenuAdapter? = null
    @JvmField var imageList: ArrayList<*>? = null
    @JvmField var maskView: View? = null

    @JvmField var loadingMask: View? = null
    @JvmField var multiSelect = false
    /**
     * Screen height minus 130dp, used as the slide animators' translationY target. For example, a
     * 2000px-tall screen at density 3 gives 2000 - 390 = 1610.
     */
    @JvmField var slideDistance = 0
    /**
     * showAnimator runs 0 to 500 in 200 ms and hideAnimator runs 500 to 0 in 500 ms. Their
     * listeners are built with 0 and 1 respectively. Being open or closed is read from maskView's
     * visibility, not from these animators.
     */
    @JvmField var showAnimator: ValueAnimator? = null
    @JvmField var hideAnimator: ValueAnimator? = null
    /**
     * Both animate recyclerView's translationY from its current value to +slideDistance (down) or
     * -slideDistance (up), each in 200 ms.
     */
    @JvmField var slideDownAnimator: ObjectAnimator? = null
    @JvmField var slideUpAnimator: ObjectAnimator? = null
    @JvmField var originalLayout : LinearLayout? = null
    @JvmField var progressBar: ProgressBar? = null
    /**
     * Holds the observer from the latest loadImageData call so onDestroy can dispose it. The
     * subscription made in loadGalleryData is not kept.
     */
    @JvmField var subscription: LambdaObserver<*>? = null
    @JvmField var imageType = 0
    /**
     * Upper limit shown in the confirm button's counter and passed to the preview screen. It
     * matches the adapter's maxSelectNum of 9.
     */
    @JvmField var selectNum = 9
    @JvmField var folderIndex = 0

    /**
     * Grows by one for every selected entry each time the confirm button is tapped.
     */
    @Volatile
    @JvmField var itemCount = 0

    @JvmField val tempList = ArrayList<Any>()

    /**
     * Maps a random request id to the index of a video in the list given to sendImages, in
     * insertion order. finishWithImages and onDestroy empty it, and onTranscodeDone removes ids
     * one by one.
     */
    @Volatile
    @JvmField var pendingTranscodes = LinkedHashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // On anything but a tablet, orientation is fixed to portrait before super.onCreate runs.
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // When ActivityGuard reports a recreation, the activity relaunches and returns before
        // setContentView. None of the view fields below are assigned for that instance.
        val result = ActivityGuard.isRecreated(this, savedInstanceState)

        if (result) {
            ActivityGuard.relaunch(this)
            return
        }

        setContentView(R.layout.activity_picture_galley)

        val statusColor: Int = resources.getColor(R.color.common_bg)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = statusColor
        slideDistance = DisplayUtils.getDisplayMetrics(this).heightPixels - DisplayUtils.dpToPx(this,130.0f)
        recyclerView = findViewById(R.id.rvMenu)
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.ll_picture_dir).setOnClickListener(this)
        titleView = findViewById(R.id.title_text)
        progressBar = findViewById(R.id.progress_bar)
        // Tints the indeterminate spinner with the common process colour, blending with SRC_ATOP.
        progressBar!!.indeterminateDrawable.setColorFilter(resources.getColor(R.color.common_process), PorterDuff.Mode.SRC_ATOP)
        gridView = findViewById(R.id.grid_picture_galley)

        gridAdapter =  GalleryAdapter()
        gridAdapter!!.imageInfos = Vector(100)
        gridAdapter!!.context = this
        gridAdapter!!.inflater = LayoutInflater.from(this)
        gridAdapter!!.maxSelectNum = 9
        gridAdapter!!.selectedInfos = SparseArray()
        gridAdapter!!.observers = ArrayList()
        gridAdapter!!.selectedCount = 0
        gridAdapter!!.selectMore = true
        gridAdapter!!.firstLoad = true
        gridAdapter!!.scrollState = 0
        gridAdapter!!.mDirPhotoList = ArrayList()
        gridAdapter!!.isScrolling = false
        // Four square columns separated by 1dp gaps. For example, a 1080px width at density 3
        // gives (1080 - 3*4) / 4 = 267px per cell.
        gridAdapter!!.itemWidth = (resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(this, 1.0f) * 4) / 4
        gridAdapter!!.itemHeight = gridAdapter!!.itemWidth
        gridAdapter!!.observers.add(this)
        // The intent extra overrides the selectMore value set above; it defaults to true when
        // absent.
        gridAdapter!!.selectMore = getIntent().getBooleanExtra("selectMore", true)
        gridView!!.adapter = gridAdapter
        gridView!!.onItemClickListener = gridAdapter
        gridView!!.setOnScrollListener(GalleryScrollListener(this, 1))
        popMenuAdapter = PopMenuAdapter(2)
        popMenuAdapter!!.items = ArrayList()
        popMenuAdapter!!.context = this
        popMenuAdapter!!.listener = this
        sendButton = findViewById(R.id.send_images)
        sendButton!!.setOnClickListener(this)
        originalCheckBox = findViewById(R.id.cb_original)
        originalCheckBox!!.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        ThemeManager.getInstance()
        originalCheckBox!!.setBackgroundResource(R.drawable.button_selector_solid_round_slight)
        maskView = findViewById(R.id.mask_view)
        maskView!!.setOnClickListener(MaskClickListener(this))
        hintText = findViewById(R.id.hint_text)
        doneButton = findViewById(R.id.send_images_tv)
        doneButton!!.setVisibility(View.VISIBLE)
        // selectedInfos was just created empty, so this leaves doneButton disabled and showing the
        // plain confirm label.
        updateConfirmButton()

        doneButton?.text = getString(R.string.sure)
        doneButton?.setOnClickListener(this)

        originalLayout = findViewById(R.id.ll_original)
        originalLayout!!.setOnClickListener(this)

        // showOrigin lives in the companion object, so it holds the value from the most recently
        // created gallery and is shared across instances.
        if (getIntent().getBooleanExtra("showOrigin", true)) {
            originalLayout!!.visibility = View.VISIBLE
            showOrigin = true
        } else {
            showOrigin = false
            originalLayout!!.visibility = View.GONE
        }

        loadingMask = findViewById(R.id.loading_mask_view)
        loadingMask!!.setOnTouchListener(TouchInterceptor(3))
        tipText = findViewById(R.id.tv_tip_title)
        showAnimator = ValueAnimator.ofInt(0, 500)
        showAnimator?.addUpdateListener(MenuAnimatorUpdateListener(this, 0))
        showAnimator?.addListener(MenuAnimatorListener(this, 0))
        showAnimator?.duration = 200
        hideAnimator = ValueAnimator.ofInt(500, 0)
        hideAnimator!!.addUpdateListener(MenuAnimatorUpdateListener(this, 1))
        hideAnimator?.addListener(MenuAnimatorListener(this, 1))
        hideAnimator?.duration = 500
        // ObjectAnimator.ofFloat with a single value starts from the property's value at start()
        // time. Repeated opening and closing therefore moves relative to wherever the list
        // currently sits.
        slideDownAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", slideDistance.toFloat())
        slideDownAnimator?.duration = 200
        slideUpAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", (0 - slideDistance).toFloat())
        slideUpAnimator?.duration = 200

        // If the repository is still loading, the load is attached without the loading flag. If it
        // has no folders, a fresh load starts with the flag set. Otherwise the grid is built from
        // the repository's existing folders.
        val galleryRep = GalleryRepositoryProvider.repository
        AppLog.info("ActivityPictureGallery", "-----isLoading:" + galleryRep.isLoading)
        if (galleryRep.isLoading) {
            loadImageData(false)
        } else if (galleryRep.imageFolders.size == 0) {
            loadImageData(true)
        } else {
            progressBar!!.visibility = View.VISIBLE
            loadGalleryData()
        }
        // Runs after loading has been started. Results come back through
        // onRequestPermissionsResult, which hands them to PermissionResultDispatcher.
        val permissionUtil = PermissionRequester(this, this, 1)
        permissionUtil.request(this)
    }

    fun loadImageData(showLoading: Boolean) {
        AppLog.info("ActivityPictureGallery", "-----loadImageData:$showLoading")
        progressBar!!.visibility = View.VISIBLE
        AppLog.info("ActivityPictureGallery", "-----loadImageDataInRx:$showLoading")

        // showLoading is only passed on to ImageDataSource; this method shows the progress bar in
        // both cases.
        val source = ImageDataSource(this, showLoading)
        val create = ObservableCreate(source)
        val scheduler = Schedulers.IO
        // Throws a NullPointerException with that message if the scheduler is null, the same check
        // subscribeOn performs.
        ObjectHelper.requireNonNull(scheduler, "scheduler is null")
        // The source runs on Schedulers.IO while emissions, errors and completion are delivered on
        // the Android main thread, so the consumers may touch views.
        val upstream = ObservableSubscribeOn(create, scheduler).observeOn(AndroidSchedulers.mainThread())

        // The arguments are, in order, the onNext, onError, onComplete and onSubscribe handlers.
        // The last one does nothing.
        val observer = LambdaObserver(
            ImageDataConsumer(this),
            LoadErrorConsumer(this),
            LoadCompleteAction(),
            Functions.emptyConsumer()
        )
        upstream.subscribe(observer)
        subscription = observer
    }

    fun loadGalleryData() {
        // Same IO-to-main pipeline as loadImageData. One GalleryDataTask both produces the data
        // inside DeferredStep and receives it through CallbackConsumer.
        val galleryTask = GalleryDataTask(this, 15)
        val source = DeferredStep(galleryTask, 12)
        val create = ObservableCreate(source)
        val scheduler = Schedulers.IO
        ObjectHelper.requireNonNull(scheduler, "scheduler is null")
        val galleryObservable = ObservableSubscribeOn(create, scheduler).observeOn(AndroidSchedulers.mainThread())
        val consumer = CallbackConsumer(galleryTask, 0)
        galleryObservable.subscribe(LoggingObserver(consumer))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.debug("TAG", "onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        // Only request 1002 with a result intent is handled; every call still reaches super below.
        if (requestCode == 1002 && data != null) {
            val images = data.getParcelableArrayListExtra<SelectedImage>("images")
            val original = data.getBooleanExtra("original", false)
            originalCheckBox!!.isChecked = original

            // A true "send" flag means the preview screen asked to send directly. Otherwise the
            // grid's selection is rebuilt from the returned list.
            val ret = data.getBooleanExtra("send", false)

            if (ret) {
                sendImages(images)
            } else {
                val editStateList = data.getParcelableArrayListExtra<EditBackState>("EDIT_BACK_STATE")
                val type = data.getIntExtra("type", -1)
                // For type 0, every item in imageInfos is first deselected with selNum 0. Each
                // returned image is then matched against the item's imagePath, or its videoPath
                // for videos.
                if (type == 0) {
                    val imageInfos = gridAdapter?.imageInfos
                    if (images != null) {
                        for (imageInfo in imageInfos as Vector<MediaItem>) {
                            imageInfo.setSelected(false)
                            imageInfo.setSelNum(0)
                        }

                        for (image in images) {
                            // Matching prefers originalPath so that edited images still find their
                            // grid cell. For example, originalPath "/a.jpg" with path "/a_e.jpg"
                            // marks the item whose imagePath is "/a.jpg" and then sets that
                            // imagePath to "/a_e.jpg".
                            val uri = if (TextUtils.isEmpty(image.originalPath)) image.path else image.originalPath
                            for (imageInfo in imageInfos as Vector<MediaItem>) {
                                val imageUri = if (!imageInfo.isVideo) imageInfo.imagePath else imageInfo.videoPath
                                if (TextUtils.equals(imageUri, uri)) {
                                    imageInfo.setSelected(true)
                                    imageInfo.selNum = image.selNum
                                    imageInfo.imagePath = image.path
                                    // Stops at the first match, so if several grid items share a
                                    // path only the first is marked.
                                    break
                                }
                            }
                        }
                    }
                } else {
                    // For other types, edit states are applied first, by adapter position,
                    // replacing imagePath. Selection is then matched on the returned path only.
                    for (editState in editStateList!!) {
                        val imageInfo = gridAdapter!!.getItem(editState.index) as MediaItem?
                        if (imageInfo != null) {
                            imageInfo.imagePath = editState.path
                        }
                    }

                    val imageInfos = gridAdapter!!.imageInfos
                    if (images != null) {
                        for (imageInfo in imageInfos as Vector<MediaItem>) {
                            imageInfo.setSelected(false)
                            imageInfo.selNum = 0
                        }

                        for (image in images) {
                            for (imageInfo in imageInfos as Vector<MediaItem>) {
                                val imageUri = if (!imageInfo.isVideo) imageInfo.imagePath else imageInfo.videoPath
                                val dictUri = image.path
                                val selNum = image.selNum
                                if (TextUtils.equals(imageUri, dictUri)) {
                                    AppLog.debug("TAG", "setImageSelected() called with: imageInfo.getSelNum() = [$selNum]")
                                    imageInfo.setSelected(true)
                                    imageInfo.selNum = selNum
                                    break
                                }
                            }
                        }
                    }
                }

                val selectedImages = gridAdapter!!.selectedInfos
                // When the result carries no image list, selection in the grid and in
                // selectedInfos is left as it was, but the grid is still refreshed below.
                if (images != null) {
                    selectedImages.clear()
                    for (image in images) {
                        for (item in gridAdapter!!.mDirPhotoList as ArrayList<*>) {
                            val imageInfo: MediaItem = item as MediaItem
                            // Rebuilds selectedInfos by comparing each returned path with the item
                            // paths in mDirPhotoList. Each match is stored under getItemKey as a
                            // Bundle with the keys that onClick reads back. These Bundles carry no
                            // "ID" or "videoID", so onClick's getInt calls yield 0 for them.
                            if (TextUtils.equals(if (!imageInfo.isVideo) imageInfo.imagePath else imageInfo.videoPath, image.path)) {
                                val selectedMedia = Bundle()
                                selectedMedia.putString("path", image.path)
                                selectedMedia.putString("name", imageInfo.getDisplayName())
                                selectedMedia.putString("size", imageInfo.getSize())
                                selectedMedia.putInt("selNum", imageInfo.selNum)
                                selectedMedia.putBoolean("isVideo", imageInfo.isVideo)
                                selectedMedia.putLong("duration", imageInfo.videoDuration)
                                selectedMedia.putString("videoThumbnail", imageInfo.videoThumbnailPath)
                                selectedImages.put(gridAdapter!!.getItemKey(imageInfo), selectedMedia)
                                break
                            }
                        }
                    }
                }

                gridAdapter!!.notifyDataSetChanged()
                updateConfirmButton()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // While the folder menu's mask is visible, back closes the menu instead of leaving. A
        // second press during the hide animation is ignored.
        if (maskView!!.visibility == View.VISIBLE) {
            if (!hideAnimator!!.isRunning) {
                hideAnimator!!.start()
                slideUpAnimator!!.start()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        // Builds a SelectedImage for every selected Bundle in ascending SparseArray key order, not
        // in selNum order. Videos carry their thumbnail and duration, while images get a duration
        // of 0.
        if (view.id == R.id.send_images_tv) {
            val selectedSet = ArrayList<SelectedImage>()
            val selectedList = gridAdapter!!.selectedInfos
            val count = selectedList.size()
            var index = 0
            while (index < count) {
                val selectedValue = selectedList.valueAt(index)
                val bundle = selectedValue as Bundle
                val path = bundle.getString("path")
                val selNum = bundle.getInt("selNum")
                val isVideo = bundle.getBoolean("isVideo")
                var thumbnailPath: String? = null
                var duration: Long
                if (isVideo) {
                    thumbnailPath = bundle.getString("videoThumbnail")
                    duration = bundle.getLong("duration")
                } else {
                    duration = 0L
                }

                val imageInfo = SelectedImage(null, path, null, null, thumbnailPath, 0, 0, 0, 0, selNum, null, if (isVideo) 1 else 0, duration, null, bundle.getInt("videoID"))
                selectedSet.add(imageInfo)
                itemCount++
                index++
            }

            // The list and its size go to ImagePathTask on a separately named background thread.
            // The result is not handled here.
            val setImagePathThread = Thread(ImagePathTask(this, count, selectedSet, 3))
            setImagePathThread.name = "pool-thread-PictureGalley-setImagePath"
            setImagePathThread.start()
        } else if (view.id == R.id.send_images) {
            val selectedItems = ArrayList<SelectedMedia>()
            val selectedList = gridAdapter!!.selectedInfos
            var index = 0
            while (index < selectedList.size()) {
                val selectedItem = SelectedMedia()
                val selectedData = selectedList.valueAt(index)
                val bundle = selectedData as Bundle
                selectedItem.path = bundle.getString("path")
                selectedItem.sel = true
                selectedItem.selNum = bundle.getInt("selNum")
                selectedItem.isVideo = bundle.getBoolean("isVideo")
                selectedItem.duration = bundle.getLong("duration")
                selectedItem.videoThumbnail = bundle.getString("videoThumbnail")
                selectedItem.id = bundle.getInt("ID")
                selectedItems.add(selectedItem)
                index++
            }
            if (selectedItems.size > 0) {
                // Sorts by pick order before opening the preview. For example, selNum values 3, 1,
                // 2 become 1, 2, 3. Subtraction cannot overflow for numbers this small.
                Collections.sort(selectedItems, Comparator<SelectedMedia> { first, second ->
                    first.selNum - second.selNum
                })

                // Opens the preview with the original-image checkbox state, imageType, selectNum
                // and multiSelect. The screen's answer returns to onActivityResult.
                PreviewLauncher.open(this, selectedItems, true, 0, originalCheckBox!!.isChecked, 0, imageType, selectNum, multiSelect)
            } else {
                ToastUtils.show(getString(R.string.img_gallery_have_no_choosed))
            }
        } else if (view.id == R.id.back) {
            // Back sets result -1 with an empty intent and finishes.
            val result = Intent()
            setResult(-1, result)
            finish()
        } else if (view.id == R.id.ll_picture_dir) {
            // The folder title toggles the menu. When the menu is closed, GalleryAction is posted
            // to recyclerView and runs later on the UI thread.
            if (maskView!!.visibility == View.VISIBLE) {
                if (!hideAnimator!!.isRunning) {
                    hideAnimator!!.start()
                    slideUpAnimator!!.start()
                }
            } else {
                recyclerView?.post(GalleryAction(this, 24))
            }
        } else if (view.id == R.id.ll_original) {
            // Tapping the row flips the checkbox, which fires the listener attached to it in
            // onCreate.
            originalCheckBox!!.isChecked = !originalCheckBox!!.isChecked
        }
        // Every click is reported after handling, including ids not matched above.
        ClickTracker.trackClick(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // For this item id the back logic runs, but super is still called and its return value is
        // passed through.
        if (item.itemId == 16908332) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops delivery of load results to this activity once it is gone.
        subscription?.dispose()

        if (pendingTranscodes.isNotEmpty()) {
            val requestIds = pendingTranscodes.keys
            // For each request still pending, the shared VideoTranscoder is fetched or created
            // with double-checked locking on its class. The future stored under that id in its
            // task pool is cancelled with interruption if it is neither cancelled nor done.
            for (id in requestIds) {
                val context = AppHolder.app
                if (VideoTranscoder.instance == null) {
                    synchronized(VideoTranscoder::class) {
                        if (VideoTranscoder.instance == null) {
                            VideoTranscoder.instance = VideoTranscoder(context)
                        }
                    }
                }
                val transcoder = VideoTranscoder.instance!!
                val taskPool = transcoder.taskPool as TaskPool?
                if (taskPool != null) {
                    val future = taskPool.futures.get(id) as Future<*>?
                    if (future != null && !future.isCancelled && !future.isDone) {
                        future.cancel(true)
                    }
                }
            }
            pendingTranscodes.clear()
        }

        // The transcoder singleton is created here even if no transcode ever ran, just so its pool
        // can be shut down.
        val context = AppHolder.app
        if (VideoTranscoder.instance == null) {
            synchronized(VideoTranscoder::class) {
                if (VideoTranscoder.instance == null) {
                    VideoTranscoder.instance = VideoTranscoder(context)
                }
            }
        }
        val transcoder = VideoTranscoder.instance!!
        val taskPool = transcoder.taskPool as TaskPool?
        if (taskPool != null) {
            // shutdownNow interrupts any running task and drops queued ones. The singleton is then
            // left with a null taskPool.
            taskPool.executor.shutdownNow()
        }
        transcoder.taskPool = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For this key code, and only while the folder menu is closed, the activity sets result -1
        // and finishes. The event is still passed to super.
        if (keyCode == 4 && maskView?.visibility != View.VISIBLE) {
            setResult(-1, Intent())
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSelectedStatusChanged() {
        updateConfirmButton()
    }

    fun updateConfirmButton() {
        // With 3 of 9 picked, the label is formatted from the arguments 3 and 9 and the button is
        // enabled. With none picked, it is disabled and shows the plain confirm text.
        val num = gridAdapter!!.selectedInfos.size()
        if (num > 0) {
            doneButton!!.isEnabled = true
            doneButton!!.setTextColor(resources.getColor(R.color.header_picture_done))
            doneButton!!.text = String.format(getString(R.string.done_picture_gallery_num), num, selectNum)
        } else {
            doneButton!!.isEnabled = false
            doneButton!!.setTextColor(resources.getColor(R.color.header_picture_done_disable))
            doneButton!!.text = getString(R.string.sure)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after super, so the dispatcher sees the same arrays the framework delivered.
        PermissionResultDispatcher.dispatch(requestCode, permissions, grantResults)
    }

    // Returns the images directly when the original is requested, otherwise transcodes the videos first
    fun sendImages(images: ArrayList<SelectedImage>?) {
        // If PreferenceStore.isEmpty reports the list as empty, nothing is sent and the activity
        // stays open.
        if (PreferenceStore.isEmpty(images)) {
            return
        }

        // With the original-quality box ticked, no video is transcoded and the list is handed on
        // as received.
        if (originalCheckBox!!.isChecked) {
            finishWithImages(images)
            return
        }

        for (i in images!!.indices) {
            val image = images[i]
            // Entries whose path fails PickedFiles.isUsable are never queued and are returned with their path
            // unchanged.
            if (!PickedFiles.isUsable(image.path)) {
                continue
            }

            // Each usable video gets a fresh UUID mapped to its position in images; non-video
            // entries are never queued.
            if (image.isVideo()) {
                val requestId = UUID.randomUUID().toString()
                pendingTranscodes[requestId] = i
            }
        }

        // With no videos queued, the list is finished immediately without showing the loading
        // mask.
        if (pendingTranscodes.isNotEmpty()) {
            try {
                loadingMask!!.setVisibility(View.VISIBLE)
                // Iterates a snapshot, so removals made by onTranscodeDone cannot disturb the
                // loop. Indices are still read from the live map.
                val copy: LinkedHashMap<String, Int> = LinkedHashMap(pendingTranscodes)

                // Gives progress titles out of the queued total. For example, two videos yield
                // "(1/2)" and "(2/2)". The counter only advances for entries that pass the index
                // check.
                val countStr = "" + copy.size
                val transcodeIndex = AtomicInteger()

                for (key in copy.keys) {
                    val index = pendingTranscodes[key]
                    // Skips ids already removed from the live map or whose index falls outside
                    // images.
                    if (index == null || index < 0 || index >= images.size) {
                        continue
                    }

                    val image = images[index]
                    val uri = Uri.parse(image.path)
                    val transformationState = TransformationState()
                    transformationState.requestId = key
                    val targetMedia = TargetMedia()

                    val title = "(" + transcodeIndex.incrementAndGet() + "/" + countStr + ")"
                    AppLog.info("ActivityPictureGallery", "transcodeVideo: " + uri.path)
                    val context = AppHolder.app
                    if (VideoTranscoder.instance == null) {
                        synchronized(VideoTranscoder::class) {
                            if (VideoTranscoder.instance == null) {
                                VideoTranscoder.instance = VideoTranscoder(context)
                            }
                        }
                    }
                    val transcoder = VideoTranscoder.instance!!
                    // The listener receives the list, the index and the TargetMedia so that the
                    // finished path can be written into images at that index.
                    transcoder.startTranscode(uri, transformationState, targetMedia, TranscodeDoneListener(this, title, images, index, targetMedia, 12))
                }
            } catch (error: Exception) {
                AppLog.error("ActivityPictureGallery", "ClickConfirm error: " + error.message)
                finishWithImages(images)
                return
            }
        } else {
            finishWithImages(images)
            return
        }
    }

    fun finishWithImages(images: ArrayList<SelectedImage>?) {
        // Emptying the map first makes onTranscodeDone ignore any later result for these request
        // ids.
        pendingTranscodes.clear()
        // GalleryTask is run through ActivityGuard.runOnMain with the final list.
        ActivityGuard.runOnMain(GalleryTask(1, this, images))
    }

    companion object {
        /**
         * Set by each onCreate from the "showOrigin" extra; it defaults to true.
         */
        @JvmField
        var showOrigin = true

        // Records a finished transcode and returns the images once none are pending
        @JvmStatic
        fun onTranscodeDone(gallery: ActivityPictureGallery, requestId: String, images: ArrayList<SelectedImage>, index: Int, targetPath: String?) {
            // Only ids still pending are applied. An empty targetPath keeps the original path at
            // that index.
            if (gallery.pendingTranscodes.containsKey(requestId)) {
                if (!TextUtils.isEmpty(targetPath)) {
                    images[index].path = targetPath
                }
                gallery.pendingTranscodes.remove(requestId)
            }

            // Runs whether or not requestId was found. For example, with two videos queued, the
            // first result leaves one entry and the second empties the map and finishes. Any
            // callback that arrives after the map is already empty also calls finishWithImages.
            if (gallery.pendingTranscodes.isEmpty()) {
                gallery.finishWithImages(images)
            }
        }
    }
}
