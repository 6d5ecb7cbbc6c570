/*
 * Camera screen that runs face detection on preview frames and reacts with an overlay highlight,
 * sounds and dialogs. onCreate reads the launch flags and sets up sounds, the view model and
 * views, then starts model setup on an RxJava IO thread. onPreviewSizeChosen sizes the bitmaps and
 * transforms from the preview size and orientation. processImage copies each frame, crops it and
 * submits it to the detector, with completion delivered on the main executor to a
 * FrameResultListener. processResults feeds recognitions to the tracker, clears computingDetection
 * and, unless forAttend is set, updates the status and may open a registration dialog. The static
 * dialog helpers show results and start a 2000 ms DismissTimer.
 */
package com.welmevan.hrmsattendence.main;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.dispatch.DispatchHandler;

import app.employeelist.UserMenuClickListener;

import com.welmevan.hrmsattendence.utils.TextFormatter;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.welmevan.hrmsattendence.main.customview.OverlayView;
import com.welmevan.hrmsattendence.models.AttendenceModel;
import com.welmevan.hrmsattendence.utils.MyApp;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.font.ResultContract;
import app.font.ResourceAdapter;

import app.data.Repository;
import data.LoadingIndicator;

import assets.AssetData;

import detection.DetectTask;

import errors.DetectionException;

import face.DetectorClient;
import face.DetectorOptions;

import image.InputFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import listener.FrameResultListener;

import recognition.Recognition;

import app.util.ObjectAdapter;

import app.dialog.SoundEffectPlayer;

import task.ModelInitTask;

import tasks.CompletionEntry;
import tasks.MainExecutors;
import tasks.PendingTask;

import tracking.Tracker;

import ui.BackNavigationRunnable;
import ui.DialogDismissListener;
import ui.DismissTimer;
import ui.IndexedClickListener;
import app.facedetect.FaceOverlay;
import session.SessionManager;
import ui.StatusRunnable;
import ui.SubmitClickListener;

import util.ImageUtils;
import util.Logger;

import app.viewmodel.MainViewModel;

public class DetectorActivity extends CameraActivity implements ImageReader.OnImageAvailableListener {
    public static final Logger LOGGER = new Logger();
    public static final Size PREVIEW_SIZE = new Size(640, 480);
    public OverlayView trackingOverlay;
    public SoundEffectPlayer soundManager;
    public MainViewModel viewModel;
    public Dialog faceDialog;
    public Dialog resultDialog;
    public ImageView closeButton;
    public ConstraintLayout containerLayout;
    public Integer sensorOrientation;
    public Matrix frameToCropTransform;
    public Matrix cropToFrameTransform;
    public Tracker tracker;
    public DetectorClient faceDetector;
    public ImageView submitButton;
    public LinearLayout actionLayout;
    public TextView statusView;
    public DevicePolicyManager devicePolicyManager;
    public DismissTimer countDownTimer;
    public FrameLayout containerFrame;
    public LoadingIndicator loadingIndicator;
    public DetectorActivity instance;
    public OvalOverlayView ovalOverlay;
    public Dialog registrationDialog;
    public final String logTag;
    public final SessionManager session;
    public final Repository repository;
    public Bitmap rgbFrameBitmap;
    public Bitmap croppedBitmap;
    /**
     * True from frame submission until processResults or onPause clears it; frames arriving
     * meanwhile skip detection.
     */
    public boolean computingDetection;
    public boolean ready;
    public boolean isUploading;
    /**
     * Frame counter advanced per processed frame; passed to the result listener and logged with
     * the results.
     */
    public long timestamp;
    public Bitmap rotatedBitmap;
    public Bitmap faceBitmap;
    public String dialogText;
    public long lastDetectionTime;
    public String encodedFaceEmbedding;
    public final HashMap registeredFaces;
    public final ArrayList recognitions;
    public boolean fromAddFace;
    public boolean forAttendance;
    public boolean forAttend;
    /**
     * Registered in the constructor, because the Activity Result API requires registration before
     * the activity reaches STARTED.
     */
    public final androidx.activity.result.ActivityResultLauncher passwordLauncher;
    public long lastRequestTime;
    public String recognizedUserId;
    public String recognizedUserName;
    public boolean isFrozen;
    public final DispatchHandler uploadCallback;

