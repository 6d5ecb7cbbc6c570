/*
 * Runs the camera only while the screen is resumed. onResume starts a dedicated camera thread and
 * opens the camera, or asks for permission first. openCamera calls the subclass's
 * onPreviewSizeChosen, which must set previewWidth and previewHeight, because the frame reader is
 * sized from them. Opening leads to startSession, and a configured session starts the repeating
 * stream. From then on, isProcessingFrame admits one frame at a time until the subclass runs
 * postInferenceCallback. onPause closes everything and waits for the thread to end.
 */
package com.welmevan.hrmsattendence.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatActivity;

import com.welmevan.hrmsattendence.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.ImageUtils;
import util.Logger;

/**
 * Base of the face screen. It opens the device's camera through camera2 (the front one when there
 * is one), shows its preview in the container frame and streams its frames in YUV_420_888 through
 * an ImageReader; each frame is handed to processImage on the camera thread, with imageConverter
 * to turn it into ARGB pixels in rgbBytes and postInferenceCallback to release it.
 */
public abstract class CameraActivity extends AppCompatActivity implements ImageReader.OnImageAvailableListener {
    private static final Logger LOGGER = new Logger();
    /**
     * Request code of the camera permission request; onRequestPermissionsResult ignores answers
     * carrying any other code.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    public int previewWidth;
    public int previewHeight;
    /**
     * Set while one frame is held for processing; cleared only by postInferenceCallback, so every
     * later frame is dropped until that runs.
     */
    public boolean isProcessingFrame;
    /**
     * Must already hold one entry per image plane (three for YUV_420_888) before the first frame,
     * because onPreviewFrame writes into yuvBytes[i] directly.
     */
    public byte[][] yuvBytes;
    public int[] rgbBytes;
    /**
     * Handler on the camera thread; the camera callbacks, the session and the reader's frames all
     * run on it.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public Runnable postInferenceCallback;
    public Runnable imageConverter;
    /** CameraCharacteristics.LENS_FACING of the open camera; 0 is the front camera. */
    public Integer cameraFacing;
    public TextureView textureView;
    public ImageReader previewReader;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /** Numbers the keys of the result launchers the face screen registers with its registry. */
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ActivityResultRegistry activityResultRegistry = getActivityResultRegistry();

    public abstract void onPreviewSizeChosen(Size size, int rotation);

