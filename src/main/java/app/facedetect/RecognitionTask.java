/*
 * Runs one queued job, chosen by kind. Kind 0 handles the faces found in one frame. It rotates the
 * RGB frame into rotatedBitmap, keeps only frontal faces with both eyes open, and scales each kept
 * face into faceBitmap. It then runs the TensorFlow Lite model on it and matches the embedding
 * against registered ones by Euclidean distance. In attendance mode a match leads to a confirm
 * dialog, a direct upload or, offline, a local database lookup. Kind 0 then hands the results to
 * the activity, refreshes the overlay and schedules a follow-up task one second later. The other
 * handled kinds deliver a Retrofit outcome to its Callback.
 */
package app.facedetect;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import java.util.Objects;

import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import database.ImageDataDao;
import database.ImageDataQuery;

import app.dialog.DialogCancelableClickListener;

import assets.AssetData;

import face.DetectedFace;

import listener.FrameResultListener;

import helpers.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.io.IOException;
import java.nio.Buffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Single;

import recognition.FaceModel;
import recognition.Recognition;

import io.reactivex.rxjava3.core.Scheduler;

import androidx.room.RoomSQLiteQuery;

import io.reactivex.rxjava3.schedulers.Schedulers;

import util.Logger;

/**
 * What `owner` and `payload` hold depends on `kind`. Kind 0 runs face recognition on one frame.
 * Kind 2 delivers an HTTP response, or a "Canceled" IOException if the call was canceled. Any
 * other kind except 1 passes the payload to onFailure; for these, owner pairs the Call with its
 * Callback.
 */