    public DetectorActivity() {
        previewWidth = 0;
        previewHeight = 0;
        isProcessingFrame = false;
        yuvBytes = new byte[3][];
        rgbBytes = null;
        handler = null;
        handlerThread = null;
        logTag = "DetectorActivity";
        // One process-wide SessionManager is reused, created on the first construction of this
        // activity.
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        this.session = SessionManager.instance;
        this.repository = MyApp.repository;
        rgbFrameBitmap = null;
        croppedBitmap = null;
        computingDetection = false;
        ready = true;
        isUploading = false;
        timestamp = 0L;
        rotatedBitmap = null;
        faceBitmap = null;
        dialogText = "";
        lastDetectionTime = 0L;
        encodedFaceEmbedding = "";
        registeredFaces = new HashMap<>();
        recognitions = new ArrayList<>();
        fromAddFace = false;
        forAttendance = false;
        forAttend = false;
        ResultContract contract = new ResultContract();
        ObjectAdapter resultCallback = new ObjectAdapter(27, this);
        // Each registration gets a distinct key from the shared counter, for example a counter
        // value of 3 gives "activity_rq#3".
        String requestKey = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        passwordLauncher = activityResultRegistry.register(requestKey, this, contract, resultCallback);
        lastRequestTime = 0L;
        recognizedUserId = "";
        recognizedUserName = "";
        isFrozen = false;
        uploadCallback = new DispatchHandler(28, this);
    }

    /**
     * Builds a new faceDialog on each call. On success, the status chooses the sound, icon and
     * colour: "DUPLICATE" plays the secondary sound, while "OUT" and any other value play the
     * primary sound. On failure, the error icon and message are shown.
     */
    public static void showAttendanceDialog(DetectorActivity activity, boolean isSuccess, AttendenceModel attendanceData) {
        activity.faceDialog = new Dialog(activity, 2131821220);
        activity.faceDialog.setContentView(2131493001);
        // keep the screen on and show over the lock screen
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Lets the device lock while this dialog's window is showing even though the activity
        // keeps the screen on.
        activity.faceDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        TextView statusText = (TextView) activity.faceDialog.findViewById(2131296837);
        ImageView statusImage = (ImageView) activity.faceDialog.findViewById(2131296773);
        TextView personName = (TextView) activity.faceDialog.findViewById(2131296847);
        TextView personStatus = (TextView) activity.faceDialog.findViewById(2131296842);
        if (isSuccess) {
            // getData() is dereferenced without a check, so a success model must carry data.
            personName.setText(TextFormatter.capitalizeWords(attendanceData.getData().getName()));
            personStatus.setText(attendanceData.getData().getStatus());
            // A null status only raises a toast; icon, colour, sound and statusText keep their
            // layout defaults.
            if (attendanceData.getData().getStatus() == null) {
                Toast.makeText(activity, "Missing Data!", Toast.LENGTH_SHORT).show();
            } else {
                // Comparisons are case-sensitive; a value such as "IN" falls to the last branch
                // with the primary sound and the second colour.
                if (attendanceData.getData().getStatus().equals("DUPLICATE")) {
                    activity.soundManager.playSecondarySound();
                    statusImage.setImageResource(2131165324);
                    personStatus.setTextColor(activity.getResources().getColor(2131034724));
                } else {
                    if (attendanceData.getData().getStatus().equals("OUT")) {
                        activity.soundManager.playPrimarySound();
                        personStatus.setTextColor(activity.getResources().getColor(2131034724));
                    } else {
                        activity.soundManager.playPrimarySound();
                        personStatus.setTextColor(activity.getResources().getColor(2131034230));
                    }
                    statusImage.setImageResource(2131165350);
                }
                statusText.setText(activity.dialogText);
            }
        } else {
            statusImage.setImageResource(2131165324);
            // getErr() must be non-null here because isEmpty is called on it; an empty error uses
            // the fixed fallback text.
            String errorMsg = !attendanceData.getErr().isEmpty() ? attendanceData.getErr() : "Something went's wrong!";
            statusText.setText(errorMsg);
        }
        new DismissTimer(activity, 2000L, 2).start();
        activity.faceDialog.setOnDismissListener(new DialogDismissListener(activity, 1));
        // Showing is skipped if the dialog is already visible or the activity is finishing or
        // destroyed, since showing a dialog for a dead activity window fails.
        if (activity.faceDialog != null && !activity.faceDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.faceDialog.show();
        }
        // The oval is highlighted whatever the outcome and whether or not the dialog was shown.
        activity.ovalOverlay.setFaceDetected(true);
    }

