/*
 * One adapter class that implements many unrelated callback, loader and reader interfaces. The
 * kind chosen at construction and the single target object decide which of its methods are
 * meaningful. Each method casts target to the type it needs, so calling a method that does not fit
 * the stored object throws ClassCastException. The int-only constructor builds the target itself:
 * a map for cursor indexing, a set for routes, a deque, or a REST service proxy. The other
 * constructors wrap an object supplied by the caller.
 */
package app.util;

import rest.BuiltInConverters;
import rest.RestClient;
import rest.RuntimePlatform;
import rest.ServiceInvocationHandler;

import viewcompat.ContentInfoWrapper;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.view.ContentInfo;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.ui.UserAdapter;

import com.google.android.gms.common.api.internal.RemoteCall;

import base.BinderProxy;
import base.ParcelHelper;

import app.callback.RequestCallback;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.Gson;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.activity.LoginActivity;
import com.welmevan.hrmsattendence.activity.PasswordActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.LoginModel;
import com.welmevan.hrmsattendence.models.PermissionResponse;

import converter.GsonConverter;

import app.employeelist.EmployeeListCallback;
import app.employeelist.ResultObserver;

import androidx.core.provider.FontsContractCompat;

import eventstore.CursorFunction;
import eventstore.MetadataEntry;

import holder.ValueTriple;

import http.HttpClient;
import http.HttpClientBuilder;
import okhttp3.Route;
import http.Url;
import http.UrlBuilder;

import httplog.LoggingInterceptor;

import httputil.HttpUtil;

import imageheader.ByteReader;
import imageheader.EndOfStreamException;

import android.view.inputmethod.InputContentInfo;

import logging.LogUtil;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;

import network.ApiService;
import network.RequestInterceptor;

import kotlin.jvm.internal.Intrinsics;

import typeface.StyleExtractor;

import serviceclient.ServiceClientImpl;
import serviceclient.ServiceProxy;

import singletons.RestClientHolder;

import click.ClickAction;

