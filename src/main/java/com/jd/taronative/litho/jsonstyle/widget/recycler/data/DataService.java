/*
 * Fetches further pages of recycler items for one virtual id through TNBridge.recyclerMoreItem and
 * passes each non-empty page to an OnDataChangeListener. fetch runs synchronously: isFetching
 * rejects overlapping calls, and isReachLast, taken from each response, blocks every later fetch
 * until setReachLast(false) is called.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.data;

import android.text.TextUtils;

import com.jd.taronative.bridge.TNBridge;
import com.jd.taronative.litho.jsonstyle.widget.recycler.listener.OnDataChangeListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
    private static final String DATA = "data";
    private static final String IS_REACH_LAST = "isReachLast";


    private TNBridge tnBridge;
    private AtomicBoolean isFetching;
    private boolean isReachLast;
    private OnDataChangeListener loadDataListener;
    private Integer virtualId;

    public DataService(TNBridge tnBridge, Integer virtualId, OnDataChangeListener loadDataListener) {
        this.tnBridge = tnBridge;
        this.virtualId = virtualId;
        isFetching = new AtomicBoolean();
        this.loadDataListener = loadDataListener;
    }

    public void fetch(int pageIndex) {
        // getAndSet is evaluated last, so a call rejected because of isReachLast or a null
        // virtualId never claims the flag; a call that finds it already true returns without
        // fetching.
        if (isReachLast || virtualId == null || isFetching.getAndSet(true)) {
            return;
        }
        PageData pageData = new PageData(4, false);
        if (tnBridge != null) {
            String json = tnBridge.recyclerMoreItem(virtualId, pageIndex);
            if (json != null) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject response = new JSONObject(json);
                        JSONArray data = response.optJSONArray(DATA);
                        // Updated from every parsed response, even one whose data array is empty;
                        // a missing field reads as false.
                        isReachLast = response.optBoolean(IS_REACH_LAST);
                        // A missing or empty data array does not notify the listener.
                        if (data != null && data.length() > 0) {
                            pageData.items = data;
                            loadDataListener.onDataChanged(pageData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a null bridge, a null or empty response and a parse failure alike, so the
        // next fetch is allowed.
        isFetching.set(false);
    }



    public void setReachLast(boolean reachLast) {
        isReachLast = reachLast;
    }

    public void setVirtualId(Integer virtualId) {
        this.virtualId = virtualId;
    }
}
