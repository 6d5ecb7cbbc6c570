/*
 * Tests the face screen in both of the modes the employee list opens it in. In add-face mode it
 * registers one employee's face with the server, the local user store and the recognizer; in
 * attendance mode it recognises a face in camera frames and clocks that employee in or out.
 * FileCamera hands picture files to the activity as frames, and the frame helper waits until the
 * detection handler has finished each one. setUp prepares the preferences, the database tables,
 * the session's selected user and a front camera, and the attendance tests call register first so
 * a known face exists.
 */
package com.welmevan.hrmsattendence.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.activity.PasswordActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.SoundEffectPlayer;
import app.facedetect.RecognitionTask;
import assets.AssetData;
import camera.FileCamera;
import face.DetectedFace;
import listener.FrameResultListener;
import recognition.FaceModel;
import recognition.Recognition;
import session.SessionManager;
import stub.server.HrmsServer;

/** The face screen, fed picture files by the camera stand-in, with Aarav Kumar (A001) as the employee. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectorActivityTest {
    private HrmsServer server;
    /**
     * Used for system services, permission grants and building the screen's intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        TestServer.signIn();
        // The confirm-before-sending setting starts off; only the confirm test turns it on.
        MyApp.editor.putString("ORG_ID", "org-a").putBoolean("isFaceClockInOutConfirm", false).commit();
        // Clears the offline captures so the duplicate test counts from zero.
        MyApp.database.openHelper.getWritableDatabase().execSQL("DELETE FROM image_data");
        // As the employee list leaves it: the downloaded employees, one of them picked for add face.
        UserRow aarav = new Gson().fromJson(server.employee("A001"), UserRow.class);
        MyApp.repository.users.add(aarav);
        // A new session stops a selection from an earlier test from carrying over.
        SessionManager.instance = new SessionManager();
        SessionManager.instance.selectedUser = aarav;
        // The camera permission and a front-facing camera with id "1" and orientation 0 are
        // registered, so the screen can open a camera without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(front);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        ((ShadowCameraManager) Shadow.extract(app.getSystemService(CameraManager.class))).addCamera("1", front);
    }

    /** The face screen as the employee list opens it: add face, or attendance mode. */
    private DetectorActivity open(boolean addFace) {
        // Both attendance extras are the opposite of addFace, so exactly one mode is requested.
        Intent intent = new Intent(app, DetectorActivity.class).putExtra("fromAddFace", addFace)
                .putExtra("forAttendance", !addFace).putExtra("forAttend", !addFace);
        DetectorActivity screen = Robolectric.buildActivity(DetectorActivity.class, intent).setup().get();
        // faceDetector is set after setup completes; frames delivered before that would not be
        // processed.
        TestServer.waitFor(() -> screen.faceDetector != null);
        return screen;
    }

    /** One camera frame, through detection and recognition. */
    private static void frame(DetectorActivity screen, String picture) {
        // timestamp grows with each processed frame, so a value above before proves this frame was
        // taken up.
        long before = screen.timestamp;
        FileCamera.deliver(screen, "stubs/camera/" + picture);
        TestServer.waitFor(() -> {
            // Detection runs on the handler's own looper, which must be idled by hand; idling the
            // main looper afterwards shows any results posted to the UI.
            shadowOf(screen.handler.getLooper()).idle();
            return screen.timestamp > before && !screen.computingDetection;
        });
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Registers face_a for the selected employee through the add-face screen. */
    private DetectorActivity register() {
        // The "Added" toast reports that the local store write finished, which comes after the
        // save click.
        DetectorActivity screen = save();
        TestServer.waitFor(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** Takes face_a on the add-face screen and saves it. */
    private DetectorActivity save() {
        DetectorActivity screen = open(true);
        // The first frame of a face reveals the action layout; after submit, the next frame opens
        // the registration dialog with the selected employee's name and picture.
        frame(screen, "face_a.png");
        assertEquals(View.VISIBLE, screen.actionLayout.getVisibility());
        screen.submitButton.performClick();
        frame(screen, "face_a.png");
        assertEquals("Aarav Kumar", text(screen.registrationDialog, R.id.view_name));
        assertNotNull(((ImageView) screen.registrationDialog.findViewById(R.id.picture_frame)).getDrawable());
        screen.registrationDialog.findViewById(R.id.save_button).performClick();
        return screen;
    }

    /** A face in view: the first frame recognises it, the next is captured; returns the result dialog's status. */
    private static String capture(DetectorActivity screen, String picture) {
        frame(screen, picture);
        frame(screen, picture);
        // Either dialog may carry the result, so the wait accepts both; when both are showing,
        // faceDialog is the one read.
        TestServer.waitFor(() -> screen.faceDialog != null && screen.faceDialog.isShowing()
                || screen.resultDialog != null && screen.resultDialog.isShowing());
        Dialog shown = screen.faceDialog != null && screen.faceDialog.isShowing() ? screen.faceDialog : screen.resultDialog;
        assertEquals("Aarav Kumar", text(shown, R.id.person_name));
        String status = text(shown, R.id.person_status);
        // The dialog closes itself after 2 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shown.isShowing());
        return status;
    }

    @Test
    public void registrationSavesTheFaceOnTheServerInTheStoreAndForRecognition() {
        DetectorActivity screen = register();
        assertTrue(screen.isFinishing());
        // After registration the server marks the employee as having a face, the local row holds
        // the same faceInfo string, and the recognizer knows the face under the employee's name.
        assertTrue(server.employee("A001").get("isFace").getAsBoolean());
        assertEquals(server.employee("A001").get("faceInfo").getAsString(), MyApp.repository.users.get(0).getFaceInfo());
        assertTrue(((AssetData) MyApp.faceService.target).recognizer.registered.containsKey("Aarav Kumar"));
    }

    @Test
    public void aFaceTheStoreCannotKeepIsReportedAsAFailure() {
        // Renaming the table makes the store write fail with SQLite's "no such table" error, which
        // the screen is expected to show as a toast. The finally block renames it back because
        // MyApp's database is shared by later tests.
        MyApp.database.openHelper.getWritableDatabase().execSQL("ALTER TABLE user_row RENAME TO user_row_away");
        try {
            DetectorActivity screen = save();
            TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no such table"));
            assertTrue(screen.isFinishing());
        } finally {
            MyApp.database.openHelper.getWritableDatabase().execSQL("ALTER TABLE user_row_away RENAME TO user_row");
        }
    }

    @Test
    public void attendanceRecognisesTheRegisteredFaceAndClocksInThenOut() {
        register();
        // With a zero duplicate window, an immediate second capture is accepted, and the server
        // answers IN then OUT.
        server.setDuplicateWindowMillis(0);
        DetectorActivity screen = open(false);
        assertEquals("IN", capture(screen, "face_a.png"));
        assertTrue(shadowOf(SoundEffectPlayer.soundPool).wasResourcePlayed(R.raw.success_sound));
        assertEquals("OUT", capture(screen, "face_a.png"));
    }

    @Test
    public void unknownFaceIsNotMatched() {
        register();
        DetectorActivity screen = open(false);
        frame(screen, "face_b.png");
        frame(screen, "face_b.png");
        assertFalse(screen.isFrozen);
        assertNull(screen.faceDialog);
        assertEquals("", screen.tracker.trackedFaces.get(0).title);
    }

    @Test
    public void duplicateCaptureOnlineAndOfflineShowsDuplicateWithTheErrorSound() {
        register();
        DetectorActivity screen = open(false);
        // Under the default window, an immediate second capture comes back as DUPLICATE and plays
        // the error sound.
        assertEquals("IN", capture(screen, "face_a.png"));
        assertEquals("DUPLICATE", capture(screen, "face_a.png"));
        assertTrue(shadowOf(SoundEffectPlayer.soundPool).wasResourcePlayed(R.raw.error_sound));
        // No network: the capture is kept in image_data, and one within a minute of the last kept is DUPLICATE.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, a capture reports "Register" and is stored locally; the duplicate that follows
        // is not stored, leaving one row.
        assertEquals("Register", capture(screen, "face_a.png"));
        assertEquals("DUPLICATE", capture(screen, "face_a.png"));
        assertEquals(1, ((List) MyApp.repository.imageDao.getAll().blockingGet()).size());
    }

    @Test
    public void confirmSettingAsksBeforeTheCaptureIsSent() {
        register();
        MyApp.editor.putBoolean("isFaceClockInOutConfirm", true).commit();
        DetectorActivity screen = open(false);
        frame(screen, "face_a.png");
        frame(screen, "face_a.png");
        // Taps are debounced app-wide; a person's taps come more than half a second apart.
        MyApp.lastClickTime = 0;
        // Cancel unfreezes the screen without sending: no result dialog appears and ready is true,
        // so the next two frames raise a fresh confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertNull(screen.faceDialog);
        assertTrue(screen.ready);
        frame(screen, "face_a.png");
        frame(screen, "face_a.png");
        MyApp.lastClickTime = 0;
        // Confirm sends the capture; it is the first of the day, so the status is IN.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        TestServer.waitFor(() -> screen.faceDialog != null && screen.faceDialog.isShowing());
        assertEquals("IN", text(screen.faceDialog, R.id.person_status));
    }

    @Test
    public void onlyFrontalFacesWithBothEyesOpenAreTaken() {
        DetectorActivity screen = open(true);
        // Neither a picture without a face nor a face with closed eyes is tracked, and the action
        // layout stays hidden.
        frame(screen, "no_face.png");
        frame(screen, "face_a_eyes_closed.png");
        assertTrue(screen.tracker.trackedFaces.isEmpty());
        assertEquals(View.GONE, screen.actionLayout.getVisibility());
        // Eyes open above 0.3; head turned or tilted at most 15 degrees.
        float[][] taken = {{0.31f, 0.31f, 15, -15}, {0.9f, 0.9f, -15, 15}};
        // Each row holds the two eye values, then the two head angles. Taken rows sit exactly at
        // the limits (0.31 and ±15), which shows the eye check is strictly above 0.3 and the angle
        // check includes 15.
        float[][] refused = {{0.3f, 0.9f, 0, 0}, {0.9f, 0.3f, 0, 0}, {0.9f, 0.9f, 0, 16}, {0.9f, 0.9f, -16, 0}, {0.9f, 0.9f, 0, -25}};
        for (float[][] cases : new float[][][] {taken, refused}) {
            for (float[] c : cases) {
                List faces = Arrays.asList(new DetectedFace(new Rect(100, 60, 220, 200), c[0], c[1], c[2], c[3]));
                // The task runs directly on the test thread with a hand-built face, skipping
                // detection. Each run leaves the tracker with just this case's result, so its size
                // is 1 or 0.
                new RecognitionTask(new FrameResultListener(screen, screen.timestamp, 4), 0, faces).run();
                assertEquals(Arrays.toString(c), cases == taken ? 1 : 0, screen.tracker.trackedFaces.size());
            }
        }
    }

    @Test
    public void aFaceMatchesOnlyBelowDistance055() {
        DetectorActivity screen = open(false);
        frame(screen, "face_a.png");
        FaceModel model = ((AssetData) MyApp.faceService.target).recognizer;
        // The live face's signature, taken from the first frame and passed through
        // prepareEmbedding.
        float[] face = FaceModel.prepareEmbedding(model.embeddings[0]);
        for (float distance : new float[] {0.56f, 0.54f}) {
            // A signature at this distance from the face: turned away from it by the matching angle.
            float[] other = new float[face.length];
            // Swapping the first two components and negating one makes a vector whose dot product
            // with face is zero.
            other[0] = face[1];
            other[1] = -face[0];
            other = FaceModel.prepareEmbedding(other);
            // For two unit vectors at angle θ, the distance between them is 2·sin(θ/2), so θ =
            // 2·asin(d/2). For d = 0.54, θ ≈ 0.547 rad, and for d = 0.56, θ ≈ 0.568 rad. Mixing
            // with cos θ and sin θ keeps unit length when face and other are unit length and
            // orthogonal.
            double angle = 2 * Math.asin(distance / 2);
            float[][] known = new float[1][face.length];
            for (int i = 0; i < face.length; i++) {
                known[0][i] = (float) (Math.cos(angle) * face[i] + Math.sin(angle) * other[i]);
            }
            Recognition entry = new Recognition("", -1.0F, null);
            entry.extra = known;
            // This replaces the registered entry under that name, so it is the only signature the
            // frame can match.
            model.registered.put("Aarav Kumar", entry);
            frame(screen, "face_a.png");
            // At 0.54 the face matches and is titled; at 0.56 it stays untitled, which puts the
            // cut-off between the two at 0.55.
            assertEquals(distance < 0.55f ? "Aarav Kumar" : "", screen.tracker.trackedFaces.get(0).title);
            // The overlay draws a matched face's box in green.
            Bitmap drawn = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            screen.trackingOverlay.draw(new Canvas(drawn));
            int[] pixels = new int[640 * 480];
            drawn.getPixels(pixels, 0, 640, 0, 0, 640, 480);
            // Pure green pixels appear only when a matched face's box is drawn.
            assertEquals(distance < 0.55f, IntStream.of(pixels).anyMatch(pixel -> pixel == Color.GREEN));
        }
    }

    @Test
    public void backAsksForThePasswordWhoseOkEndsAttendanceModeAndLockLocksTheScreen() {
        DetectorActivity screen = open(false);
        ((ViewGroup) screen.containerLayout).getChildAt(1).performClick();
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
        // Back does not finish the screen. It starts the password screen for a result: a canceled
        // result keeps attendance mode, and only RESULT_OK finishes the screen.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        Intent password = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        shadowOf(screen).receiveResult(password, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(password, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
