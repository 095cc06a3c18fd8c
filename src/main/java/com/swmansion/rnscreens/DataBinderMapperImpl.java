package com.swmansion.rnscreens;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Lookup table is empty and never read in this class, so it maps no layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
}
