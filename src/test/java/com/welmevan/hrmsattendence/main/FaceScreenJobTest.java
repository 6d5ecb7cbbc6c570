package com.welmevan.hrmsattendence.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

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

import camera.FileCamera;
import session.SessionManager;
import stub.server.HrmsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScreenJobTest {
    private HrmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        TestServer.signIn();
        MyApp.editor.putString("ORG_ID", "org-a").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        ((ShadowCameraManager) Shadow.extract(cameras)).addCamera("1", front);
    }

    private UserRow employee(String key) {
        UserRow row = new Gson().fromJson(server.employee(key), UserRow.class);
        MyApp.repository.users.add(row);
        return row;
    }

    private DetectorActivity open(boolean addFace) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectorActivity.class)
                .putExtra("fromAddFace", addFace).putExtra("forAttendance", !addFace).putExtra("forAttend", !addFace);
        DetectorActivity screen = Robolectric.buildActivity(DetectorActivity.class, intent).setup().get();
        TestServer.waitFor(() -> screen.faceDetector != null);
        return screen;
    }

    private void frame(DetectorActivity screen, String picture) {
        long before = screen.timestamp;
        FileCamera.deliver(screen, "stubs/camera/" + picture);
        TestServer.waitFor(() -> {
            shadowOf(screen.handler.getLooper()).idle();
            return screen.timestamp > before && !screen.computingDetection;
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registration() {
        SessionManager.instance.selectedUser = employee("A001");
        DetectorActivity screen = open(true);
        frame(screen, "face_a.png");
        System.out.println("actionLayout " + screen.actionLayout.getVisibility());
        screen.submitButton.performClick();
        frame(screen, "face_a.png");
        System.out.println("dialog " + screen.registrationDialog);
        TextView name = screen.registrationDialog.findViewById(R.id.view_name);
        System.out.println("name " + name.getText());
        screen.registrationDialog.findViewById(R.id.save_button).performClick();
        TestServer.waitFor(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("server " + server.employee("A001"));
        assertTrue(screen.isFinishing());
    }
}
