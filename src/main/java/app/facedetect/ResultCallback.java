/*
 * Serves several roles in one class, and target is cast to a different type in each. responseType
 * reads it as a Type. The TaskListener methods read it as a ResourceAdapter wrapping the
 * DetectorActivity. The Retrofit Callback methods read it as a MainViewModel, and toString for
 * kind 3 as a String. A method used with a target of the wrong type throws ClassCastException.
 */
package app.facedetect;

import app.font.ResourceAdapter;

import android.graphics.RectF;
import android.widget.Toast;

import app.data.Repository;

import assets.AssetData;

import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.http.PendingCall;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.Objects;

import listeners.TaskListener;

import recognition.Recognition;

import app.viewmodel.MainViewModel;

public final class ResultCallback implements TaskListener, Callback, CallAdapter {
    public static ResultCallback instance;
    public final int kind;
    public Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Type responseType() {
        return (Type) this.target;
    }

    /**
     * Leaves target null; adapt and toString do not read target, but the other methods dereference
     * or cast it.
     */
    public ResultCallback() {
        this.kind = 1;
    }

    @Override
    public final Object adapt(Call call) {
        // The PendingCall is both the enqueued callback and the returned value, so the caller gets
        // it before the call completes.
        PendingCall future = new PendingCall(call, 0);
        call.enqueue(future);
        return future;
    }

    @Override
    public final void onFailure(Exception exc) {
        exc.getLocalizedMessage();
        // Shows the failure message, then closes the activity.
        Toast.makeText(((DetectorActivity) ((ResourceAdapter) this.target).target).instance, exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        ((DetectorActivity) ((ResourceAdapter) this.target).target).finish();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Objects.toString(response.body());
        ((MainViewModel) this.target).uacResult.postValue((com.google.gson.JsonObject) response.body());
    }

    @Override
    public final void onStarted() {
        // The stored face is recognised from now on, under the name the employee list registers faces by.
        UserRow user = ((DetectorActivity) ((ResourceAdapter) this.target).target).session.selectedUser;
        Recognition face = new Recognition("", -1.0F, new RectF());
        // The registered face has an empty title and distance −1, and its embedding is decoded
        // from the activity's stored string.
        face.extra = Repository.decodeEmbedding(((DetectorActivity) ((ResourceAdapter) this.target).target).encodedFaceEmbedding);
        ((AssetData) MyApp.faceService.target).recognizer.registered.put(user.getFirstName() + " " + user.getLastName(), face);
        Toast.makeText(((DetectorActivity) ((ResourceAdapter) this.target).target).instance, "Added", Toast.LENGTH_SHORT).show();
        ((DetectorActivity) ((ResourceAdapter) this.target).target).runOnUiThread(new FaceSavedTask(7, this));
        ((DetectorActivity) ((ResourceAdapter) this.target).target).finish();
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        ((MainViewModel) this.target).uacResult.postValue(null);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 3:
                // Wraps the string in angle brackets, so "abc" becomes "<abc>".
                return "<" + ((String) this.target) + ">";
            default:
                return super.toString();
        }
    }
}
