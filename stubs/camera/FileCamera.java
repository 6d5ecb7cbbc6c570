package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.SystemClock;

import com.welmevan.hrmsattendence.main.CameraActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the camera device, which the host has no frames from: it hands picture files to the
 * face screen as camera frames. A picture is scaled to the frame size the screen chose when it
 * opened its camera, encoded as a YUV_420_888 image the way a camera fills its ImageReader, and
 * delivered on the camera thread into CameraActivity.onPreviewFrame, the path each frame the
 * reader gives takes. Pictures go in as they are, as from a camera whose sensor orientation is 0.
 */
public final class FileCamera {

    /** Delivers the picture at path as the next camera frame of the open face screen. */
    public static void deliver(CameraActivity activity, String path) {
        if (activity.previewWidth == 0 || activity.handler == null) {
            throw new IllegalStateException("The face screen has no open camera");
        }
        // Read through a stream: decodeFile closes its file in a way the host's JVM does not allow.
        Bitmap picture;
        try (InputStream in = new FileInputStream(path)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + path, e);
        }
        if (picture == null) {
            throw new IllegalArgumentException("Not a picture: " + path);
        }
        Bitmap frame = Bitmap.createScaledBitmap(picture, activity.previewWidth, activity.previewHeight, true);
        Image image = new FrameImage(frame, SystemClock.elapsedRealtimeNanos());
        activity.handler.post(() -> activity.onPreviewFrame(image));
    }

    /** One frame in YUV_420_888: a full-size Y plane and U and V planes at half size each way. */
    static final class FrameImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp;
        private final Plane[] planes;

        FrameImage(Bitmap frame, long timestamp) {
            this.width = frame.getWidth();
            this.height = frame.getHeight();
            this.timestamp = timestamp;
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            byte[] y = new byte[width * height];
            byte[] u = new byte[chromaWidth * chromaHeight];
            byte[] v = new byte[chromaWidth * chromaHeight];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pixel = pixels[row * width + col];
                    int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                    y[row * width + col] = (byte) clamp(16 + 0.257f * r + 0.504f * g + 0.098f * b);
                }
            }
            // Each chroma sample is the mean of its 2 x 2 block of pixels.
            for (int row = 0; row < chromaHeight; row++) {
                for (int col = 0; col < chromaWidth; col++) {
                    float r = 0, g = 0, b = 0;
                    int count = 0;
                    for (int dy = 0; dy < 2 && row * 2 + dy < height; dy++) {
                        for (int dx = 0; dx < 2 && col * 2 + dx < width; dx++) {
                            int pixel = pixels[(row * 2 + dy) * width + col * 2 + dx];
                            r += Color.red(pixel);
                            g += Color.green(pixel);
                            b += Color.blue(pixel);
                            count++;
                        }
                    }
                    r /= count;
                    g /= count;
                    b /= count;
                    u[row * chromaWidth + col] = (byte) clamp(128 - 0.148f * r - 0.291f * g + 0.439f * b);
                    v[row * chromaWidth + col] = (byte) clamp(128 + 0.439f * r - 0.368f * g - 0.071f * b);
                }
            }
            planes = new Plane[] {new FramePlane(y, width), new FramePlane(u, chromaWidth), new FramePlane(v, chromaWidth)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Unlike an ImageReader image, whose getPlanes throws IllegalStateException once closed,
         * this one keeps handing out its planes after close, which only clears the flag.
         */
        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    static final class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