    public static void showRegistrationDialog(DetectorActivity activity, String faceName, boolean isNewFace) {
        // While an earlier result dialog is still visible the call does nothing, so repeated
        // results do not stack dialogs.
        if (activity.resultDialog != null && activity.resultDialog.isShowing()) {
            return;
        }

        activity.containerLayout.setVisibility(View.VISIBLE);
        activity.resultDialog = new Dialog(activity, 2131821220);
        activity.resultDialog.setContentView(2131493001);
        activity.resultDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        TextView statusText = (TextView) activity.resultDialog.findViewById(2131296837);
        ImageView statusImage = (ImageView) activity.resultDialog.findViewById(2131296773);
        TextView personName = (TextView) activity.resultDialog.findViewById(2131296847);
        TextView personStatus = (TextView) activity.resultDialog.findViewById(2131296842);

        // A new face plays the primary sound with the "Register" label; otherwise the secondary
        // sound with "DUPLICATE".
        if (isNewFace) {
            activity.soundManager.playPrimarySound();
            statusImage.setImageResource(2131165350);
            personName.setText(TextFormatter.capitalizeWords(faceName));
            personStatus.setText("Register");
            statusText.setText(activity.dialogText);
        } else {
            statusImage.setImageResource(2131165324);
            personName.setText(TextFormatter.capitalizeWords(faceName));
            personStatus.setText("DUPLICATE");
            statusText.setText(activity.dialogText);
            activity.soundManager.playSecondarySound();
        }

        new DismissTimer(activity, 2000L, 0).start();

        // Same show guard as in showAttendanceDialog.
        if (activity.resultDialog != null && !activity.resultDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.resultDialog.show();
        }
    }

    @Override
    public final void onPreviewSizeChosen(final Size size, final int rotation) {
        tracker = new Tracker(this);

        previewWidth = size.getWidth();
        previewHeight = size.getHeight();

        int orientation = 0;
        final int screenOrientation = getWindowManager().getDefaultDisplay().getRotation();
        switch (screenOrientation) {
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            default:
                break;
        }

        // Camera rotation minus screen rotation: rotation 90 with the screen at ROTATION_0 gives
        // 90, and with ROTATION_90 gives 0. The result can be negative, for example 0 minus 270
        // gives -270, which matches neither case below.
        sensorOrientation = rotation - orientation;
        LOGGER.log("Camera orientation relative to screen canvas: %d", sensorOrientation);
        LOGGER.log("Initializing at size %dx%d", previewWidth, previewHeight);
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        final int targetW, targetH;
        // For quarter turns the sides swap, so a 640x480 preview gives a 480x640 target.
        if (sensorOrientation == 90 || sensorOrientation == 270) {
            targetH = previewWidth;
            targetW = previewHeight;
        } else {
            targetW = previewWidth;
            targetH = previewHeight;
        }
        // The crop is half the target in each side with truncation: 480x640 gives 240x320, and an
        // odd 481 gives 240.
        final int cropW = (int) (targetW / 2.0);
        final int cropH = (int) (targetH / 2.0);

        croppedBitmap = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);

        rotatedBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        // Square bitmap at the model input size AssetData.INPUT_SIZE.
        faceBitmap = Bitmap.createBitmap(AssetData.INPUT_SIZE, AssetData.INPUT_SIZE, Bitmap.Config.ARGB_8888);
        frameToCropTransform =
                ImageUtils.getTransformationMatrix(
                        previewWidth, previewHeight,
                        cropW, cropH,
                        sensorOrientation);

        cropToFrameTransform = new Matrix();
        // The inverse maps points from crop coordinates back to full-frame coordinates.
        frameToCropTransform.invert(cropToFrameTransform);

        trackingOverlay = (OverlayView) findViewById(2131296820);
        // The overlay calls FaceOverlay when it redraws, which processImage and processResults
        // trigger through postInvalidate.
        trackingOverlay.callbacks.add(new FaceOverlay(this));

