/*
 * Callback handed a JSONArray through onDataChanged when data changes.
 */
package com.talvaria.jingtong.tn.base;

import org.json.JSONArray;

public interface DataChangeCallback {

    void onDataChanged(JSONArray data);
}
