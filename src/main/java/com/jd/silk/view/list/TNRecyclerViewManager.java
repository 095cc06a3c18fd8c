package com.jd.silk.view.list;

import listcontrol.ListState;
import listcontrol.RecyclerControl;
import listcontrol.ScrollListener;
import listcontrol.StateCache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import listprops.ListAttributes;
import listprops.ListEvents;
import listprops.ListProperty;
import listprops.ListStyles;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.R;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNLogger;
import com.jd.silk.view.AutoPlayTimer;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表（List）组件的原生 ViewManager 实现。
 *
 * 负责将 {@link TNRecyclerView} 与 TaroNative 渲染框架对接，包括：
 * <ul>
 *   <li>创建视图实例并初始化 {@link RecyclerControl}（封装 {@link ListState}）；</li>
 *   <li>解析属性（{@link ListStyles} / {@link ListAttributes} / {@link ListEvents}）并下发给控制器；</li>
 *   <li>处理外部指令，如 {@code scrollToPosition}、{@code getListItemVisible}。</li>
 * </ul>
 *
 * 每个视图以随机生成的缓存 id 维护状态缓存，在视图销毁时清理。
 */
public class TNRecyclerViewManager extends TNViewManager<TNRecyclerView, ListProperty> {
    private static final String TAG = "TNRecyclerViewManager";

    private static final String CMD_SCROLL_TO_POSITION = "scrollToPosition";
    private static final String CMD_GET_LIST_ITEM_VISIBLE = "getListItemVisible";
    private static final String CMD_GET_LIST_ITEM_VISIBLE_SYNC = "getListItemVisibleSync";

    /**
     * 创建新的 {@link TNRecyclerView} 实例。
     *
     * <p>
     * 每个列表视图会生成一个 UUID 作为缓存 id，并将对应的 ListState 存入 {@link StateCache}。
     * 同时将 itemView 缓存数量设置为 0。
     * </p>
     *
     * @param context TNContext 上下文，内部映射到 {@link android.content.Context}
     * @param listProperty 列表属性
     * @return 新建的 {@link TNRecyclerView} 实例
     * @throws IllegalArgumentException 当 context 无 Android 上下文时抛出
     */
    @NonNull
    @Override
    public TNRecyclerView createViewInstance(@NonNull TNContext context, ListProperty listProperty) {
        // The random key is kept on the view's tag so destroy can find and remove this view's
        // ListState in the global StateCache.
        String cacheKey = UUID.randomUUID().toString();
        Context androidContext = context.getContext();
        if (androidContext == null) {
            throw new IllegalArgumentException("create TNRecyclerView fail! context is null");
        }
        TNRecyclerView recyclerView = new TNRecyclerView(androidContext, null, 0);
        recyclerView.setTag(R.id.tn_list_cache_id, cacheKey);
        //创建状态对象并保存到全局缓存中；
        ListState listState = new ListState();
        // The helper holds the view only weakly, so the global cache entry does not keep the view
        // reachable.
        listState.helper = new AutoPlayTimer(new WeakReference<TNRecyclerView>(recyclerView), listState);
        if (cacheKey == null) {
            TNLogger.log("TNRecyclerViewStateCache", "putCache error: key null!");
        } else {
            StateCache.cache.put(cacheKey, listState);
        }
        //创建 RecyclerControl 实例；
        RecyclerControl control = new RecyclerControl(context, recyclerView, listState);
        recyclerView.setRecyclerControl(control);
        //禁用RecyclerView的itemView缓存功能；
        recyclerView.setItemViewCacheSize(0);

        return recyclerView;
    }

    /**
     * 销毁列表视图时清理状态缓存。
     *
     * <p>从 View 的 tag 中读取缓存 id 并从 {@link StateCache} 移除对应的 ListState。</p>
     *
     * @param view 即将销毁的列表视图
     */
    @Override
    public void destroy(TNRecyclerView view) {
        // The cache entry is removed only here, so a view that is never destroyed leaves its
        // ListState in StateCache.
        if (view != null) {
            removeStateCache(view);
        }
    }


    /**
     * 解析列表属性。
     *
     * <p>将传入的 JSON 数据解析为 {@link ListProperty}。</p>
     *
     * @param context TNContext 上下文
     * @param data JSON 列表配置
     * @return 解析后的 ListProperty
     */
    @Override
    public ListProperty parseData(TNContext context, JSONObject data) {
        ListProperty listProperty = new ListProperty(data);
        listProperty.parseProperty(context);
        return listProperty;
    }

