/*
 * Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (the data-binding
 * adapters library, not served): it has no layouts, so it maps nothing.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
