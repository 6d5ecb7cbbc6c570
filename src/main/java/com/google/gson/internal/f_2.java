package com.google.gson.internal;

import android.graphics.Bitmap;

import app.callback.DialogCallback;

import com.welmevan.hrmsattendence.main.DetectorActivity;

import helpers.CommonUtils;

/**
 * Answer to the clock-in confirmation of the face screen (kind 1; owner the DetectorActivity,
 * payload the captured face picture): confirmed, the picture is uploaded as the attendance capture;
 * declined, nothing is sent. Either way recognition resumes.
 */
public final class f_2 implements DialogCallback {
    public final Object a;
    public final int b;
    public final Object c;

    public f_2(Object owner, int kind, Object payload) {
        this.a = owner;
        this.b = kind;
        this.c = payload;
    }

    @Override
    public final void onConfirm() {
        DetectorActivity activity = (DetectorActivity) a;
        activity.viewModel.uploadImage(activity.faceName, CommonUtils.convertBitmap((Bitmap) c), activity.backPressedCallback);
        // As with an upload without confirmation, later frames do not upload again until the
        // result has been shown.
        activity.forAttendance = false;
        activity.isFrozen = false;
        activity.dialogText = activity.faceId;
        activity.ready = true;
    }

    @Override
    public final void onError(Exception exception) {
        DetectorActivity activity = (DetectorActivity) a;
        activity.isFrozen = false;
        activity.ready = true;
    }
}