import support.SupportCallback;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ObjectAdapter
        implements
        SupportCallback,
        ClickAction,
        StyleExtractor,
        ContentInfoWrapper,
        ByteArrayLoader.Converter,
        ModelLoaderFactory,
        UriLoader.LocalUriFetcherFactory,
        ByteReader,
        CursorFunction,
        RemoteCall,
        AccessibilityViewCommand,
        RequestCallback,
        Observer,
        ActivityResultCallback {
    /**
     * Selects behaviour in the constructor, build, onClick and toString; the fixed-kind
     * constructors set 6, 7 and 20.
     */
    public final int kind;
    public Object target;
    public static ObjectAdapter instance;

    /**
     * Matches convert, which produces ByteBuffer values from byte arrays.
     */
    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Expects target to be the employee list activity. The response is logged as JSON, and its
     * data replaces the adapter's permissions field.
     */
    @Override
    public final void onResult(Object result) {

        PermissionResponse response = (PermissionResponse) result;
        LogUtil.debug(((EmployeeListActivity) target).tag, "callUAC: onSuccess: " + new Gson().toJson(response));
        UserAdapter employeeAdapter = ((EmployeeListActivity) target).employeeAdapter;
        // getClass throws NullPointerException when the adapter is missing, before its field is
        // written.
        employeeAdapter.getClass();
        employeeAdapter.permissions = response.getData();
    }

    /**
     * Keeps skipping until the count is reached or the stream ends; negative requests return 0.
     * When skip makes no progress, one byte is read instead, which either counts as one skipped
     * byte or, at end of stream, stops the loop. Example: asking for 10 on a stream holding 6
     * bytes where skip returns 4 and then 0 reads and counts 2 single bytes, hits -1 and returns
     * 6.
     */
    @Override
    public final long skipBytes(long toSkip) throws IOException {
        if (toSkip < 0) {
            return 0;
        }
        long remain = toSkip;
        while (remain > 0) {
            long skipped = ((InputStream) target).skip(remain);
            if (skipped <= 0) {
                if (((InputStream) target).read() == -1) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            remain -= skipped;
        }
        return toSkip - remain;
    }

    /**
     * Reads two bytes big-endian, so 0x12 then 0x34 give 0x1234, which is 4660. End of stream in
     * either byte throws EndOfStreamException from readUnsignedByte.
     */
    @Override
    public final int readUnsignedShort() throws IOException {
        short high = this.readUnsignedByte();
        short low = this.readUnsignedByte();
        return high << 8 | low;
    }

    /**
     * Target must be a map from row id to a set of entries. Each cursor row adds a MetadataEntry
     * built from columns 1 and 2 to the set for the id in column 0, creating that set the first
     * time the id appears. The cursor is read to its end; the map is the real output and the
     * return value is always null.
     */
    @Override
    public final Object buildIndex(Object cursor) {
        Map index = (Map) target;
        Cursor rows = (Cursor) cursor;
        while (rows.moveToNext()) {
            long id = rows.getLong(0);
            Set set = (Set) index.get(id);
            if (set == null) {
                set = new HashSet();
                index.put(id, set);
            }
            set.add(new MetadataEntry(rows.getString(1), rows.getString(2)));
        }
        return null;
    }


    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Kind 13 wraps Resources and delegates to a Uri-to-file-descriptor loader from the
        // factory. Every other kind returns a UriLoader that uses this adapter as its fetcher
        // factory, so target must then be the ContentResolver used by build(Uri).
        switch (kind) {
            case 13:
                return new ResourceLoader((Resources) target, multiFactory.build(Uri.class, ParcelFileDescriptor.class));
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public final void teardown() {
        // The loaders hold nothing that needs releasing.
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) target).getClip();
    }

    /**
     * ByteBuffer.wrap shares the array instead of copying it, so later writes to allBytes are
     * visible through the buffer.
     */
    @Override
    public final Object convert(byte[] allBytes) {
        return ByteBuffer.wrap(allBytes);
    }

    /**
     * Target must be the observer; on failure only the loading indicator is hidden.
     */
    @Override
    public final void onException(Exception e) {
        ((ResultObserver) target).activity.loadingHelper.hide();
    }

    /**
     * Accessibility dismiss action: the view is shifted a full width off one side and made fully
     * transparent. False is returned when the behaviour does not allow dismissing that view.
     */
    @Override
    public final boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments) {
        if (((SwipeDismissBehavior) target).canSwipeDismissView(child)) {
            boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int direction = SwipeDismissAccess.swipeDirection((SwipeDismissBehavior) target);
            // Moves left when the swipe runs start-to-end in a right-to-left layout, or
            // end-to-start in a left-to-right layout; any other combination moves right. Example:
            // a 300-pixel view with start-to-end swiping in a right-to-left layout is offset by
            // -300.
            boolean moveLeft = (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl);
            int width = child.getWidth();
            child.offsetLeftAndRight(moveLeft ? -width : width);
            child.setAlpha(0);
            ((SwipeDismissBehavior) target).getClass();
            return true;
        }
        return false;
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public final void setLoading(Boolean isLoading) {
        LogUtil.debug(((EmployeeListActivity) target).tag, "callUAC: isLoading: " + isLoading);
    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    @Override
    public final int getWeight(Object font) {
        return ((FontsContractCompat.FontInfo) font).getWeight();
    }

    /**
     * Only RESULT_OK schedules further work, posted to the detector activity's decor view so it
     * runs later on the UI thread; other result codes are ignored.
     */
    @Override
    public final void onActivityResult(Object result) {
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            ((DetectorActivity) target).getWindow().getDecorView().post(
                    new app.ui.MainThreadTask(15, this));
        }
    }

    /**
     * After a removal the loading indicator is hidden, a toast is shown and the list is refreshed.
     * An empty search box reloads all users; otherwise the current search text is applied again so
     * the filtered list stays consistent.
     */
    @Override
    public final void onRemoved() {
        ((ResultObserver) target).activity.loadingHelper.hide();
        Toast.makeText(((ResultObserver) target).activity.activityRef, "Removed", Toast.LENGTH_SHORT).show();
        if (((ResultObserver) target).activity.binding.searchInput.getText().toString().isEmpty()) {
            ((ResultObserver) target).activity.loadUsers(new EmployeeListCallback(((ResultObserver) target).activity, 11));
        } else {
            EmployeeListActivity.filterUsers(((ResultObserver) target).activity, ((ResultObserver) target).activity.binding.searchInput.getText().toString());
        }
    }

    @Override
    public final void onError(String message) {
        LogUtil.debug(((EmployeeListActivity) target).tag, "callUAC: onFail: " + message);
    }

    @Override
    public final void onClick() {
        // Kind 22 ignores the click; every other kind needs a login activity as target and
        // triggers its login button.
        switch (kind) {
            case 22:
                break;
            default:
                ((LoginActivity) target).binding.loginButton.performClick();
                break;
        }
    }

    /**
     * Target must be a ContentResolver; each Uri gets its own stream fetcher.
     */
    @Override
    public final DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) target).getSource();
    }

    /**
     * Returns the next byte as a value from 0 to 255, and turns end of stream into
     * EndOfStreamException rather than returning -1.
     */
    @Override
    public final short readUnsignedByte() throws IOException {
        int read = ((InputStream) target).read();
        if (read == -1) {
            throw new EndOfStreamException();
        }
        return (short) read;
    }

    @Override
    public final String toString() {
        // Kind 6 shows the wrapped ContentInfo; other kinds use the default Object text.
        switch (kind) {
            case 6:
                return "ContentInfoCompat{" + (ContentInfo) target + "}";
            default:
                return super.toString();
        }

    }

    /**
     * Result handler for the password screen. No model shows a generic toast, and an error model
     * shows its message. A successful model with data sets RESULT_OK and finishes the activity,
     * while a successful model without data does nothing.
     */
    @Override
    public final void onChanged(Object model) {
        LoginModel loginModel = (LoginModel) model;
        Objects.toString(loginModel);
        Toast toast;
        if (loginModel != null) {
            if (!loginModel.getError()) {
                if (loginModel.getData() != null) {
                    ((PasswordActivity) target).setResult(Activity.RESULT_OK);
                    ((PasswordActivity) target).finish();
                }
                return;
            }
            toast = Toast.makeText((PasswordActivity) target, "" + loginModel.getMessage(), Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText((PasswordActivity) target, "Something wents wrong!", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    // Rethrows any throwable unchecked, so the checked transact failure passes through.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Sends the target telemetry record to the bound service as a one-way call with no reply
     * parcel, then completes the task with null. The parcel holds the interface token, then a
     * presence flag: 0 for null, or 1 followed by the record.
     */
    @Override
    public final void accept(Object clientObject, Object taskSourceObject) {

        try {
            GmsClient client = (ServiceClientImpl) clientObject;
            TaskCompletionSource taskSource = (TaskCompletionSource) taskSourceObject;
            BinderProxy proxy = (ServiceProxy) client.getService();
            TelemetryData request = (TelemetryData) target;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                proxy.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The parcel is recycled whether or not transact throws.
                parcel.recycle();
            }
            // Reached only after transact returns. A failure skips this line and is rethrown
            // unchecked through sneakyThrow, leaving the task incomplete.
            taskSource.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isItalic(Object font) {
        return ((FontsContractCompat.FontInfo) font).isItalic();
    }

    /**
     * Reads until length bytes are in data or the stream ends, and returns the count read. A short
     * stream yields a partial count, for example 5 when 8 were asked for and only 5 remain.
     */
    public final int readFully(int length, byte[] data) throws IOException {
        int totalRead = 0;
        int count = 0;
        while (totalRead < length) {
            count = ((InputStream) target).read(data, totalRead, length - totalRead);
            if (count == -1) {
                break;
            }
            totalRead += count;
        }
        // End of stream is an error only when nothing at all was read; a length of 0 returns 0
        // without reading.
        if (totalRead == 0 && count == -1) {
            throw new EndOfStreamException();
        }
        return totalRead;
    }

    /**
     * Synchronized on this adapter. Target must be the route set from kind 29, and a null route is
     * rejected by checkNotNullParameter.
     */
    public final synchronized void removeRoute(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        ((Set) target).remove(route);
    }

    /**
     * Kind 9 creates the map used by buildIndex, kind 29 the set used by removeRoute, kind 28 an
     * ApiService proxy, and any other kind an empty ArrayDeque.
     */
    public ObjectAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                target = new HashMap();
                break;
            case 28:
                HttpClientBuilder clientBuilder = new HttpClientBuilder();
                TimeUnit unit = TimeUnit.MINUTES;
                Intrinsics.checkNotNullParameter(unit, "unit");
                clientBuilder.connectTimeoutMillis = HttpUtil.checkDuration(unit);
                clientBuilder.readTimeoutMillis = HttpUtil.checkDuration(unit);
                clientBuilder.writeTimeoutMillis = HttpUtil.checkDuration(unit);
                LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
                loggingInterceptor.level = 4;
                clientBuilder.interceptors.add(loggingInterceptor);
                RequestInterceptor requestInterceptor = new RequestInterceptor();
                clientBuilder.interceptors.add(requestInterceptor);
                HttpClient okHttpClient = new HttpClient(clientBuilder);

                // The REST client is built only once and kept in RestClientHolder. Later kind-28
                // adapters reuse it, along with the HTTP client it was first built with.
                if (RestClientHolder.client == null) {
                    RuntimePlatform platform = RuntimePlatform.current;
                    ArrayList converters = new ArrayList();
                    ArrayList adapters = new ArrayList();
                    UrlBuilder urlBuilder = new UrlBuilder();
                    // The base URL comes from a system property, with a built-in default when the
                    // property is unset.
                    String baseUrl = System.getProperty("hrms.baseUrl", "https://api.hrms.example/");
                    urlBuilder.parse(null, baseUrl);
                    Url url = urlBuilder.build();
                    List segments = url.pathSegments;
                    // A trailing slash leaves an empty last path segment. A base ending in "/v1/"
                    // gives segments ["v1", ""] and passes, while "/v1" gives ["v1"] and throws.
                    if (!"".equals(segments.get(segments.size() - 1))) {
                        throw new IllegalArgumentException("baseUrl must end in /: " + url);
                    }
                    Gson gson = new Gson();
                    converters.add(new GsonConverter(gson));
                    Executor executor = platform.defaultCallbackExecutor();
                    ArrayList callAdapters = new ArrayList(adapters);
                    callAdapters.addAll(platform.defaultCallAdapterFactories(executor));
                    // Capacity counts the platform's default converters, the added Gson converter
                    // and one slot for the built-ins. The order is built-in converters first, then
                    // Gson, then the platform defaults.
                    int size = converters.size() + 1;
                    int capacity = platform.defaultConverterFactoriesSize() + size;
                    ArrayList allConverters = new ArrayList(capacity);
                    BuiltInConverters builtInConverters = new BuiltInConverters();
                    builtInConverters.enabled = true;
                    allConverters.add(builtInConverters);
                    allConverters.addAll(converters);
                    allConverters.addAll(platform.defaultConverterFactories());
                    RestClientHolder.client = new RestClient(okHttpClient, url, Collections.unmodifiableList(allConverters), Collections.unmodifiableList(callAdapters), executor, false);
                }
                RestClient retrofit = RestClientHolder.client;
                Objects.requireNonNull(retrofit);
                // ApiService must be a plain interface that extends nothing; otherwise
                // IllegalArgumentException is thrown.
                if (!ApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                if (ApiService.class.getInterfaces().length > 0) {
                    throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
                }
                // With eager validation, each non-default method of ApiService is loaded now, so
                // bad declarations fail here instead of at their first call.
                if (retrofit.validateEagerly) {
                    RuntimePlatform platform = RuntimePlatform.current;
                    Method[] methods = ApiService.class.getDeclaredMethods();
                    for (Method method : methods) {
                        if (!platform.isDefaultMethod(method)) {
                            retrofit.loadServiceMethod(method);
                        }
                    }
                }
                // Every call on the proxy is routed through a ServiceInvocationHandler bound to
                // the shared client.
                this.target = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new ServiceInvocationHandler(retrofit));
                break;
            case 29:
                target = new LinkedHashSet();
                break;
            default:
                target = new ArrayDeque();
                break;
        }
    }

    public ObjectAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ObjectAdapter(Uri linkUri, ClipDescription description, Uri intentUri) {
        kind = 7;
        // API 25 and later wrap the three values in the platform InputContentInfo; older versions
        // keep them in a ValueTriple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            target = new InputContentInfo (linkUri, description, intentUri);
        } else {
            target = new ValueTriple (linkUri, description, intentUri,7);
        }
    }

    public ObjectAdapter(ContentInfo contentInfo) {
        kind = 6;
        // getClass throws NullPointerException for a null contentInfo, so no adapter wraps null.
        contentInfo.getClass();
        this.target = contentInfo;
    }

    // constructor for SwipeDismissBehavior
    public ObjectAdapter(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 20;
        swipeDismissBehavior.getClass();
        this.target = swipeDismissBehavior;
        // Both distances are clamped to the range 0 to 1, which leaves 0.1 and 0.6 unchanged;
        // swiping is limited to start-to-end.
        swipeDismissBehavior.setStartAlphaSwipeDistance(Math.min(Math.max(0f, 0.1f), 1f));
        swipeDismissBehavior.setEndAlphaSwipeDistance(Math.min(Math.max(0f, 0.6f), 1f));
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
