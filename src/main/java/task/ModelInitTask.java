package task;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import face.DetectorOptions;

import java.util.ArrayList;

/**
 * Prepares the face screen off the UI thread (kind 25): builds the face detector with the given
 * options and indexes the employees by their lower-case "first last" name, the key recognised
 * faces are registered under.
 */
public final class ModelInitTask implements Runnable {
    public final DetectorActivity activity;
    public final int kind;
    public final DetectorOptions options;

    public ModelInitTask(DetectorActivity activity, int kind, DetectorOptions options) {
        this.activity = activity;
        this.kind = kind;
        this.options = options;
    }

    @Override
    public final void run() {
        // Held for the whole fill, so a reader taking the same lock never sees a half-built index.
        synchronized (activity.registeredFaces) {
            // Iterates a copy, so a change to repository.users during the loop cannot break the
            // iteration.
            for (UserRow row : new ArrayList<UserRow>(MyApp.repository.users)) {
                // "Asha" and "Verma" give "asha verma"; trim drops the space when a last name is
                // empty. Employees with the same name keep only the later row.
                activity.registeredFaces.put((row.getFirstName() + " " + row.getLastName()).trim().toLowerCase(), row);
            }
        }
        activity.faceDetector = new FaceDetectorImpl(options);
    }
}