    /**
     * 处理来自外部的指令调用。
     *
     * <p>支持的指令：</p>
     * <ul>
     *   <li>{@code CMD_SCROLL_TO_POSITION}：滚动到指定位置；</li>
     *   <li>{@code CMD_GET_LIST_ITEM_VISIBLE}：查询当前可见项，并通过桥接回调返回结果；</li>
     *   <li>{@code CMD_GET_LIST_ITEM_VISIBLE_SYNC}：不做处理。</li>
     * </ul>
     *
     * @param view 列表视图
     * @param command 指令名称
     * @param context TNContext 上下文（提供 bridge 回调）
     * @param params 指令参数（按需解析）
     */
    @Override
    public void receiveCommand(TNRecyclerView view, String command, TNContext context, JSONArray params) {
        // Switching on a null String throws, hence the early return.
        if (command == null) {
            return;
        }
        switch (command) {
            case CMD_SCROLL_TO_POSITION: {
                dealScrollToPosition(view, params);
                break;
            }
            case CMD_GET_LIST_ITEM_VISIBLE: {
                getListItemVisible(view, context, params);
                break;
            }
            // Accepted silently, so it is not logged as unknown.
            case CMD_GET_LIST_ITEM_VISIBLE_SYNC:
                break;
            default:
                TNLogger.log(TAG, "ref cmd:" + command + " not found!");
        }
    }