public final class RecognitionTask implements Runnable {
    /**
     * Selects the branch taken in run. Its value also fixes how owner and payload are cast.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public RecognitionTask(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FrameResultListener listener = (FrameResultListener) this.owner;
                DetectorActivity detectorActivity = listener.activity;
                long timestamp = listener.timestamp;
                List detectedFaces = (List) this.payload;
                // Read once before the loop, so the isFrozen reset done by the upload path does
                // not change how later faces in the same batch are treated.
                boolean frozen = detectorActivity.isFrozen;
                // Every arriving batch cancels any pending countdown, so the timer only runs out
                // when no batches arrive.
                if (detectorActivity.countDownTimer != null) {
                    detectorActivity.countDownTimer.cancel();
                    detectorActivity.countDownTimer = null;
                }
                Bitmap.createBitmap(detectorActivity.croppedBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                // Holds one Recognition per accepted face. Rejected faces add nothing, so this can
                // stay empty.
                LinkedList results = new LinkedList();
                int width = detectorActivity.rgbFrameBitmap.getWidth();
                int height = detectorActivity.rgbFrameBitmap.getHeight();
                int rotatedWidth = detectorActivity.rotatedBitmap.getWidth();
                int rotatedHeight = detectorActivity.rotatedBitmap.getHeight();
                int rotation = detectorActivity.sensorOrientation.intValue();
                // The matrix moves the frame's centre to the origin, rotates it, then moves it to
                // the centre of rotatedBitmap. For a 640x480 frame at 90 degrees with a 480x640
                // target, that is translate(-320, -240), rotate 90, translate(240, 320). At
                // rotation 0 it stays the identity.
                Matrix frameToRotated = new Matrix();
                Logger logger = DetectorActivity.LOGGER;
                if (rotation != 0) {
                    // An angle that is not a multiple of 90 is only logged; the rotation is still
                    // applied.
                    if (rotation % 90 != 0) {
                        logger.warn("Rotation of %d % 90 != 0", detectorActivity.sensorOrientation);
                    }
                    frameToRotated.postTranslate(-width / 2.0f, -height / 2.0f);
                    frameToRotated.postRotate((float) rotation);
                }
                if (rotation != 0) {
                    frameToRotated.postTranslate(rotatedWidth / 2.0f, rotatedHeight / 2.0f);
                }
                // Redrawn on every run, so the crops below always come from the current frame.
                new Canvas(detectorActivity.rotatedBitmap).drawBitmap(detectorActivity.rgbFrameBitmap, frameToRotated, null);
                // One canvas over the shared faceBitmap. Each accepted face overwrites the
                // previous face's pixels before the model reads them.
                Canvas canvas = new Canvas(detectorActivity.faceBitmap);
                for (DetectedFace face : (List<DetectedFace>) detectedFaces) {
                    // While ready is false, every face in the batch is skipped, though results are
                    // still delivered (empty).
                    if (detectorActivity.ready) {
                        logger.info("FACE" + face.toString());
                        logger.info("Running detection on face " + timestamp);
                        // a probability outside [0, 1] counts as open (1.0)
                        boolean rightInRange = !(face.rightEyeOpenProbability < 0.0f) && !(face.rightEyeOpenProbability > 1.0f);
                        Float rightEyeValue = rightInRange ? Float.valueOf(face.rightEyeOpenProbability) : null;
                        float rightEyeOpen = rightEyeValue != null ? face.rightEyeOpenProbability : 1.0f;
                        boolean leftInRange = !(face.leftEyeOpenProbability < 0.0f) && !(face.leftEyeOpenProbability > 1.0f);
                        Float leftEyeValue = leftInRange ? Float.valueOf(face.leftEyeOpenProbability) : null;
                        float leftEyeOpen = leftEyeValue != null ? face.leftEyeOpenProbability : 1.0f;
                        // A probability of 0.3 or less counts as closed. A left eye at 0.2
                        // therefore rejects the face, while an out-of-range value was replaced by
                        // 1.0 and counts as open.
                        int leftEyeClosed = (leftEyeOpen >= 0.0f && leftEyeOpen <= 0.3f) ? 1 : 0;
                        int rightEyeClosed = (rightEyeOpen >= 0.0f && rightEyeOpen <= 0.3f) ? 1 : 0;
                        int eyesUnknown = (leftEyeOpen == -1.0f || rightEyeOpen == -1.0f) ? 1 : 0;
                        float eulerY = face.headEulerY;
                        float eulerX = face.headEulerX;
                        // This 15-degree limit is stricter than the 20-degree direction
                        // thresholds. A yaw of 18 gives FORWARD but still sets headTurned and
                        // rejects the face.
                        int headTurned = (eulerY > 15.0f || eulerY < -15.0f || eulerX > 15.0f || eulerX < -15.0f) ? 1 : 0;
                        String direction;
                        // Yaw is tested before pitch, so Y = 25 with X = 30 gives LEFT.
                        if (eulerY > 20.0f) {
                            direction = "LEFT";
                        } else if (eulerY < -20.0f) {
                            direction = "RIGHT";
                        } else if (eulerX > 20.0f) {
                            direction = "UP";
                        } else if (eulerX < -20.0f) {
                            direction = "DOWN";
                        } else {
                            direction = "FORWARD";
                        }
                        // frameBox stays in frame coordinates for the overlay result; rotatedBox is
                        // further mapped into rotatedBitmap coordinates for cropping.
                        RectF frameBox = new RectF(face.boundingBox);
                        // Maps the box from the detector's cropped input into full-frame
                        // coordinates.
                        detectorActivity.cropToFrameTransform.mapRect(frameBox);
                        RectF rotatedBox = new RectF(frameBox);
                        frameToRotated.mapRect(rotatedBox);
                        rotatedBox.width();
                        rotatedBox.height();
                        // Only faces passing every check go on to recognition. Any other face
                        // produces no Recognition at all.
                        if (direction.equals("FORWARD") && leftEyeClosed == 0 && rightEyeClosed == 0 && eyesUnknown == 0 && headTurned == 0) {
                            if (detectorActivity.fromAddFace && detectorActivity.actionLayout.getVisibility() == View.GONE) {
                                detectorActivity.runOnUiThread(new DetectorUiTask(detectorActivity, 2));
                            }
                            // Scales the box to an INPUT_SIZE square. A box 2×INPUT_SIZE wide gets
                            // scaleX 0.5, and width and height are scaled separately, so aspect
                            // ratio is not kept.
                            float scaleX = AssetData.INPUT_SIZE / rotatedBox.width();
                            float scaleY = AssetData.INPUT_SIZE / rotatedBox.height();
                            Matrix rotatedToFace = new Matrix();
                            // Translating first puts the box's top-left at faceBitmap's origin.
                            // Scaling then makes the box fill the square; pixels outside
                            // faceBitmap are clipped.
                            rotatedToFace.postTranslate(-rotatedBox.left, -rotatedBox.top);
                            rotatedToFace.postScale(scaleX, scaleY);
                            canvas.drawBitmap(detectorActivity.rotatedBitmap, rotatedToFace, null);
                            Bitmap faceCrop;
                            // A full-resolution crop is made only when frozen. createBitmap throws
                            // if the box runs past rotatedBitmap's edges; the crop is then null,
                            // which later skips the attendance actions.
                            if (frozen) {
                                try {
                                    faceCrop = Bitmap.createBitmap(detectorActivity.rotatedBitmap, (int) rotatedBox.left, (int) rotatedBox.top, (int) rotatedBox.width(), (int) rotatedBox.height());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    faceCrop = null;
                                }
                            } else {
                                faceCrop = null;
                            }
                            SystemClock.uptimeMillis();
                            Bitmap faceBitmap = detectorActivity.faceBitmap;
                            // The model comes from the app-wide face service, so its buffers and
                            // registered map are shared by every run.
                            FaceModel model = (FaceModel) ((AssetData) MyApp.faceService.target).classifier;
                            model.getClass();
                            Trace.beginSection("recognizeImage");
                            Trace.beginSection("preprocessBitmap");
                            // Copies faceBitmap into model.pixels as row-major packed ARGB ints.
                            faceBitmap.getPixels(model.pixels, 0, faceBitmap.getWidth(), 0, 0, faceBitmap.getWidth(), faceBitmap.getHeight());
                            ((Buffer) model.imageData).rewind();
                            for (int row = 0; row < model.inputSize; row++) {
                                for (int col = 0; col < model.inputSize; col++) {
                                    int pixel = model.pixels[model.inputSize * row + col];
                                    // Quantized models take raw 0–255 RGB bytes. Float models take
                                    // each channel as (v − 128) / 128, so 255 becomes 0.9921875
                                    // and 0 becomes −1.
                                    if (model.quantized) {
                                        model.imageData.put((byte) (pixel >> 16 & 0xff));
                                        model.imageData.put((byte) (pixel >> 8 & 0xff));
                                        model.imageData.put((byte) (pixel & 0xff));
                                    } else {
                                        model.imageData.putFloat(((pixel >> 16 & 0xff) - 128.0f) / 128.0f);
                                        model.imageData.putFloat(((pixel >> 8 & 0xff) - 128.0f) / 128.0f);
                                        model.imageData.putFloat(((pixel & 0xff) - 128.0f) / 128.0f);
                                    }
                                }
                            }
                            Trace.endSection();
                            Trace.beginSection("feed");
                            Object[] inputs = {model.imageData};
                            Trace.endSection();
                            HashMap outputs = new HashMap<>();
                            // A fresh array each run means a Recognition that keeps
                            // model.embeddings as its extra is not overwritten by later frames.
                            model.embeddings = new float[1][FaceModel.EMBEDDING_SIZE];
                            outputs.put(0, model.embeddings);
                            Trace.beginSection("run");
                            org.tensorflow.lite.NativeInterpreterWrapper runner = model.interpreter.wrapper;
                            // Without a native wrapper the model is not run and the embedding
                            // stays all zeros.
                            if (runner != null) {
                                runner.run(inputs, outputs);
                            }
                            Trace.endSection();
                            HashMap registered = model.registered;
                            String nearestTitle;
                            float nearestDistance;
                            if (registered.size() > 0) {
                                FaceModel.LOGGER.info("dataset SIZE: " + registered.size());
                                // Both sides go through prepareEmbedding before being compared.
                                float[] embedding = FaceModel.prepareEmbedding(model.embeddings[0]);
                                Pair nearest = null;
                                for (Map.Entry entry : (Set<Map.Entry>) registered.entrySet()) {
                                    String key = (String) entry.getKey();
                                    // Registered entries without a stored embedding are skipped.
                                    if (((Recognition) entry.getValue()).extra != null) {
                                        float[] known = FaceModel.prepareEmbedding(((float[][]) ((Recognition) entry.getValue()).extra)[0]);
                                        float sum = 0.0f;
                                        // Euclidean distance over the live embedding's length. The
                                        // stored vector must be at least as long.
                                        for (int k = 0; k < embedding.length; k++) {
                                            float diff = embedding[k] - known[k];
                                            sum += diff * diff;
                                        }
                                        float distance = (float) Math.sqrt(sum);
                                        // Only distances under 0.55 qualify, and the smallest
                                        // wins, with ties keeping the earlier entry. Candidates at
                                        // 0.40 and 0.30 give 0.30; one at 0.60 never matches.
                                        if (distance < 0.55f && (nearest == null || distance < (Float) nearest.second)) {
                                            nearest = new Pair<>(key, distance);
                                        }
                                    }
                                }
                                if (nearest != null) {
                                    nearestTitle = (String) nearest.first;
                                    nearestDistance = (Float) nearest.second;
                                    FaceModel.LOGGER.info("nearest: " + nearestTitle + " - distance: " + nearestDistance);
                                } else {
                                    // No qualifying entry gives title "?" and distance
                                    // Float.MAX_VALUE. That fails the 0.55 check below.
                                    nearestDistance = Float.MAX_VALUE;
                                    nearestTitle = "?";
                                }
                            } else {
                                nearestDistance = Float.MAX_VALUE;
                                nearestTitle = "?";
                            }
                            ArrayList recognitions = new ArrayList(1);
                            Recognition recognized = new Recognition(nearestTitle, nearestDistance, new RectF());
                            recognitions.add(recognized);
                            // The embedding travels with the result only for frozen frames.
                            if (frozen) {
                                recognized.extra = model.embeddings;
                            }
                            Trace.endSection();
                            SystemClock.uptimeMillis();
                            String title = "";
                            float resultDistance;
                            int color;
                            Object extra;
                            if (!recognitions.isEmpty()) {
                                Recognition best = (Recognition) recognitions.get(0);
                                extra = best.extra;
                                // resultDistance is assigned inside the condition. If
                                // forAttendance is false the test short-circuits and the else
                                // branch sets it to −1.
                                if (detectorActivity.forAttendance && (resultDistance = best.distance) < 0.55f) {
                                    best.toString();
                                    // On a live (not frozen) frame a match only posts a UI task;
                                    // the attendance steps below also need a crop, which exists
                                    // only for frozen frames.
                                    if (!frozen) {
                                        detectorActivity.runOnUiThread(new RecognizedUiTask(detectorActivity, 0));
                                    }
                                    title = best.title;
                                    // Attendance needs a full-resolution crop and no upload in
                                    // progress.
                                    if (faceCrop != null && !detectorActivity.isUploading) {
                                        if (detectorActivity.countDownTimer != null) {
                                            detectorActivity.countDownTimer.cancel();
                                            detectorActivity.countDownTimer = null;
                                        }
                                        // Names are looked up trimmed and lower-cased. With no
                                        // matching row, recognizedUserId and recognizedUserName keep their earlier
                                        // values.
                                        UserRow userRow = (UserRow) detectorActivity.registeredFaces.get(title.trim().toLowerCase());
                                        if (userRow != null) {
                                            detectorActivity.recognizedUserId = userRow.getId();
                                            detectorActivity.recognizedUserName = userRow.getFirstName() + " " + userRow.getLastName();
                                        }
                                        // With a network the attendance is sent or confirmed now;
                                        // without one the user's latest stored image is checked
                                        // first.
                                        if (NetworkUtils.isNetworkAvailable(detectorActivity.instance)) {
                                            // The confirm step is off unless the
                                            // isFaceClockInOutConfirm preference is true.
                                            if (MyApp.prefs.getBoolean("isFaceClockInOutConfirm", false)) {
                                                // Clearing ready makes later batches skip every face
                                                // until something sets it back to true.
                                                detectorActivity.ready = false;
                                                AttendanceConfirmCallback confirmAction = new AttendanceConfirmCallback(detectorActivity, 1, faceCrop);
                                                Dialog dialog = new Dialog(detectorActivity, R.style.AppTheme_Dialog_Transparent);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.btn_face_dialog_confirmation);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                                // Both buttons share confirmAction and differ only
                                                // in kind: 1 for confirm, 0 for cancel.
                                                dialog.findViewById(R.id.btnConfirm).setOnClickListener(new DialogCancelableClickListener(dialog, confirmAction, 1));
                                                dialog.findViewById(R.id.btnCancel).setOnClickListener(new DialogCancelableClickListener(dialog, confirmAction, 0));
                                                // The dialog is not shown once the activity is
                                                // finishing or destroyed.
                                                if (!detectorActivity.isFinishing() && !detectorActivity.isDestroyed()) {
                                                    dialog.show();
                                                }
                                            } else {
                                                // Uploads the compressed crop for the recognised
                                                // user. Clearing forAttendance and isFrozen stops
                                                // later frames from triggering another attendance.
                                                detectorActivity.viewModel.uploadImage(detectorActivity.recognizedUserId, CommonUtils.convertBitmap(faceCrop), detectorActivity.uploadCallback);
                                                detectorActivity.forAttendance = false;
                                                detectorActivity.isFrozen = false;
                                                detectorActivity.dialogText = detectorActivity.recognizedUserName;
                                            }
                                        } else {
                                            // Offline, the dialog text is set now, and the
                                            // decision is left to LastImageObserver, which gets
                                            // the formatter, both calendars, the user id and the
                                            // crop.
                                            detectorActivity.dialogText = detectorActivity.recognizedUserName;
                                            String userId = detectorActivity.recognizedUserId;
                                            Calendar now = Calendar.getInstance();
                                            now.setTimeZone(TimeZone.getDefault());
                                            Calendar last = Calendar.getInstance();
                                            now.setTimeZone(TimeZone.getDefault());
                                            // Formats UTC times with a literal 'Z' suffix.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            ImageDataDao dao = detectorActivity.repository.imageDao;
                                            dao.getClass();
                                            // Selects this user's newest row. A null recognizedUserId
                                            // binds SQL NULL, and "userID = NULL" matches no row.
                                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM image_data where userID = ? ORDER BY time DESC LIMIT 1", 1);
                                            if (userId == null) {
                                                query.bindNull(1);
                                            } else {
                                                query.bindString(1, userId);
                                            }
                                            ImageDataQuery imageDataQuery = new ImageDataQuery(dao, query, 1);
                                            Single source = Single.fromCallable(imageDataQuery);
                                            Scheduler background = Schedulers.io();
                                            Objects.requireNonNull(background, "scheduler is null");
                                            // The query runs on the IO scheduler, and its result
                                            // is observed on the Android main thread.
                                            Single queryOnBackground = source.subscribeOn(background);
                                            Scheduler mainThread = AndroidSchedulers.mainThread();
                                            LastImageObserver observer = new LastImageObserver(detectorActivity, simpleDateFormat, now, last, userId, faceCrop);
                                            // A NullPointerException from subscribe is rethrown as
                                            // is. Any other throwable is first passed to
                                            // handleThrowable, then rethrown wrapped as the cause
                                            // of a new NullPointerException.
                                            try {
                                                queryOnBackground.observeOn(mainThread).subscribe(observer);
                                            } catch (NullPointerException e) {
                                                throw e;
                                            } catch (Throwable e) {
                                                CommonUtils.handleThrowable(e);
                                                NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                                                nullPointerException.initCause(e);
                                                throw nullPointerException;
                                            }
                                        }
                                    }
                                    // Green marks an attendance match. The 0 used otherwise is a
                                    // fully transparent ARGB colour.
                                    color = Color.GREEN;
                                } else {
                                    color = 0;
                                    resultDistance = -1.0f;
                                }
                            } else {
                                color = 0;
                                extra = null;
                                resultDistance = -1.0f;
                            }
                            // Front-camera previews are mirrored, so the box is flipped about the
                            // preview centre. At 90 or 270 degrees the flip is vertical in frame
                            // coordinates, otherwise horizontal. With previewWidth 640, a box
                            // spanning 100–200 becomes 440–540.
                            if (detectorActivity.cameraFacing.intValue() == CameraCharacteristics.LENS_FACING_FRONT) {
                                Matrix mirror = new Matrix();
                                if (detectorActivity.sensorOrientation.intValue() == 90 || detectorActivity.sensorOrientation.intValue() == 270) {
                                    mirror.postScale(1.0f, -1.0f, detectorActivity.previewWidth / 2.0f, detectorActivity.previewHeight / 2.0f);
                                } else {
                                    mirror.postScale(-1.0f, 1.0f, detectorActivity.previewWidth / 2.0f, detectorActivity.previewHeight / 2.0f);
                                }
                                mirror.mapRect(frameBox);
                            }
                            // Title and distance stay "" and −1 unless this was an attendance
                            // match.
                            Recognition result = new Recognition(title, resultDistance, frameBox);
                            result.color = color;
                            result.location = frameBox;
                            result.extra = extra;
                            result.crop = faceCrop;
                            results.add(result);
                        }
                    }
                }
                // Called even when no face passed, so the activity receives an empty list.
                detectorActivity.processResults(timestamp, results);
                detectorActivity.trackingOverlay.refresh();
                // Posts a MainThreadTask of kind 18, wrapping this task, to the main looper after
                // 1000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new app.ui.MainThreadTask(18, this), 1000L);
                return;
            case 1:
                this.payload.getClass();
                this.owner.getClass();
                throw null;
            case 2:
                // owner pairs the Call with its Callback. Cancellation is checked at delivery
                // time, so a call canceled after its response arrived still reports onFailure.
                Pair forwarder = (Pair) this.owner;
                if (((Call) forwarder.first).isCanceled()) {
                    ((Callback) forwarder.second).onFailure((Call) forwarder.first, new IOException("Canceled"));
                } else {
                    ((Callback) forwarder.second).onResponse((Call) forwarder.first, (Response) this.payload);
                }
                return;
            // Every kind not matched above reports payload as the failure Throwable.
            default:
                ((Callback) ((Pair) this.owner).second).onFailure((Call) ((Pair) this.owner).first, (Throwable) this.payload);
                return;
        }
    }
}
