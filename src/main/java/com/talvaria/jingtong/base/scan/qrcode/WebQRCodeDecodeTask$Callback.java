/*
 * Empty interface that declares no methods.
 */
package com.talvaria.jingtong.base.scan.qrcode;

public interface WebQRCodeDecodeTask$Callback {
}
