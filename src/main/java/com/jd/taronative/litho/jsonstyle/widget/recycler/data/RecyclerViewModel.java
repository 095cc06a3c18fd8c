/*
 * ViewModel that holds a public list of JSONArray pages, null until assigned.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.data;

import androidx.lifecycle.ViewModel;

import java.util.List;

import org.json.JSONArray;

public class RecyclerViewModel extends ViewModel {
    public List<JSONArray> model;
}
