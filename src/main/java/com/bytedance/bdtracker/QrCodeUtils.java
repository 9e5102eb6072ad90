/*
 * Renders text as a QR code bitmap and can draw a smaller image centred on top of another.
 * createQrCode passes non-empty options to ZXing as encoding hints, turns the resulting bit matrix
 * into a two-colour pixel array and copies it into an ARGB bitmap. overlayCenter copies the
 * background and scales the logo so it covers a fixed fraction of each side. The class holds no
 * state.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QrCodeUtils {
    public static final QrCodeUtils INSTANCE = new QrCodeUtils();

    private QrCodeUtils() {
    }

    @Nullable
    public static Bitmap createQrCode(@NotNull String content, int width, int height, @NotNull String characterSet, @NotNull String errorCorrectionLevel, @NotNull String margin, int onColor, int offColor) {
        // Null or empty content returns null before any encoding happens.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only negative sizes are rejected here; a zero size still reaches the encoder.
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // A hint is added only for a non-empty string, so an empty argument leaves ZXing's
            // default for that setting.
            Hashtable hashtable = new Hashtable();
            if (!TextUtils.isEmpty(characterSet)) {
                hashtable.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hashtable.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                hashtable.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, (Map<EncodeHintType, ?>) hashtable);
            // Pixels are row-major: cell (x, y) goes to index y*width + x, so with width 200 the
            // cell (5, 2) lands at 405.
            int[] pixels = new int[(width * height)];
            // Only the first width×height cells of the matrix are read, matching the bitmap size.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[(y * width) + x] = onColor;
                    } else {
                        pixels[(y * width) + x] = offColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride equal to width matches the row-major layout of the pixels array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static Bitmap overlayCenter(@Nullable Bitmap background, @Nullable Bitmap logo, float ratio) {
        if (background == null) {
            return null;
        }
        if (logo == null) {
            return background;
        }
        // A ratio outside 0 to 1 is replaced by 0.2, so the logo spans a fifth of each side.
        if (ratio < 0.0f || ratio > 1.0f) {
            ratio = 0.2f;
        }
        int width = background.getWidth();
        int height = background.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        float backgroundWidthF = (float) width;
        float logoWidthF = (float) logoWidth;
        float scaledWidth = backgroundWidthF * ratio;
        // Scale factors map the logo to ratio × background per axis: a 500×500 background, ratio
        // 0.2 and a 50×50 logo give scaleX = scaleY = 100/50 = 2.0; differing aspect ratios give
        // unequal factors.
        float scaleX = scaledWidth / logoWidthF;
        float backgroundHeightF = (float) height;
        float scaledHeight = ratio * backgroundHeightF;
        float logoHeightF = (float) logoHeight;
        float scaleY = scaledHeight / logoHeightF;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background is drawn before scale is applied, so only the logo is resized.
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        // Scaling about the background's centre keeps anything drawn centred at that point still
        // centred after scaling.
        canvas.scale(scaleX, scaleY, backgroundWidthF / 2.0f, backgroundHeightF / 2.0f);
        // width/2 is integer division, so an odd width of 501 centres on 250 rather than 250.5.
        canvas.drawBitmap(logo, ((float) (width / 2)) - (logoWidthF / 2.0f), ((float) (height / 2)) - (logoHeightF / 2.0f), null);
        return result;
    }
}
