package com.brentvatne.react;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * The static block only allocates an empty array and discards it; nothing from it is kept.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }
}
