/*
 * One handler class implements many callback, factory and encoder interfaces and picks its
 * behaviour from two fixed fields: the int kind and the object held in target. The int-only
 * constructor builds a fresh container, adapter, cache or accessibility provider. The other
 * constructors store a supplied object or one they load, wrap or collect. Each interface method
 * casts target to the type it expects, so a call whose cast does not match the stored target fails
 * with ClassCastException. Work spans gzipped JSON uploads, SQL cleanup and scheduling, Glide
 * loaders and stream encoding, cascading-menu hover timing, an entry pool, LiveData observers for
 * the login and organization screens, and rate-limited face-detector logging.
 */
package app.dispatch;

import accessibility.LegacyNodeProvider;
import accessibility.ModernNodeProvider;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.profileinstaller.ProfileInstallReceiver;

import assets.AssetData;

import base.OptionalValue;

import builder.OptionsBuilder;

import app.callback.RequestCallback;
import callbacks.UserListCallback;

import com.google.android.gms.internal.mlkit_vision_face_bundled.FaceLogger;
import com.google.android.gms.internal.mlkit_vision_face_bundled.FaceDetectorSettings;
import com.google.android.gms.internal.mlkit_vision_face_bundled.EventDetails;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ClassificationMode;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ContourMode;
import com.google.android.gms.internal.mlkit_vision_face_bundled.LandmarkMode;
import com.google.android.gms.internal.mlkit_vision_face_bundled.PerformanceMode;
import com.google.android.gms.internal.mlkit_vision_face_bundled.LoggedDetectorOptions;
import com.google.android.gms.internal.mlkit_vision_face_bundled.DetectorType;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ErrorCode;
import com.google.android.gms.internal.mlkit_vision_face_bundled.EventName;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.activity.LoginActivity;
import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.AttendenceModel;
import com.welmevan.hrmsattendence.models.AuthListItem;
import com.welmevan.hrmsattendence.models.AuthModel;
import com.welmevan.hrmsattendence.models.LoginModel;
import com.welmevan.hrmsattendence.utils.MyApp;

import com.google.android.gms.common.internal.LibraryVersion;

import com.google.android.datatransport.runtime.TransportContext;

import data.DetailsBuilder;

import com.google.firebase.encoders.EncodingException;

import event.EventBuilder;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import app.font.ResourceAdapter;

import json.JsonConfig;
import json.JsonOutput;

import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.DataUrlLoader;

import logging.LogEvent;

import menu.CascadingMenu;
import menu.DeferredTask;
import menu.MenuInfo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback;

import com.google.android.datatransport.cct.internal.LogResponse;

import reuse.ReusableEntry;

import scheduling.ScheduleTask;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.model.ModelCache;

import store.ContextReader;
import eventstore.EventStore;
import com.google.android.datatransport.runtime.retries.Function;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

import transport.HttpTransport;
import transport.TransportRequest;
import transport.TransportResponse;

import app.ui.AuthAdapter;

