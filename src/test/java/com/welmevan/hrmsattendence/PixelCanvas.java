package com.welmevan.hrmsattendence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy graphics (the only kind it has on Linux on Arm) records a bitmap drawn
 * through a matrix onto a canvas but leaves the target's pixels untouched, and the face screen
 * crops, scales and turns its camera frames that way. This shadow also copies the pixels: each
 * target pixel takes the source pixel its centre maps back to (nearest neighbour, no blending).
 * Registered for all tests in robolectric.properties.
 */
@Implements(Canvas.class)
public class PixelCanvas extends ShadowLegacyCanvas {

    @Implementation
    @Override
    protected void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        super.drawBitmap(bitmap, matrix, paint);
        Bitmap target = target();
        Matrix inverse = new Matrix();
        if (target == null || !matrix.invert(inverse)) {
            return;
        }
        float[] m = new float[9];
        inverse.getValues(m);
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        int width = target.getWidth();
        int height = target.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        bitmap.getPixels(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float cx = x + 0.5f;
                float cy = y + 0.5f;
                int sx = (int) Math.floor(m[0] * cx + m[1] * cy + m[2]);
                int sy = (int) Math.floor(m[3] * cx + m[4] * cy + m[5]);
                if (sx >= 0 && sy >= 0 && sx < sourceWidth && sy < sourceHeight) {
                    pixels[y * width + x] = source[sy * sourceWidth + sx];
                }
            }
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private Bitmap target() {
        try {
            Field field = ShadowLegacyCanvas.class.getDeclaredField("targetBitmap");
            field.setAccessible(true);
            return (Bitmap) field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric's canvas shadow has changed", e);
        }
    }
}