    /**
     * 处理滚动到指定位置的指令。
     *
     * <p>参数支持：</p>
     * <ul>
     *   <li>{@code position}：目标位置索引（默认 0）；</li>
     *   <li>{@code isAnimation}：是否平滑滚动（默认 true）。</li>
     * </ul>
     *
     * <p>会进行适配器与索引范围校验。</p>
     *
     * @param view 列表视图
     * @param params 指令参数数组（通常第一个元素为 JSONObject）
     */
    private void dealScrollToPosition(TNRecyclerView view, JSONArray params) {
        if (view == null || params == null || params.length() <= 0) {
            return;
        }
        JSONObject options = params.optJSONObject(0);
        if (options == null) {
            return;
        }
        // A missing isAnimation means smooth scrolling, and a missing or non-numeric position
        // means 0.
        boolean isAnimation = options.optBoolean("isAnimation", true);
        int position = options.optInt("position", 0);
        RecyclerView.Adapter adapter = view.getAdapter();
        // Out-of-range positions are ignored without a callback. For example, with 5 items,
        // position 5 does nothing.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        if (isAnimation) {
            // RecyclerView passes this on to the layout manager, which here is
            // TNRecyclerLinearLayoutManger with its own scroller.
            view.smoothScrollToPosition(position);
        } else {
            view.scrollToPosition(position);
        }
    }

    /**
     * 查询当前可见项并通过桥接回调返回。
     *
     * <p>仅在布局管理器为 {@link LinearLayoutManager} 时返回有效数据，
     * 包含 {@code firstVisible}、{@code firstFullyVisible}、{@code lastVisible}、{@code lastFullyVisible}
     * 四个索引。</p>
     *
     * @param view 列表视图
     * @param context TNContext 上下文（用于桥接回调）
     * @param params 指令参数，第一个元素为回调 id
     */
    private void getListItemVisible(TNRecyclerView view, TNContext context, JSONArray params) {
        if (view == null || context == null || params == null || params.length() <= 0) {
            return;
        }
        try {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            // Any other layout manager produces no callback at all, so the caller waits with no
            // answer.
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                JSONObject listVisible = getListVisible(linearLayoutManager);
                Object[] result = new Object[1];
                result[0] = listVisible;
                // params[0] is the callback id; a non-numeric value becomes 0.
                int callBackId = params.optInt(0);
                context.bridgeCallBack(callBackId, result);
            }
        } catch (Throwable e) {
            TNLogger.log(TAG, "getListItemVisible:" + e.getCause());
        }
    }

    /**
     * 同步查询可见项（结果未返回）。
     *
     * @param view 列表视图
     * @param context TNContext 上下文
     */
    private void getListItemVisibleSync(TNRecyclerView view, TNContext context) {
        if (view == null || context == null) {
            return;
        }
        try {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager lMgr = (LinearLayoutManager) manager;
                getListVisible(lMgr);
            }
        } catch (Throwable e) {
            TNLogger.log(TAG, "getListItemVisibleSync:" + e.getCause());
        }
    }

    /**
     * 从 {@link LinearLayoutManager} 构建可见项描述。
     *
     * @param linearLayoutManager 线性布局管理器
     * @return 包含可见项索引的 JSON 对象
     * @throws JSONException JSON 操作异常
     */
    private JSONObject getListVisible(LinearLayoutManager linearLayoutManager) throws JSONException {
        // Each index is -1 (RecyclerView.NO_POSITION) when no item matches, for example on an
        // empty list.
        JSONObject json = new JSONObject();
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        json.put("firstVisible", firstVisible);
        int firstCompletelyVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        json.put("firstFullyVisible", firstCompletelyVisible);
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        json.put("lastVisible", lastVisible);
        int lastCompletelyVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        json.put("lastFullyVisible", lastCompletelyVisible);
        return json;
    }

    /**
     * 删除 View 关联的状态缓存。
     *
     * <p>从视图 tag 中读取缓存 id，并在 {@link StateCache} 中移除对应的 ListState 记录。</p>
     *
     * @param view 列表视图
     */
    private void removeStateCache(TNRecyclerView view) {
        Object key = view.getTag(R.id.tn_list_cache_id);
        if (key != null) {
            StateCache.cache.remove((String) key);
        }
    }


    /**
     * 根据属性更新列表视图。
     *
     * <p>
     * 负责将样式、属性与事件下发到 {@link RecyclerControl} 并更新布局管理器、吸附、嵌套滚动与滚动监听；
     * 支持横/纵向切换、是否启用滚动等。
     * </p>
     *
     * @param context  TNContext 上下文
     * @param view     列表视图
     * @param property 列表属性（包含样式/属性/事件）
     * @param viewChanged 未使用
     */
    @Override
    public void updateProperties(TNContext context, TNRecyclerView view, ListProperty property, boolean viewChanged) {
        // These fields must be set first, because the control reads attrs and events back from the
        // view just below.
        view.property = property;
        view.styles = property.getStyles();
        view.attrs = property.getAttributes();
        view.events = property.getEvents();

        if (view.styles != null) {
            view.setBackgroundColor(view.styles.backgroundColor);
        }
        //处理列表容器内容；
        RecyclerControl control = view.recyclerControl;
        control.attrs = control.recyclerView.getAttrs();
        control.events = control.recyclerView.getEvents();
        //准备LayoutManager配置
        ListAttributes attrs = control.attrs;
        // When attributes are missing, state.attributes keeps its previous value.
        if (attrs != null) {
            control.state.attributes = attrs;

            //布局方向
            TNRecyclerView recyclerView = control.recyclerView;
            // Only orientation 1 gives a vertical list; any other value is horizontal.
            int orientation = attrs.orientation == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
            // One layout manager is created per control and reused; later updates only change its
            // orientation.
            if (control.layoutManager == null) {
                recyclerView.getContext();
                TNRecyclerLinearLayoutManger layoutManager = new TNRecyclerLinearLayoutManger(orientation, false);
                layoutManager.scrollEnabled = true;
                control.layoutManager = layoutManager;
            } else {
                control.layoutManager.setOrientation(orientation);
            }
            TNRecyclerLinearLayoutManger layoutManager = control.layoutManager;
            // Applied on every update, so scrolling can be switched on and off after creation.
            layoutManager.scrollEnabled = control.state.attributes.scrollEnabled;
            recyclerView.setLayoutManager(layoutManager);

            // Snapping is attached at most once. Turning snapEnabled off later does not detach it.
            if (control.snapHelper == null) {
                if (control.attrs.snapEnabled) {
                    control.snapHelper = new LinearSnapHelper();
                    control.snapHelper.attachToRecyclerView(control.recyclerView);
                }
            }

            if (control.recyclerView.isNestedScrollingEnabled() != control.attrs.nestedScrollingEnabled) {
                //更新滚动内嵌状态；
                control.recyclerView.setNestedScrollingEnabled(control.attrs.nestedScrollingEnabled);
            }

            AutoPlayTimer helper = control.state.helper;
            // The lock keeps the reads of d and c together with the t() and s() calls, which run
            // in that order only when the two states match.
            synchronized (helper) {
                ListState listState = (ListState) helper.stoppedState;
                if (listState != null && listState.isSameState((ListState) helper.liveState)) {
                    helper.stop();
                    helper.resume();
                }
            }
        }


        //处理事件配置
        ListEvents events = control.events;
        if (events != null) {
            ScrollListener listener = control.scrollListener;
            // The listener is added only once, so repeated updates never register duplicate scroll
            // listeners.
            if (listener != null) {
                //监听器非空时，仅需更新配置；
                listener.events = events;
            } else {
                //监听器为空，进行创建；
                control.scrollListener = new ScrollListener(control, control.context, events, control.state);
                control.recyclerView.addOnScrollListener(control.scrollListener);
            }
        }
    }

    /**
     * 更新列表容器的位置与宽高，并设置列表容器的padding值；
     */
    @Override
    public void updateSize(TNContext tnContext, TNRecyclerView view, int width, int height, int left, int top, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        view.updateSize(left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public int getCode() {
        // Type code for the list view.
        return 10;
    }
}
