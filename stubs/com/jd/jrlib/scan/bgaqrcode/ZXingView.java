// Stand-in for the JD scan library's (BGAQRCode based) com.jd.jrlib.scan.bgaqrcode.ZXingView, which is
// not served: the QRCodeView whose decoder is ZXing (com.google.zxing:core) - camera frames as
// PlanarYUV luminance, pictures as RGB luminance; QR codes only once setSwitchQR(true), else every
// format ZXing reads.
package com.jd.jrlib.scan.bgaqrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.jd.jrlib.scan.qrcode.core.QRCodeView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean qrOnly;

    public ZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSwitchQR(false);
    }

    /** true: read QR codes only; false: every format ZXing knows. */
    public void setSwitchQR(boolean switchQR) {
        qrOnly = switchQR;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (switchQR) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        synchronized (reader) {
            reader.setHints(hints);
        }
    }

    public boolean isSwitchQR() {
        return qrOnly;
    }

    @Override
    public String processData(byte[] data, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    @Override
    public String processBitmapData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private String decode(LuminanceSource source) {
        synchronized (reader) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (NotFoundException e) {
                try {
                    Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                    return result.getText();
                } catch (Exception again) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
