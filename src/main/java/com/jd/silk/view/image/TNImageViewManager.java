/*
 * Creates and updates image views for the Silk renderer. When view pooling is enabled,
 * createViewInstance reuses a pooled TNImage by pointing its context wrapper at the current page,
 * or builds a new one inside a MutableContextWrapper; otherwise it always builds one on the page
 * context. parseData turns JSON into an ImageProperty. updateProperties then copies that
 * property's styles, attributes and events onto the view and starts the image load.
 */
package com.jd.silk.view.image;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import pool.ImageViewPool;
import imageprops.ImageProperty;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silk 图片管理器：负责图片 View 的创建与属性更新。
 *
 * <p>从对象池获取或新建 {@link TNImage}，解析 {@link ImageProperty} 并应用到图片 View。</p>
 */
public class TNImageViewManager extends TNViewManager<TNImage, ImageProperty> {

    /**
     * Type code returned by getCode to identify this manager.
     */
    public static final int CODE = 2;

    @NonNull
    @Override
    public TNImage createViewInstance(@NonNull TNContext context, ImageProperty property) {
        TNImage image;
        // Pooled views are wrapped in a MutableContextWrapper so that a later page can rebind them
        // with setBaseContext instead of recreating them.
        if(TNUtils.isViewPoolEnabled()){
            ImageViewPool pool = ImageViewPool.getInstance();
            if (context == null) {
                image = null;
            } else {
                // 从对象池复用图片 View，并切换到当前页面的 Context
                image = (TNImage) pool.queue.poll();
                if (image != null) {
                    // The cast assumes the pooled view was built in this branch with a
                    // MutableContextWrapper. If rebinding throws, the exception is printed and the
                    // pooled view is still returned.
                    try {
                        ((MutableContextWrapper) image.getContext()).setBaseContext(context.getContext());
                        image.setTnContext(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (image != null) {
                return image;
            }
            // The wrapper is built on the application context and then immediately pointed at the
            // page context, so drawing uses the page while the wrapper type allows later
            // rebinding.
            Context cont = context.getContext().getApplicationContext();
            MutableContextWrapper contextWrap = new MutableContextWrapper(cont);
            contextWrap.setBaseContext(context.getContext());
            image = new TNImage(contextWrap);
            // A fresh view gets the same helper objects as in the non-pooled branch below; only
            // the pooled branch wraps the context.
            image.cornerRadii = new float[8];
            image.reloadNeeded = false;
            image.clipPath = new Path();
            image.drawFilter = new PaintFlagsDrawFilter(0, 3);
            // Draws the image into a hardware layer.
            image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            image.loadingDrawable = new ColorDrawable();
            image.setTnContext(context);
        }else{
            // Without pooling, the view holds the page context directly and can't be moved to
            // another page.
            image = new TNImage(context.getContext());
            image.cornerRadii = new float[8];
            image.reloadNeeded = false;
            image.clipPath = new Path();
            image.drawFilter = new PaintFlagsDrawFilter(0, 3);
            image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            image.setTnContext(context);
            image.loadingDrawable = new ColorDrawable();
        }
        return image;
    }

    @Override
    public void destroy(TNImage view) {

    }

    @Override
    public void updateSize(TNContext tnContext, TNImage image, int width, int height, int left, int top, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        image.updateSize(left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void updateProperties(TNContext tnContext, TNImage image, ImageProperty property, boolean pendingActions) {
        // The property and its parts are stored first. If styles, attributes or events are
        // missing, the method logs and returns before any styling or loading, so the view keeps
        // its old appearance but holds the new references.
        image.property = property;
        image.styles = property.getStyles();
        image.attrs = property.getAttributes();
        image.events = property.getEvents();
        if (image.styles == null || image.attrs == null || image.events == null) {
            TNLogger.logAll("XPJ Image attrs. updateData error. event ", image.events == null, " attrs: ", image.attrs == null);
            return;
        }

        image.canvasInterceptor = image.styles.getBlurUtils();

        // A positionType of 2 raises the view above its siblings.
        if (image.styles.positionType == 2) {
            image.bringToFront();
        }
        image.setScaleType(image.attrs.scaleType);

        // Unwraps a pooled view's wrapper so that loadImage receives the page context rather than
        // the wrapper.
        Context ctx = image.getContext();
        if (ctx instanceof MutableContextWrapper) {
            ctx = ((MutableContextWrapper) ctx).getBaseContext();
        }

        image.setAlpha(image.styles.opacity);
        // With no URL and no other source, the blank loading drawable is shown so the previous
        // image isn't left on screen.
        if (TextUtils.isEmpty(image.attrs.imageUrl) && !image.property.hasSource()) {
            image.setImageDrawable(image.loadingDrawable);
        }
        image.loadImage(ctx);
        // Clears the reload flag once a load has been started.
        image.reloadNeeded = false;
    }

    @Override
    public void receiveCommand(TNImage tnImage, String command, TNContext tnContext, JSONArray params) {

    }

    @Override
    public ImageProperty parseData(TNContext tnContext, JSONObject json) {
        // refId is set to the empty string before parsing, so any refId in the JSON is replaced
        // before parseProperty runs.
        ImageProperty property = new ImageProperty(json);
        //refId 置为空字符串
        property.refId = "";
        property.parseProperty(tnContext);
        return property;
    }

    @Override
    public int getCode() {
        return CODE;
    }
}
