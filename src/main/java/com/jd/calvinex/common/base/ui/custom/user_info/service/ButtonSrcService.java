/*
 * An empty public interface that declares no methods or constants.
 */
package com.jd.calvinex.common.base.ui.custom.user_info.service;

public interface ButtonSrcService {
}