import com.google.mlkit.common.model.RemoteModel;
import widget.StateListener;
import widget.UiTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DispatchHandler implements MenuItemHoverListener, StateListener, DiagnosticsCallback, ModelLoaderFactory, AssetFetcherFactory, Encoder, CriticalSection, Function, androidx.activity.result.ActivityResultCallback, RequestCallback, Observer, UserListCallback {
    /**
     * Picks the branch in methods that switch on it (apply, build, teardown, onChanged); every
     * other method ignores it and depends only on the runtime type of target.
     */
    public final int kind;
    /**
     * Object each method works on; it is set once in a constructor and must be of the type the
     * called method casts it to.
     */
    public final Object target;

    /**
     * Kinds 6, 10, 12 and 14 get a new ArrayList, ArrayDeque, ResourceAdapter or ModelCache. Kind
     * 10's deque is the pool that obtain and release lock on, and kind 14's cache is shared by the
     * HTTP loader from build and emptied by teardown. Every other kind gets a node provider that
     * refers back to this handler.
     */
    public DispatchHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.target = new ArrayList<>();
                break;
            case 10:
                this.target = new ArrayDeque<>();
                break;
            case 12:
                this.target = new ResourceAdapter(11, this);
                break;
            case 14:
                this.target = new ModelCache();
                break;
            default:
                // API level 26 and above gets the modern provider; older releases get the legacy
                // one. Both receive this handler, whose createNodeInfo, findFocus and
                // performAction answer null, null and false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.target = new ModernNodeProvider(this);
                    break;
                } else {
                    this.target = new LegacyNodeProvider(this);
                    break;
                }
        }
    }

    @Override
    public void onStarted(int value) {
    }

    @Override
    public final void onResult(Object response) {
        // A non-null model always shows the attendance dialog, marked failed unless the status
        // code is exactly 200, so 201 or 500 both show failure. A null model skips the dialog and
        // sets forAttendance to true, the same flag onError sets. The response cast runs before
        // the try, but anything thrown inside it is printed and not rethrown.
        boolean success = true;
        AttendenceModel attendenceModel = (AttendenceModel) response;
        try {
            Object activity = this.target;
            if (attendenceModel != null) {
                if (attendenceModel.getStatusCode().longValue() != 200) {
                    success = false;
                }
                DetectorActivity.showAttendanceDialog((DetectorActivity) activity, success, attendenceModel);
                // Returning here keeps forAttendance unchanged whenever a dialog was shown.
                return;
            }
            ((DetectorActivity) activity).forAttendance = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopped(int value) {
    }

    @Override
    public final void onUserList(ArrayList list) {
        // Here target is a main-thread task wrapper, and that wrapper's own target is the list
        // screen that receives the users.
        EmployeeListActivity activity = (EmployeeListActivity) ((app.ui.MainThreadTask) this.target).target;
        activity.setUserList(list);
    }

    @Override
    public final Object apply(Object input) {
        try {
            switch (this.kind) {
                case 16: {
                    HttpTransport transport = (HttpTransport) this.target;
                    TransportRequest request = (TransportRequest) input;
                    URL url = request.url;
                    new StringBuilder("Making request to: ").append(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30 seconds, while the read timeout comes
                    // from the transport.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(transport.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here, so a 301, 302 or 307 reaches the code below
                    // and goes back to the caller with its Location.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is added only when the request carries a key.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // These catches turn send failures into responses instead of throwing.
                    // Connection and host-lookup failures give 500, and encoding or other I/O
                    // failures give 400, each with no redirect URL and a wait of 0. The first
                    // catch must come first because both of its types are IOExceptions.
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                // The encoder writes the request body as text through a writer
                                // stacked on the gzip stream, so the body leaves compressed.
                                transport.encoder.writeTo(request.body, new BufferedWriter(new OutputStreamWriter(gzipStream)));
                            } catch (Throwable writeError) {
                                // A close failure here is swallowed so that the original write
                                // error is the one rethrown.
                                try {
                                    gzipStream.close();
                                } catch (Throwable ignored) {
                                }
                                throw writeError;
                            }
                            // Closing the gzip stream writes the compressed trailer and also
                            // closes the connection's output stream beneath it.
                            gzipStream.close();
                        } catch (Throwable streamError) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            throw streamError;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        return new TransportResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        return new TransportResponse(400, null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    httpURLConnection.getHeaderField("Content-Type");
                    httpURLConnection.getHeaderField("Content-Encoding");
                    // For 302, 301 or 307 the Location header becomes the URL in the response for
                    // the caller to retry. A missing header makes the URL constructor throw, and
                    // that error leaves through sneakyThrow. Any other code except 200 returns
                    // that code alone.
                    if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
                        String location = httpURLConnection.getHeaderField("Location");
                        return new TransportResponse(responseCode, new URL(location), 0L);
                    } else if (responseCode != HttpURLConnection.HTTP_OK) {
                        return new TransportResponse(responseCode, null, 0L);
                    } else {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        try {
                            // The body is unzipped only when the server labels it gzip. Its JSON
                            // supplies the wait in milliseconds before the next request.
                            if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                            TransportResponse response = new TransportResponse(responseCode, null, LogResponse.fromJson(new BufferedReader(new InputStreamReader(inputStream))).getNextRequestWaitMillis());
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return response;
                        } catch (Throwable readError) {
                            // The input stream is closed quietly before the read error is
                            // rethrown, so a close failure cannot replace it.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            throw readError;
                        }
                    }
                }
                default: {
                    // After target's statement runs, events with 16 or more attempts are deleted:
                    // a row at 16 goes, a row at 15 stays. Both statements run with no transaction
                    // opened here.
                    String sql = (String) this.target;
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    database.compileStatement(sql).execute();
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory factory) {
        // Kind 11 expects an AssetManager target, which only the two-argument constructor can
        // supply, and gives this handler to the loader as its fetcher factory (see buildFetcher).
        // Kind 12 wraps the ResourceAdapter. Any other kind builds an HTTP loader over target's
        // ModelCache, so every loader built by one kind-14 handler shares one cache.
        switch (this.kind) {
            case 11:
                return new AssetUriLoader((AssetManager) this.target, this);
            case 12:
                return new DataUrlLoader((ResourceAdapter) this.target);
            default:
                return new HttpGlideUrlLoader((ModelCache) this.target);
        }
    }

    @Override
    public final void teardown() {
        // Only kind 14 holds state: its model cache is emptied.
        if (this.kind == 14) {
            ((ModelCache) this.target).clear();
        }
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        InputStream inputStream = (InputStream) data;
        byte[] buffer = ((ArrayPool) this.target).get(65536, byte[].class);
        boolean written = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try lets a failed close count as a failure. The second close in
            // finally then repeats a close that FileOutputStream tolerates.
            outputStream.close();
            written = true;
        } catch (IOException ignored) {
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            ((ArrayPool) this.target).put(buffer);
        }
        return written;
    }

    @Override
    public final void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        ((CascadingMenu) this.target).handler.removeCallbacksAndMessages(null);
        int size = ((CascadingMenu) this.target).showingMenus.size();
        int index = 0;
        int found = -1;
        while (true) {
            if (index >= size) {
                break;
            } else if (menu == ((MenuInfo) ((CascadingMenu) this.target).showingMenus.get(index)).menu) {
                found = index;
                break;
            } else {
                index++;
            }
        }
        if (found != -1) {
            // The task runs 200 ms after the hover and gets the next deeper level, or null. With
            // two levels open, hovering level 0 passes level 1's info, and hovering level 1 passes
            // null. The hovered menu is the task's token.
            int nextIndex = found + 1;
            MenuInfo nextInfo = null;
            if (nextIndex < ((CascadingMenu) this.target).showingMenus.size()) {
                nextInfo = (MenuInfo) ((CascadingMenu) this.target).showingMenus.get(nextIndex);
            }
            ((CascadingMenu) this.target).handler.postAtTime(new DeferredTask(this, nextInfo, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
        }
    }

    /**
     * No virtual view info is supplied to the provider, so it gets null.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    @Override
    public final void onResultReceived(int code, Object data) {
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public final void onDiagnosticReceived(int code, Object data) {
        // Diagnostics only inform: they are logged and leave the result code alone.
        Log.d("ProfileInstaller", "diagnostic " + code + ": " + data);
    }

    @Override
    public final void onItemHoverExit(MenuBuilder menu, MenuItem menuItem) {
        ((CascadingMenu) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void setLoading(Boolean ready) {
        ((DetectorActivity) this.target).isUploading = ready;
        ((DetectorActivity) this.target).runOnUiThread(new UiTask(this, 29, ready));
    }

    @Override
    public final Object execute() {
        ScheduleTask task = (ScheduleTask) this.target;
        SQLiteDatabase database = task.store.getDatabase();
        database.beginTransaction();
        List list;
        try {
            list = EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), ContextReader.INSTANCE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        for (TransportContext transportContext : (List<TransportContext>) list) {
            task.scheduler.schedule(transportContext, 1, false);
        }
        return null;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Activity.RESULT_OK reloads the list. Any other result shows a short
        // failure toast.
        if (((androidx.activity.result.ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            ((EmployeeListActivity) this.target).openDetector();
        } else {
            Toast.makeText(((EmployeeListActivity) this.target).getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final com.bumptech.glide.load.data.StreamAssetPathFetcher buildFetcher(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, path);
    }

    @Override
    public final void onError(String message) {
        ((DetectorActivity) this.target).forAttendance = true;
    }

    public final void writeTo(Object value, Writer writer) throws IOException {
        // Serializes value as JSON using target's type and value encoder tables, fallback encoder
        // and null-ignoring flag. finish must run before the flush so that the closing output is
        // written too.
        JsonConfig config = (JsonConfig) this.target;
        JsonOutput output = new JsonOutput(writer, config.encoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
        output.write(value);
        output.finish();
        output.writer.flush();
    }

    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    /** Returns the big-endian short at the given offset, or -1 when fewer than two bytes remain. */
    public final short getShortAt(int offset) {
        // remaining() counts from the buffer's position, but getShort(offset) reads at an absolute
        // index. A freshly wrapped buffer starts at position 0. With a limit of 5, offset 3 reads
        // bytes 3 and 4, and offset 4 returns -1.
        if (((ByteBuffer) this.target).remaining() - offset >= 2) {
            return ((ByteBuffer) this.target).getShort(offset);
        }
        return -1;
    }

    public final ReusableEntry obtain() {
        // Takes a pooled entry under the queue's lock, or makes a new one when the pool is empty;
        // release puts entries back.
        ReusableEntry entry;
        synchronized ((Queue) this.target) {
            entry = (ReusableEntry) ((Queue) this.target).poll();
        }
        return entry == null ? new ReusableEntry() : entry;
    }

    public final void release(ReusableEntry entry) {
        synchronized ((Queue) this.target) {
            // The pool keeps at most 10 entries. An entry released when 10 are already held is not
            // kept.
            if (((Queue) this.target).size() < 10) {
                ((Queue) this.target).offer(entry);
            }
        }
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 26: {
                LoginModel loginModel = (LoginModel) value;
                Objects.toString(loginModel);
                ((LoginActivity) this.target).binding.progressBar.setVisibility(View.GONE);
                Toast toast;
                if (loginModel != null) {
                    if (!loginModel.getError()) {
                        // A success with null data does nothing beyond hiding the progress bar: no
                        // navigation and no toast.
                        if (loginModel.getData() != null) {
                            // The image base and token are stored first. The profile URL is the
                            // base read back from prefs plus the user's image path, so "img/" and
                            // "a.png" give "img/a.png", and an absent base gives just the path.
                            String baseUrl = loginModel.getData().getS3BaseUrl();
                            MyApp.editor.putString("BASEURLFORIMAGE", baseUrl).apply();
                            String token = loginModel.getData().getToken();
                            MyApp.editor.putString("TOKEN", token).apply();
                            String profileUrl = MyApp.prefs.getString("BASEURLFORIMAGE", "") + loginModel.getData().getUser().getProfileImage();
                            MyApp.editor.putString("USERPROFILE", profileUrl).apply();
                            // First and last name are joined by one space; a null part appears as
                            // the text "null".
                            String userName = loginModel.getData().getUser().getFirstName() + " " + loginModel.getData().getUser().getLastName();
                            MyApp.editor.putString("USERNAME", userName).apply();
                            ((LoginActivity) this.target)
                                    .startActivity(new Intent((LoginActivity) this.target, OrganizationActivity.class));
                            ((LoginActivity) this.target).finish();
                        }
                        return;
                    }
                    // An error or a null response clears the saved email before the message is
                    // shown.
                    MyApp.setEmail("");
                    // Concatenating with "" turns a null message into the text "null" rather than
                    // failing.
                    toast = Toast.makeText((LoginActivity) this.target, "" + loginModel.getMessage(), Toast.LENGTH_LONG);
                } else {
                    MyApp.setEmail("");
                    toast = Toast.makeText((LoginActivity) this.target, "Something went's wrong!", Toast.LENGTH_LONG);
                }
                toast.show();
                return;
            }
            default: {
                // A null model shows a short toast, and a model without data or without items
                // leaves the list untouched. The user name is shown whenever data exists, even if
                // items are null.
                AuthModel authModel = (AuthModel) value;
                int index = 0;
                if (authModel != null) {
                    if (authModel.getData() != null) {
                        ((OrganizationActivity) this.target).binding.userNameText.setText(MyApp.prefs.getString("USERNAME", ""));
                        if (authModel.getData().getItems() != null) {
                            ((OrganizationActivity) this.target).authList.clear();
                            for (; index < authModel.getData().getItems().size(); index++) {
                                ((OrganizationActivity) this.target).authList.add((AuthListItem) authModel.getData().getItems().get(index));
                                if (((AuthListItem) authModel.getData().getItems().get(index)).isSelected()) {
                                    ((OrganizationActivity) this.target).query = ((AuthListItem) authModel.getData().getItems().get(index)).getOrgId();
                                    ((OrganizationActivity) this.target).pendingId = ((AuthListItem) authModel.getData().getItems().get(index)).getCompany();
                                }
                            }
                            OrganizationActivity activity = (OrganizationActivity) this.target;
                            AuthAdapter adapter = activity.organizationAdapter;
                            // The adapter is pointed at the activity's own list and told to
                            // redraw, so later changes to authList reach the same list object the
                            // adapter holds.
                            adapter.items = activity.authList;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText((OrganizationActivity) this.target, "Something went's wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public final void logEvent(FaceDetectorSettings detectorOptions, EventName eventType, ErrorCode result) {
        // Each detector setting of 2 maps to the full option (all classifications, landmarks or
        // contours, or accurate mode), and any other value maps to none or fast. Size and tracking
        // are copied as they are. isCreate is 1 only for the create event.
        OptionsBuilder builder = new OptionsBuilder(6, 0);
        builder.classificationMode = detectorOptions.classificationMode == 2 ? ClassificationMode.ALL_CLASSIFICATIONS : ClassificationMode.NO_CLASSIFICATIONS;
        builder.landmarkMode = detectorOptions.landmarkMode == 2 ? LandmarkMode.ALL_LANDMARKS : LandmarkMode.NO_LANDMARKS;
        builder.contourMode = detectorOptions.contourMode == 2 ? ContourMode.ALL_CONTOURS : ContourMode.NO_CONTOURS;
        builder.performanceMode = detectorOptions.performanceMode == 2 ? PerformanceMode.ACCURATE : PerformanceMode.FAST;
        builder.minFaceSize = detectorOptions.minFaceSize;
        builder.trackingEnabled = detectorOptions.trackingEnabled;
        LoggedDetectorOptions faceOptions = new LoggedDetectorOptions(builder);
        int isCreate = eventType == EventName.OPTIONAL_MODULE_FACE_DETECTION_CREATE ? 1 : 0;
        FaceLogger logger = (FaceLogger) this.target;
        HashMap lastLogged = logger.lastLogged;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Log each event type at most once every 30 seconds.
        if (lastLogged.get(eventType) == null || elapsedRealtime - (Long) lastLogged.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
            // The time is recorded before the asynchronous send, so calls inside the window are
            // skipped even if that send later fails.
            lastLogged.put(eventType, elapsedRealtime);
            EventBuilder event = new EventBuilder(7);
            event.eventType = DetectorType.TYPE_THICK;
            DetailsBuilder details = new DetailsBuilder(26, 0);
            details.options = faceOptions;
            details.result = result;
            event.details = new EventDetails(details);
            LogEvent logEvent = new LogEvent(event, isCreate);
            OptionalValue tagValue = logger.tagValue;
            // The tag is the logger's own value when present; otherwise it is the version looked
            // up for the logger's library name.
            String tag = tagValue.isPresent() ? (String) tagValue.get() : LibraryVersion.getInstance().getVersion(logger.libraryName);
            // Sending happens on the worker thread executor, so this method returns without
            // waiting for the log.
            MLTaskExecutor.workerThreadExecutor().execute(new DeferredTask(logger, logEvent, eventType, tag, 5, 0));
        }
    }

    /**
     * Accepts any kind with any target without checking them. Kinds such as 11, 16 and 26 rely on
     * the caller pairing them with the object their methods cast to.
     */
    public DispatchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Wraps the array without copying it, in big-endian order, with its limit set to length; a
     * length longer than the array makes limit throw. getShortAt reads this buffer.
     */
    public DispatchHandler(int length, byte[] bytes) {
        this.kind = 15;
        this.target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)).limit(length);
    }

    /**
     * Asset data is loaded at construction. An IOException is wrapped in a RuntimeException, so no
     * handler exists without loaded assets.
     */
    public DispatchHandler(Context context) {
        this.kind = 29;
        AssetData assetData;
        try {
            assetData = AssetData.load(context.getAssets());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.target = assetData;
    }

    public DispatchHandler(FaceLogger logger) {
        // Kind 19 holds the logger that logEvent reads and updates.
        this.kind = 19;
        this.target = logger;
    }

    /**
     * Every registration is stored under the same RemoteModel.class key, so each one overwrites
     * the last. The map ends with one entry, the last registration's value, or stays empty for an
     * empty set.
     */
    public DispatchHandler(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        for (Registration registration : (Set<Registration>) set) {
            ((Map) this.target).put(RemoteModel.class, registration.value);
        }
    }

    public DispatchHandler(DataSource source) {
        // Kind 3 only stores the data source; no method shown here reads it.
        this.kind = 3;
        this.target = source;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is tested at runtime and the original throwable
        // propagates. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
