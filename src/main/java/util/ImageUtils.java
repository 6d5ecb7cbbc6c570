package util;

import android.graphics.Matrix;

/**
 * Frame geometry and pixel conversion for the face screen.
 */
public final class ImageUtils {

    /**
     * The transform from a source frame to a destination of another size, turned by rotation
     * degrees (a multiple of 90) about the centre. The frame is stretched to fill the destination,
     * e.g. 640x480 at 90 degrees into 240x320 scales by 0.5 after the turn.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotation) {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Turns about the centre: move the centre to the origin, turn, scale, then move to the
            // destination's centre.
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(rotation);
        }
        // At 90 or 270 degrees the source's width lies along the destination's height.
        boolean transpose = (Math.abs(rotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            // Width and height scale separately, so the aspect ratio is not kept. Unrotated
            // 640x480 into 240x320 scales by 0.375 and about 0.667.
            matrix.postScale(dstWidth / (float) inWidth, dstHeight / (float) inHeight);
        }
        if (rotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }

    /**
     * Converts a YUV_420_888 camera frame (full-size Y plane, U and V at half size in both
     * directions) into ARGB_8888 pixels, using the BT.601 video-range formulas.
     */
    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int index = 0;
        for (int row = 0; row < height; row++) {
            int yOffset = yRowStride * row;
            // Chroma rows advance every two Y rows and columns every two pixels. Pixel (col 5, row
            // 3) reads chroma row 1, column 2.
            int uvOffset = uvRowStride * (row >> 1);
            for (int col = 0; col < width; col++) {
                // uvPixelStride steps over interleaved samples when U and V share one buffer
                // (stride 2).
                int uv = uvOffset + (col >> 1) * uvPixelStride;
                // & 0xff reads the signed Java byte as 0 to 255.
                out[index++] = yuvToArgb(yData[yOffset + col] & 0xff, uData[uv] & 0xff, vData[uv] & 0xff);
            }
        }
    }

    private static int yuvToArgb(int y, int u, int v) {
        // Video range: Y 16 is black, and values below it count as 16. The gain 1.164 stretches 16
        // to 235 onto 0 to 255.
        float luma = 1.164f * Math.max(0, y - 16);
        u -= 128;
        v -= 128;
        int r = clamp(luma + 1.596f * v);
        int g = clamp(luma - 0.813f * v - 0.391f * u);
        int b = clamp(luma + 2.018f * u);
        // Alpha is always fully opaque.
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static int clamp(float value) {
        // Rounds, then limits to a byte: 262.4 becomes 255 and -3.2 becomes 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
