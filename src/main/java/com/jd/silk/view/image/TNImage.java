package com.jd.silk.view.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.utils.interfaces.IBlur;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.IBasicConfig;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.api.interfaces.abconfig.IAbConfig;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.litho.beans.ImageAttrs;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.LiveAssets;
import com.jd.taronative.utils.TNUtils;

import java.lang.ref.WeakReference;

import imagecallback.BitmapImageRequestCallback;
import imageload.ImageRequestCallback;
import imageprops.ImageProperty;
import imageprops.ImageAttributes;
import imageprops.ImageStyles;
import imageprops.ImageEvents;
import render.CanvasInterceptor;
import tracking.ClickTracker;

@SuppressLint("AppCompatCustomView")
public class TNImage extends ImageView implements YogaLayoutInfo, YogaChildLayoutInfo, TNViewTag
        , View.OnClickListener, View.OnLongClickListener
        , IBlur {
    /**
     * The box from the last updateSize, in pixels, read by onMeasure, onLayout and the getYoga
     * methods.
     */
    public int width;
    public int height;
    public int left;
    public int top;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public static final int defaultValue = 0;
    public ImageAttributes attrs;
    public ImageStyles styles;
    public ImageEvents events;
    public ImageProperty property;

    public TNContext tnContext;
    public Drawable placeholder;
    /**
     * Cleared after updateSize has triggered a load.
     */
    public boolean reloadNeeded;

    public PaintFlagsDrawFilter drawFilter;
    public ColorDrawable loadingDrawable;

    /**
     * Set in onSizeChanged; while it is still null, onDraw skips clipping.
     */
    public RectF clipRect;
    public Path clipPath;
    /**
     * Eight values: an x and y radius for each corner, clockwise from top-left. setCornerRadii and
     * onDraw index it directly, so it must hold eight entries before either runs.
     */
    public float[] cornerRadii;

    /**
     * When this is set and its intercept returns true, draw skips normal drawing.
     */
    public CanvasInterceptor canvasInterceptor;

    public TNImage(Context context) {
        super(context);
    }

    public final void loadImage(Context context) {

        // The view is marked invalid first; in this method only the direct live-asset branch marks
        // it valid.
        setTag(-1717986919, "apm_invalid_view");

        // attrs is read here before the null checks below, so it must already be set.
        String source = attrs.source;
        if (!TextUtils.isEmpty(source)) {
            if (source.startsWith("app://")) {
                ITNImageLoader imageLoader = ColorParser.getImageLoader(source);
                if (imageLoader != null) {
                    imageLoader.loadImage(source, new BaseImageCallback(this, source, 0));
                }
            } else if (TextUtils.equals("default", source)) {
                TaroNative taroNative = TaroNative.INSTANCE;
                if (taroNative.getController() != null && taroNative.getController().getUiConfig() != null) {
                    placeholder = taroNative.getController().getUiConfig().placeholder();
                    setImageDrawable(placeholder);
                    // The placeholder is cached under the key "default" only when not optimized.
                    if (!TNUtils.isOptimized()) {
                        taroNative.getDrawableCache().put(source, placeholder);
                    }
                }
            }
        }

        if (attrs != null && styles != null) {
            String tnSource = attrs.url;
            // 有LA资源的情况下，尝试从LA加载
            if (tnContext.getLiveAssets() != null && !TextUtils.isEmpty(tnSource) && tnSource.startsWith("file://")) {

                BitmapDrawable remoteDrawable = LiveAssets.loadFromAssets(tnSource, tnContext.getLiveAssets());

                if (remoteDrawable != null) {
                    // 处理CacheKey 和 BitmapCache：先从Bitmap缓存中取，取不到再由Drawable转换并写入缓存
                    if (attrs.cacheKey != null || attrs.cacheBitmap != null) {
                        Bitmap bitmap = TaroNative.INSTANCE.getBitmapCache().get(tnSource);
                        if (bitmap == null) {
                            bitmap = toBitmap(remoteDrawable);
                            TaroNative.INSTANCE.getBitmapCache().put(tnSource, bitmap);
                            // Recording the size lets YogaNative.measureImage size this url
                            // without loading it.
                            ImageSizeCache.getInstance().put(tnSource, bitmap.getWidth(), bitmap.getHeight());
                        }

                        TaroNative.INSTANCE.executeAsyncTask(new ImageDrawTask(this, bitmap, context, attrs, height, new FileImageCallback(this, tnSource)));
                    } else {
                        setImageDrawable(remoteDrawable);
                        ImageSizeCache.getInstance().put(tnSource, remoteDrawable.getIntrinsicWidth(), remoteDrawable.getIntrinsicHeight());
                        setTag(-1717986919, "apm_valid_view");
                        // Asks for a relayout while the box is still empty, so the size just
                        // cached can be measured.
                        requestLayoutIfNeeded();
                        if (events.loadId > 0 && tnContext != null) {
                            tnContext.postEvent(events.loadId);
                        }
                    }
                    if (attrs.colorFilter != null) {
                        setColorFilter(attrs.colorFilter);
                    }
                    setScaleType(attrs.scaleType);
                    setCornerRadii((int) styles.topLeftRadius, (int) styles.topRightRadius, (int) styles.bottomLeftRadius, (int) styles.bottomRightRadius);
                    return;
                }
            }
        }


        // With no url, the view is shown only when a source exists, since the source may already
        // have displayed an app image or the placeholder above.
        if (attrs == null || TextUtils.isEmpty(attrs.url)) {
            if (attrs == null || TextUtils.isEmpty(attrs.source)) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {

            if (tnContext != null) {
                tnContext.updateApi("Image.loadImage");
            }

            setVisibility(View.VISIBLE);
            // On a cache hit the stored bitmap is drawn through an async task. On a miss
            // loadingDrawable is shown and the loader is asked for the image, with the context
            // passed for later drawing.
            if (attrs.cacheKey != null || attrs.cacheBitmap != null) {
                String url = attrs.url;
                Bitmap bitmap = TaroNative.INSTANCE.getBitmapCache().get(url);

                if (bitmap != null) {
                    // 异步渲染
                    TaroNative.INSTANCE.executeAsyncTask(new ImageDrawTask(this, bitmap, context, attrs, height, new CachedBitmapCallback(this, url, bitmap)));
                } else {
                    setImageDrawable(loadingDrawable);
                    ITNImageLoader imageAdapter = ColorParser.getImageLoader(url);
                    if (imageAdapter != null) {
                        imageAdapter.loadImage(url, new DrawableLoadCallback(this, url, context));
                    }
                }
            } else {
                String url = attrs.url;
                ITNImageLoader imageAdapter = ColorParser.getImageLoader(url);
                if (imageAdapter != null) {

                    ImageAttrs attr = new ImageAttrs();

                    // QRCode urls need a target size, which is taken from the Yoga width.
                    if (url.startsWith("QRCode")) {
                        attr.size = width;
                    }

                    if (attrs != null) {
                        attr.referer = attrs.referer;
                        attr.loopCount = attrs.loopCount;
                        attr.imageConfig = attrs.imageConfig;
                    }

                    TaroNative.TNController controller = TaroNative.INSTANCE.getController();
                    IBasicConfig basicConfig;
                    IAbConfig abConfig;
                    String abValue;
                    // The AB value defaults to "2" when unset, and a missing controller, basic
                    // config or AB config gives null. Only "1" selects the weak-reference
                    // callback.
                    if (controller != null && (basicConfig = controller.getBasicConfig()) != null
                            && (abConfig = basicConfig.getAbConfig()) != null) {
                        abValue = abConfig.getAbValue("openTNImageWeek", "open", "2");
                    } else {
                        abValue = null;
                    }
                    // AB配置 openTNImageWeek 为 "1" 时，使用弱引用持有视图的回调
                    if ("1".equals(abValue)) {
                        // The callback holds the view through a WeakReference, so a pending
                        // request does not keep the view reachable.
                        BitmapImageRequestCallback imageRequestCallback = new BitmapImageRequestCallback(14, false);
                        imageRequestCallback.target = new WeakReference<>(this);
                        imageRequestCallback.url = url;
                        imageAdapter.loadImage(url, null, attr, imageRequestCallback);
                    } else {
                        imageAdapter.loadImage(url, null, attr, new ImageRequestCallback(this, 14, url, false));
                    }
                }

            }
        }

        if (attrs != null) {
            setColorFilter(attrs.colorFilter);
        } else {
            setColorFilter(null);
        }
        setScaleType(attrs.scaleType);

        // Reapplied on every load; setCornerRadii also invalidates the view so it redraws with the
        // new clip.
        setCornerRadii((int) styles.topLeftRadius, (int) styles.topRightRadius, (int) styles.bottomLeftRadius, (int) styles.bottomRightRadius);
    }


    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it draws the drawable at its
     * intrinsic size into a new ARGB_8888 bitmap, which needs a positive width and height because
     * createBitmap rejects sizes of zero or less.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * 直接调用系统的draw，不经过canvasInterceptor
     */
    @Override
    public final void draw2(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Fires the bridge's layout request only while the Yoga box is empty; tnContext must be set.
     */
    public final void requestLayoutIfNeeded() {
        // 宽高为0时，需要触发一下requestLayout
        if ((width <= 0 || height <= 0) && tnContext.getTNBridge() != null)
            tnContext.getTNBridge().requestLayout();
    }

    @Override
    public final void draw(Canvas canvas) {
        // A true result skips all of View's drawing, the background included.
        if (canvasInterceptor != null && canvasInterceptor.intercept(canvas)) {
            return;
        }
        super.draw(canvas);
    }

    public final void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Path.addRoundRect takes x,y pairs clockwise from top-left. So bottom-right fills slots 4
        // and 5 before bottom-left, even though the parameters list them the other way round.
        cornerRadii[0] = cornerRadii[1] = topLeft;
        cornerRadii[2] = cornerRadii[3] = topRight;
        cornerRadii[4] = cornerRadii[5] = bottomRight;
        cornerRadii[6] = cornerRadii[7] = bottomLeft;
        invalidate();
    }


    @Override
    public String getViewTag() {
        // Null attrs gives an empty tag.
        if (attrs != null) {
            return attrs.refId;
        }
        return "";
    }


    @Override
    public int getYogaBottom() {
        // The right and bottom edges are the stored origin plus size: top 10 and height 40 give a
        // bottom of 50.
        return top + height;
    }

    @Override
    public int getYogaLeft() {
        return left;
    }

    @Override
    public int getYogaPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getYogaPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getYogaPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getYogaPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getYogaRight() {
        return left + width;
    }

    @Override
    public int getYogaTop() {
        return top;
    }

    @Override
    public void onClick(View v) {
        if (tnContext != null) {
            // events must be set whenever tnContext is. The click is tracked whether or not an
            // event was posted.
            tnContext.postEvent(events.clickId);
        }
        ClickTracker.trackClick(v);
    }

    public void setTnContext(TNContext context) {
        this.tnContext = context;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // clipPath is reused and rebuilt every frame from clipRect and the current radii, so it
        // must not be null once clipRect is set.
        Path path = clipPath;
        if (clipRect != null) {
            path.reset();
            path.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
            canvas.setDrawFilter(drawFilter);
            // save and restore keep the rounded clip to the image content, so later drawing on
            // this canvas is not clipped.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After a layout change the view re-lays itself at the Yoga box, overriding the bounds the
        // parent chose. The nested call sees an unchanged frame, so it does not repeat.
        if (changed) {
            layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (tnContext != null) {
            tnContext.postEvent(events.longClickId);
        }
        // Returning true consumes the long click, so no click follows it.
        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果宽高还没有获取到，则会先执行一次默认宽高
        if (width == 0 || height == 0) {
            // While either side is still 0, the view measures as its stored size instead of using
            // the parent's spec.
            setMeasuredDimension(width, height);
            return;
        }
        // Exact specs make ImageView report the Yoga size whatever the parent spec or drawable
        // size.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip rectangle tracks the view size, in view coordinates starting at the origin.
        clipRect = new RectF(0, 0, w, h);
    }

    /**
     * Listener for building a nine-patch drawable, called on success or failure.
     */
    public interface CreateNinePatchDrawableCallback {
        void onLoaded(NinePatchDrawable ninePatchDrawable);

        void onFail();
    }


    @Override
    public final void updateSize(
            final int left,
            final int top,
            final int width,
            final int height,
            final int paddingLeft,
            final int paddingTop,
            final int paddingRight,
            final int paddingBottom) {

        // The box is stored first because loadImage and onMeasure read it.
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        ImageAttributes attr = attrs;

        //加载图片
        boolean shouldLoadImage = attr.cacheKey != null || attr.cacheBitmap != null;
        String url = attr.url;
        // Cached-bitmap images and QRCode urls reload on every size change, because their drawing
        // depends on the box: ImageDrawTask gets the height and a QRCode takes the width. Other
        // urls are not reloaded here.
        if (shouldLoadImage || (url != null && url.startsWith("QRCode"))) {
            loadImage(getContext());
            reloadNeeded = false;
        } else {
            //如果开启了图片预加载，即使判断不需要加载图片，但如果此时传进来的宽或高为0，则需要让其触发一次Layout流程
            if (tnContext != null && tnContext.isPreloadImage()) {
                if (this.width == 0 || this.height == 0) {
                    requestLayoutIfNeeded();
                }
            }
        }

        // Layout is always requested so that onMeasure and onLayout pick up the new box.
        requestLayout();
    }

}
