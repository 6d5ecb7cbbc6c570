package com.google.mlkit.vision.face.internal;

import android.graphics.Color;
import android.graphics.Rect;

import face.DetectedFace;
import face.DetectorClient;
import face.DetectorOptions;

import image.InputFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.PendingTask;
import tasks.TaskToken;

/**
 * Stand-in for ML Kit's face detector (com.google.mlkit:face-detection is not served here). It
 * finds a face by a plain rule on the pixels: the largest connected patch of skin-coloured pixels
 * is the face and its bounding box the face box; the eyes are the dark pixels in the left and
 * right parts of the upper face (the taller they stand, the more open the eye), and the head angles
 * come from where the eyes sit inside the box (centred eyes at about a third of the height are a
 * frontal face). The app reads the detector's internals: its closed flag, the task runner, the
 * cancellation source and the executor detection runs on.
 */
public final class FaceDetectorImpl implements DetectorClient {
    /** Smallest face: its skin patch covers this share of the image and its box a tenth of the width. */
    private static final float MIN_FACE_SHARE = 0.01f;
    /** Upper face rows searched for the eyes, as shares of the box height. */
    private static final float EYE_TOP = 0.15f;
    private static final float EYE_BOTTOM = 0.55f;
    /** Eye row share of a frontal face; the pitch grows as the eyes move away from it. */
    private static final float FRONTAL_EYE_ROW = 0.35f;

    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Runner runner = new Runner();
    public final TokenSource cancellationSource = new TokenSource(closed);
    public final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "face-detector");
        thread.setDaemon(true);
        return thread;
    });
    public final DetectorOptions options;

    public FaceDetectorImpl(DetectorOptions options) {
        this.options = options;
    }

    /** Runs detection work on an executor and completes a task with its outcome. */
    public static final class Runner {
        public final PendingTask call(Executor executor, Callable callable, TaskToken token) {
            PendingTask task = new PendingTask();
            executor.execute(() -> {
                if (token.isCancellationRequested()) {
                    // ML Kit fails a task on a closed detector with MlKitException code 14; this
                    // stub fails it with IllegalStateException.
                    task.fail(new IllegalStateException("This detector is already closed!"));
                    return;
                }
                Object result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    task.fail(e);
                    return;
                }
                task.succeed(result);
            });
            return task;
        }
    }

    public static final class TokenSource {
        public final TaskToken token;

        TokenSource(AtomicBoolean closed) {
            this.token = new TaskToken(closed);
        }
    }

    public final List detect(InputFrame image) {
        int width = image.width;
        int height = image.height;
        int[] pixels = new int[width * height];
        image.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] skin = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }
        // Largest 4-connected skin patch, with its bounding box and mean luminance.
        boolean[] seen = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int bestCount = 0;
        int left = 0, top = 0, right = 0, bottom = 0;
        float bestLuminance = 0;
        for (int start = 0; start < pixels.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int head = 0, tail = 0, count = 0;
            int minX = width, minY = height, maxX = -1, maxY = -1;
            float luminance = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int index = queue[head++];
                int x = index % width;
                int y = index / width;
                count++;
                luminance += luminance(pixels[index]);
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                if (x > 0 && skin[index - 1] && !seen[index - 1]) { seen[index - 1] = true; queue[tail++] = index - 1; }
                if (x < width - 1 && skin[index + 1] && !seen[index + 1]) { seen[index + 1] = true; queue[tail++] = index + 1; }
                if (y > 0 && skin[index - width] && !seen[index - width]) { seen[index - width] = true; queue[tail++] = index - width; }
                if (y < height - 1 && skin[index + width] && !seen[index + width]) { seen[index + width] = true; queue[tail++] = index + width; }
            }
            if (count > bestCount) {
                bestCount = count;
                left = minX;
                top = minY;
                right = maxX + 1;
                bottom = maxY + 1;
                bestLuminance = luminance / count;
            }
        }
        // At most one face comes back, the largest skin patch, while ML Kit returns every face it
        // finds.
        List faces = new ArrayList();
        if (bestCount < MIN_FACE_SHARE * width * height || right - left < width / 10) {
            return faces;
        }
        Rect box = new Rect(left, top, right, bottom);
        // The subject's right eye is on the image's left.
        float[] rightEye = eye(pixels, skin, width, box, 0.10f, 0.45f, bestLuminance);
        float[] leftEye = eye(pixels, skin, width, box, 0.55f, 0.90f, bestLuminance);
        // Only the classification mode is read here; ML Kit also gives landmarks or contours when
        // those modes are on.
        boolean classify = options.classificationMode == 2;
        float eyesX = (rightEye[1] + leftEye[1]) / 2;
        float eyesY = (rightEye[2] + leftEye[2]) / 2;
        float yaw = clamp((box.exactCenterX() - eyesX) / (box.width() / 2.0f) * 90, -90, 90);
        float pitch = clamp((FRONTAL_EYE_ROW - (eyesY - top) / box.height()) * 150, -90, 90);
        faces.add(new DetectedFace(box, classify ? leftEye[0] : -1, classify ? rightEye[0] : -1, pitch, yaw));
        return faces;
    }

    /**
     * Looks for an eye between the given shares of the box width in the upper face: returns how
     * open it is, from the tallest run of dark pixels in one column (an eyebrow or a shut lid is at
     * most 3% of the face height tall, an open eye 5% or more), and where it is (centroid of the
     * dark pixels, or the middle of the area when there are none). Only pixels between the first
     * and last skin pixel of their row count, so hair beside the face is no eye.
     */
    private static float[] eye(int[] pixels, boolean[] skin, int width, Rect box, float from, float to, float skinLuminance) {
        int x0 = box.left + (int) (box.width() * from);
        int x1 = box.left + (int) (box.width() * to);
        int y0 = box.top + (int) (box.height() * EYE_TOP);
        int y1 = box.top + (int) (box.height() * EYE_BOTTOM);
        int[] first = new int[y1 - y0];
        int[] last = new int[y1 - y0];
        for (int y = y0; y < y1; y++) {
            first[y - y0] = box.right;
            last[y - y0] = box.left;
            for (int x = box.left; x < box.right; x++) {
                if (skin[y * width + x]) {
                    first[y - y0] = Math.min(first[y - y0], x);
                    last[y - y0] = x;
                }
            }
        }
        int dark = 0, tallest = 0;
        float sumX = 0, sumY = 0;
        for (int x = x0; x < x1; x++) {
            int run = 0;
            for (int y = y0; y < y1; y++) {
                if (x > first[y - y0] && x < last[y - y0] && luminance(pixels[y * width + x]) < 0.45f * skinLuminance) {
                    dark++;
                    sumX += x;
                    sumY += y;
                    tallest = Math.max(tallest, ++run);
                } else {
                    run = 0;
                }
            }
        }
        if (dark == 0) {
            return new float[] {0, (x0 + x1) / 2.0f, (y0 + y1) / 2.0f};
        }
        float open = clamp(((float) tallest / box.height() - 0.03f) / 0.02f, 0, 1);
        return new float[] {open, sumX / dark, sumY / dark};
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    private static float luminance(int pixel) {
        return 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
