package app.facedetect;

import android.graphics.Bitmap;

import app.callback.DialogCallback;

import com.welmevan.hrmsattendence.main.DetectorActivity;

import helpers.CommonUtils;

/**
 * Answer to the clock-in confirmation of the face screen (kind 1; owner the DetectorActivity,
 * payload the captured face picture): confirmed, the picture is uploaded as the attendance capture;
 * declined, nothing is sent. Either way recognition resumes.
 */
public final class AttendanceConfirmCallback implements DialogCallback {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public AttendanceConfirmCallback(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onConfirm() {
        DetectorActivity activity = (DetectorActivity) owner;
        // The upload uses recognizedUserId as it is at confirm time and the captured picture. Its
        // result goes to uploadCallback.
        activity.viewModel.uploadImage(activity.recognizedUserId, CommonUtils.convertBitmap((Bitmap) payload), activity.uploadCallback);
        // As with an upload without confirmation, later frames do not upload again until the
        // result has been shown.
        activity.forAttendance = false;
        // Unfreezing and setting ready let recognition resume, as the class comment states.
        activity.isFrozen = false;
        activity.dialogText = activity.recognizedUserName;
        activity.ready = true;
    }

    @Override
    public final void onError(Exception exception) {
        // A decline sends nothing and only resumes recognition, so forAttendance and dialogText
        // keep their values.
        DetectorActivity activity = (DetectorActivity) owner;
        activity.isFrozen = false;
        activity.ready = true;
    }
}