    public abstract void processImage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the face screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        textureView = new TextureView(this);
        textureView.setSurfaceTextureListener(new PreviewListener());
        ((FrameLayout) findViewById(R.id.container_frame)).addView(textureView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is started on every resume, because onPause ends the previous one.
        handlerThread = new HandlerThread("camera");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer arrives in onRequestPermissionsResult, which opens the camera only if
            // permission was granted.
            requestPermissions(new String[] {Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before its thread quits, so no camera callback is still queued for
        // a stopped looper. join then waits until any frame in progress has returned.
        closeCamera();
        handlerThread.quitSafely();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            LOGGER.warn("Camera thread interrupted: %s", e);
        }
        handlerThread = null;
        handler = null;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST) {
            return;
        }
        // The screen cannot work without the camera, so a refusal closes it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    /** Picks the camera and frame size, lets the screen set up for that size, then opens the camera. */
    public void openCamera() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            CameraCharacteristics characteristics = null;
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics candidate = manager.getCameraCharacteristics(id);
                Integer facing = candidate.get(CameraCharacteristics.LENS_FACING);
                boolean front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
                // Takes the first camera, then replaces it with the first front-facing camera when
                // the current pick is not front-facing. With ids "0" (back) and "1" (front), "0"
                // is taken and then "1" replaces it; a later front camera does not.
                if (cameraId == null || front && !Integer.valueOf(CameraCharacteristics.LENS_FACING_FRONT).equals(cameraFacing)) {
                    cameraId = id;
                    characteristics = candidate;
                    cameraFacing = facing;
                }
            }
            // Only reached when getCameraIdList is empty.
            if (cameraId == null) {
                LOGGER.warn("No camera on this device");
                return;
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Frame size is matched against the YUV_420_888 output sizes; a missing configuration
            // map leaves no choices, so the desired size is used as it stands.
            Size size = chooseSize(map == null ? new Size[0] : map.getOutputSizes(ImageFormat.YUV_420_888), DetectorActivity.PREVIEW_SIZE);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // The subclass sets previewWidth and previewHeight here; the reader on the next line
            // depends on them.
            onPreviewSizeChosen(size, sensorOrientation == null ? 0 : sensorOrientation);
            // At most two images can be held at once: one being processed and one newly arrived.
            previewReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.YUV_420_888, 2);
            previewReader.setOnImageAvailableListener(this, handler);
            // Streaming starts from CameraCallback.onOpened once the device is open.
            manager.openCamera(cameraId, new CameraCallback(), handler);
        } catch (CameraAccessException | SecurityException e) {
            LOGGER.warn("Cannot open the camera: %s", e);
        }
    }

    /** The offered size equal to the desired one, else the smallest that covers it, else the largest. */
    private static Size chooseSize(Size[] choices, Size desired) {
        Size covering = null;
        Size largest = null;
        for (Size choice : choices) {
            if (choice.equals(desired)) {
                return choice;
            }
            // Areas are computed in long so large sizes cannot overflow int.
            long area = (long) choice.getWidth() * choice.getHeight();
            if (choice.getWidth() >= desired.getWidth() && choice.getHeight() >= desired.getHeight()
                    && (covering == null || area < (long) covering.getWidth() * covering.getHeight())) {
                covering = choice;
            }
            if (largest == null || area > (long) largest.getWidth() * largest.getHeight()) {
                largest = choice;
            }
        }
        // Example with a desired size of 640x480 and choices 1920x1080, 1280x720 and 320x240: none
        // is equal. Both larger sizes cover the desired one, and 1280x720 has the smaller area, so
        // it is returned. With no choices at all, the desired size itself is returned.
        return covering != null ? covering : largest != null ? largest : desired;
    }

    /** Streams the camera into the frame reader and, once it can be shown, the preview. */
    private void startSession() {
        try {
            List<Surface> surfaces = new ArrayList<>();
            // The reader surface is always a target, so frames are processed even before the
            // preview exists.
            surfaces.add(previewReader.getSurface());
            // Without an available texture the preview is left out; PreviewListener rebuilds the
            // session once the texture appears.
            if (textureView.isAvailable()) {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                // The texture buffer matches the stream size; the view scales the picture to fit.
                texture.setDefaultBufferSize(previewWidth, previewHeight);
                surfaces.add(new Surface(texture));
            }
            CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : surfaces) {
                request.addTarget(surface);
            }
            // SessionCallback receives the same builder, so the request can be completed and
            // started once the session is configured.
            cameraDevice.createCaptureSession(surfaces, new SessionCallback(request), handler);
        } catch (CameraAccessException e) {
            LOGGER.warn("Cannot start the camera: %s", e);
        }
    }

    private void closeCamera() {
        // Session first, then device, then reader, so nothing keeps streaming into a closed
        // reader.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (previewReader != null) {
            previewReader.close();
            previewReader = null;
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Frames are only taken once the screen is set up for their size.
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        // acquireLatestImage drops older queued frames, so processing always starts from the
        // newest one.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            onPreviewFrame(image);
        }
    }

    /**
     * Takes one camera frame: while an earlier one is still being processed it is dropped;
     * otherwise its planes are copied and processImage runs.
     */
    public void onPreviewFrame(final Image image) {
        // Allocated once, at the preview size in effect at the first frame.
        if (rgbBytes == null) {
            rgbBytes = new int[previewWidth * previewHeight];
        }
        // A dropped frame is closed at once; otherwise it would keep one of the reader's two image
        // slots.
        if (isProcessingFrame) {
            image.close();
            return;
        }
        isProcessingFrame = true;
        Image.Plane[] planes = image.getPlanes();
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            // Buffers are reused across frames and reallocated only when a plane's size changes.
            if (yuvBytes[i] == null || yuvBytes[i].length != buffer.remaining()) {
                yuvBytes[i] = new byte[buffer.remaining()];
            }
            buffer.get(yuvBytes[i]);
        }
        // The strides are read from this frame and captured by imageConverter, so the conversion
        // uses the layout of the frame it copies.
        final int yRowStride = planes[0].getRowStride();
        final int uvRowStride = planes[1].getRowStride();
        final int uvPixelStride = planes[1].getPixelStride();
        // Conversion is deferred: processImage decides whether and when to run it, and it fills
        // rgbBytes in ARGB order.
        imageConverter = () -> ImageUtils.convertYUV420ToARGB8888(yuvBytes[0], yuvBytes[1], yuvBytes[2],
                previewWidth, previewHeight, yRowStride, uvRowStride, uvPixelStride, rgbBytes);
        // The image stays open until this runs, which lets the subclass finish with the frame,
        // possibly on another thread, before the reader slot is freed.
        postInferenceCallback = () -> {
            image.close();
            isProcessingFrame = false;
        };
        processImage();
    }

    private final class CameraCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            startSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnected camera is closed and forgotten; the next onResume opens it again.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LOGGER.warn("Camera error %d", error);
            camera.close();
            cameraDevice = null;
        }
    }

    private final class SessionCallback extends CameraCaptureSession.StateCallback {
        private final CaptureRequest.Builder request;

        SessionCallback(CaptureRequest.Builder request) {
            this.request = request;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The camera may have been closed (paused, disconnected or in error) while the session
            // was being configured; the session is then not used.
            if (cameraDevice == null) {
                return;
            }
            captureSession = session;
            // Continuous autofocus keeps faces sharp while they move.
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            try {
                // No capture listener is needed; frames are taken from the reader instead.
                session.setRepeatingRequest(request.build(), null, handler);
            } catch (CameraAccessException e) {
                LOGGER.warn("Cannot stream from the camera: %s", e);
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // No stream is started, so no frames arrive until the camera is opened again.
            LOGGER.warn("The camera stream could not be set up");
        }
    }

    /** Once the preview can be shown, a running camera streams into it too. */
    private final class PreviewListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // With no open camera, CameraCallback.onOpened will start the session, and the texture
            // is already available by then.
            if (cameraDevice != null) {
                if (captureSession != null) {
                    captureSession.close();
                    captureSession = null;
                }
                startSession();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // The stream keeps its size; the view scales it.
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the texture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            // Nothing is done per preview frame; frames are processed from the reader.
        }
    }
}
