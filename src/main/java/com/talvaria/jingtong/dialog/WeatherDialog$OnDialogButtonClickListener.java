/*
 * Declares no methods, so implementers provide no callbacks.
 */
package com.talvaria.jingtong.dialog;

public interface WeatherDialog$OnDialogButtonClickListener {
}