        Tracker tracker = this.tracker;
        // The tracker geometry is set under the same lock that processResults takes around
        // trackResults.
        synchronized (tracker) {
            tracker.frameWidth = previewWidth;
            tracker.frameHeight = previewHeight;
            tracker.sensorOrientation = sensorOrientation;
        }
    }

    @Override
    public final void processImage() {
        // Pre-increment, so the first frame gets timestamp 1.
        final long currTimestamp = ++timestamp;
        trackingOverlay.postInvalidate();

        // A frame that arrives while detection is in flight is dropped, but postInferenceCallback
        // still runs for it.
        if (computingDetection) {
            Runnable callback = postInferenceCallback;
            if (callback != null) {
                callback.run();
            }
            return;
        }
        computingDetection = true;

        // imageConverter runs before rgbBytes is copied into rgbFrameBitmap with a stride of
        // previewWidth, one int per pixel.
        imageConverter.run();
        rgbFrameBitmap.setPixels(rgbBytes, 0, previewWidth, 0, 0, previewWidth, previewHeight);

        // Runs after the pixels are in rgbFrameBitmap, so the cropping below reads only the
        // bitmap.
        Runnable callback = postInferenceCallback;
        if (callback != null) {
            callback.run();
        }

        // Scales and rotates the full frame into the half-size crop through frameToCropTransform.
        new Canvas(croppedBitmap).drawBitmap(rgbFrameBitmap, frameToCropTransform, null);

        Bitmap cropped = croppedBitmap;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        InputFrame image = new InputFrame(cropped);
        InputFrame.logInput(-1, 1, cropped.getHeight(), cropped.getWidth(), cropped.getAllocationByteCount(), 0, elapsedRealtime);
        FaceDetectorImpl detector = (FaceDetectorImpl) faceDetector;
        PendingTask detectionTask;
        // Under the detector lock, a closed detector fails the task with code 14 and an image
        // under 32 pixels on either side fails it with code 3. Otherwise DetectTask runs on the
        // detector's executor with its cancellation token; a 240x320 crop passes.
        synchronized (detector) {
            DetectionException error;
            if (detector.closed.get()) {
                error = new DetectionException("This detector is already closed!", 14);
                detectionTask = new PendingTask();
                detectionTask.fail(error);
            } else if (image.width >= 32 && image.height >= 32) {
                detectionTask = detector.runner.call(detector.executor, new DetectTask(detector, image), detector.cancellationSource.token);
            } else {
                error = new DetectionException("InputImage width and height should be at least 32!", 3);
                detectionTask = new PendingTask();
                detectionTask.fail(error);
            }
        }
        // The listener carries this frame's timestamp and runs on MainExecutors.main.
        // notifyListeners is called after the entry is added, for tasks already failed above as
        // well as pending ones.
        FrameResultListener resultListener = new FrameResultListener(this, currTimestamp, 4);
        CompletionEntry entry = new CompletionEntry(MainExecutors.main, resultListener);
        detectionTask.listeners.add(entry);
        detectionTask.notifyListeners();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // All three flags default to false when the intent omits them. forAttend suppresses result
        // handling in processResults, and forAttendance changes back navigation.
        fromAddFace = getIntent().getBooleanExtra("fromAddFace", false);
        forAttendance = getIntent().getBooleanExtra("forAttendance", false);
        forAttend = getIntent().getBooleanExtra("forAttend", false);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        containerFrame = (FrameLayout) findViewById(2131296422);
        loadingIndicator = new LoadingIndicator(this);
        SoundEffectPlayer player = new SoundEffectPlayer();
        player.volume = 0.99F;
        try {
            // Sound setup failures are only logged, and soundManager is still assigned afterwards.
            // The pool of an earlier screen is released before this one's replaces it.
            if (SoundEffectPlayer.soundPool != null) SoundEffectPlayer.soundPool.release();
            // The pool plays up to 10 streams on STREAM_MUSIC. The loaded sound ids live in static
            // fields shared by every SoundEffectPlayer.
            SoundEffectPlayer.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            // The application context is stored in the static field rather than this activity, so
            // the static reference does not keep the activity alive.
            Context context = SoundEffectPlayer.context = getApplicationContext();
            SoundEffectPlayer.soundIdPrimary = SoundEffectPlayer.soundPool.load(context, 2131689473, 1);
            SoundEffectPlayer.soundIdSecondary = SoundEffectPlayer.soundPool.load(SoundEffectPlayer.context, 2131689472, 1);
            SoundEffectPlayer.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        soundManager = player;
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.uacResult.observe(this, new ResourceAdapter(28, this));
        ovalOverlay = (OvalOverlayView) findViewById(2131296756);
        actionLayout = (LinearLayout) findViewById(2131296499);
        statusView = (TextView) findViewById(2131296830);
        submitButton = (ImageView) findViewById(2131296500);
        closeButton = (ImageView) findViewById(2131296365);
        containerLayout = (ConstraintLayout) findViewById(2131296551);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        closeButton.setOnClickListener(new IndexedClickListener(this, 1));
        DetectorOptions options = new DetectorOptions(2, 1, 2, 2);
        // Model setup runs on RxJava's IO scheduler, off the main thread.
        Schedulers.io().scheduleDirect(new ModelInitTask(this, 25, options));
    }

    public final void processResults(long currTimestamp, LinkedList mappedRecognitions) {
        mappedRecognitions.size();
        Tracker tracker = this.tracker;
        // trackResults runs under the tracker lock, the same one onPreviewSizeChosen uses when
        // setting the frame geometry.
        synchronized (tracker) {
            tracker.logger.log("Processing %d results from %d", mappedRecognitions.size(), currTimestamp);
            tracker.trackResults(mappedRecognitions);
        }
        trackingOverlay.postInvalidate();

        // Clearing the flag lets the next processImage call submit a frame.
        computingDetection = false;
        // With forAttend set, results are only tracked and drawn: no status change and no dialog.
        if (!forAttend) {
            if (!mappedRecognitions.isEmpty()) {
                LOGGER.log("Adding results" + mappedRecognitions);
                // Only the first recognition in the list is used.
                final Recognition result = (Recognition) mappedRecognitions.get(0);
                // The status runnable is posted only when statusView is not already INVISIBLE, so
                // consecutive detections do not re-post it; the no-face branch below mirrors this
                // with VISIBLE.
                if (statusView.getVisibility() != View.INVISIBLE) {
                    runOnUiThread(new StatusRunnable(this, 0));
                    ovalOverlay.setFaceDetected(true);
                }
                // A recognition carrying extra data opens a registration dialog. Any visible
                // earlier one is dismissed first, so only one exists. The name field is prefilled
                // from session.selectedUser, which must be non-null here.
                if (result.extra != null) {
                    loadingIndicator.reset();
                    if (registrationDialog != null && registrationDialog.isShowing()
                            && !isFinishing() && !isDestroyed()) {
                        registrationDialog.dismiss();
                    }
                    registrationDialog = new Dialog(this, 2131821220);
                    registrationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    registrationDialog.setContentView(2131492923);
                    ImageView pictureFrame = (ImageView) registrationDialog.findViewById(2131296462);
                    ImageView dialogCloseButton = (ImageView) registrationDialog.findViewById(2131296365);
                    EditText nameInput = (EditText) registrationDialog.findViewById(2131296463);
                    pictureFrame.setImageBitmap(result.crop);
                    nameInput.setText(session.selectedUser.getFirstName() + " " + session.selectedUser.getLastName());
                    dialogCloseButton.setOnClickListener(new IndexedClickListener(this, 0));
                    registrationDialog.findViewById(2131296382).setOnClickListener(new IndexedClickListener(this, 0));
                    registrationDialog.findViewById(2131296377).setOnClickListener(new UserMenuClickListener(this, 2, result));
                    registrationDialog.setOnDismissListener(new DialogDismissListener(this, 0));
                    if (registrationDialog != null && !registrationDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                        // Submit stays disabled while the registration dialog is showing.
                        submitButton.setEnabled(false);
                        registrationDialog.show();
                    }
                }
            } else {
                if (statusView.getVisibility() != View.VISIBLE) {
                    runOnUiThread(new StatusRunnable(this, 1));
                    ovalOverlay.setFaceDetected(false);
                }
            }
        }
    }

    public void lockPhone(View view) {
        // lockNow locks the device at once and requires the app to be an active device
        // administrator, otherwise a SecurityException is thrown.
        devicePolicyManager.lockNow();
    }

    @Override
    public final void onBackPressed() {
        // In attendance mode back is routed through BackNavigationRunnable posted to the decor
        // view instead of the default behaviour.
        if (forAttendance) {
            getWindow().getDecorView().post(new BackNavigationRunnable(this, 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final synchronized void onPause() {
        // Clearing the flag on pause means a detection that never completes cannot keep blocking
        // frames after resume.
        computingDetection = false;
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The stored timer is cancelled and cleared so it cannot fire after the activity stops.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
