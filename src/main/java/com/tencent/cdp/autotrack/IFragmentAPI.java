package com.tencent.cdp.autotrack;

/**
 * Fragment page auto-track settings.
 */
public interface IFragmentAPI {
}
