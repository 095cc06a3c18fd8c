/*
 * An empty public interface that declares no methods or constants.
 */
package com.jd.android.sdk.oaid;

public interface OaidInfoRequestListener {
}
