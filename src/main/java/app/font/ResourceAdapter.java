/*
 * Adapts one stored collaborator, target, to many callback and factory interfaces, with an int
 * type code choosing branches in a few methods. Most methods cast target to the single type they
 * need, so an instance works only through the methods matching what its constructor stored. The
 * jobs include decoding base64 image data URLs, choosing the font entry closest to a requested
 * style and building a Typeface through a temporary file, reading big-endian values from a
 * ByteBuffer, and forwarding menu and window-inset callbacks. Others build Glide loaders, fetchers
 * and load jobs, delete old event rows, and relay network or LiveData results. The only state is
 * target and type; reads through the ByteBuffer methods advance its position, so their call order
 * matters.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import com.google.android.gms.common.api.ApiException;

import appcompat.CallbackAdapter;
import appcompat.DelegateImpl;

import click.ClickAction;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_vision_face_bundled.LoggingOptions;
import com.google.android.gms.internal.mlkit_vision_face_bundled.LogTransport;
import com.google.android.gms.internal.mlkit_vision_face_bundled.FaceLogger;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;
import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.AuthModel;
import com.welmevan.hrmsattendence.utils.MyApp;

import androidx.core.util.Pools;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.MenuProvider;

import com.google.android.gms.tasks.SuccessContinuation;

import androidx.coordinatorlayout.widget.CoordinatorLayoutAccess;

import app.facedetect.ResultCallback;

import app.employeelist.EmployeeRowClickListener;

import engine.JobListener;
import engine.LoadJob;
import engine.ResourceReleaseListener;

import eventstore.EventStore;
import com.google.android.gms.tasks.Task;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import facedetect.FaceModuleHolder;

import androidx.core.graphics.TypefaceCompatUtil;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import androidx.core.provider.FontsContractCompat.FontInfo;

import androidx.fragment.app.Fragment;
import fragment.FragmentCallback;

import com.bumptech.glide.gifdecoder.GifHeaderParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import imageheader.ByteReader;
import imageheader.EndOfStreamException;

import util.Logger;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuAccess;
import androidx.appcompat.view.menu.MenuPresenter;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory;

import com.bumptech.glide.util.pool.FactoryPools;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

import com.google.android.gms.tasks.TaskCompletionSource;

import typeface.StyleExtractor;
import typeface.TypefaceHelper;

import util.ContextHolder;
import app.util.ObjectAdapter;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import app.viewmodel.SessionViewModel;

import widget.FieldBundle;
import com.bumptech.glide.load.model.DataUrlLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ResourceAdapter implements MenuPresenter.Callback, MenuBuilder.Callback, OnApplyWindowInsetsListener, FactoryPools.Factory, ModelLoaderFactory, AssetFetcherFactory, LocalUriFetcherFactory, DataUrlLoader.DataDecoder, ByteReader, FragmentCallback, CriticalSection, SuccessContinuation, ClickAction, Observer, Callback {

    /**
     * The one collaborator every target-based method casts to its own expected type; a mismatch
     * surfaces as ClassCastException at call time, not at construction.
     */
    public final Object target;
    /**
     * Branch selector read by build, onClick and toString; each constructor sets it.
     */
    public int type;

    public ResourceAdapter() {
        this(23, MlKitComponentDiscoveryService.class);
    }

    /**
     * The checks run in order: the "data:image" prefix, then a comma, then a header before the
     * first comma ending in ";base64". For "data:image/png;base64,AAAA" the header
     * "data:image/png;base64" passes and "AAAA" is decoded. Everything after the first comma is
     * decoded into memory at once.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) throw new IllegalArgumentException("Not a valid image data URL.");
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) throw new IllegalArgumentException("Missing comma in data URL.");
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) throw new IllegalArgumentException("Not a base64 image data URL.");
        return new ByteArrayInputStream(android.util.Base64.decode(dataUrl.substring(commaIndex + 1), android.util.Base64.DEFAULT));
    }

    @Override
    public final Object decode(String url) {
        // Glide's data-URL hook; the returned stream is the one close expects back.
        return decodeDataUrl(url);
    }

    @Override
    public final void close(Object data) throws IOException {
        ((InputStream) data).close();
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    /**
     * Score is twice the absolute weight gap plus 1 for an italic mismatch, so any weight
     * difference outweighs italic. For BOLD|ITALIC the target is 700 and italic: an upright 700
     * entry scores 1, an italic 600 entry scores 200, so the upright 700 wins. An empty array
     * returns null.
     */
    public static Object selectClosest(Object[] items, int style, StyleExtractor extractor) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean italic = (style & Typeface.ITALIC) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object item : items) {
            int score = Math.abs(extractor.getWeight(item) - targetWeight) * 2 + (extractor.isItalic(item) == italic ? 0 : 1);
            // The strict comparison keeps the earliest of equally scored items.
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Picks the closest file entry, builds the Typeface from its resource, caches a non-null
     * result under a resource uid, then maps the Typeface's native handle to the family entry in
     * target. target must be the ConcurrentHashMap made by the type-only constructor (any type but
     * 15).
     */
    public Typeface createTypefaceFromProvider(Context context, FontFamilyFilesResourceEntry info, Resources resources, int style) {
        FontFileResourceEntry font = (FontFileResourceEntry) selectClosest(info.getEntries(), style, new CallbackAdapter(4, this));
        if (font == null) return null;
        Typeface result = TypefaceHelper.impl.createTypefaceFromResources(context, resources, font.getResourceId(), font.getFileName(), style);
        if (result != null) TypefaceHelper.typefaceCache.put(TypefaceHelper.createResourceUid(resources, font.getResourceId(), font.getFileName(), 0, style), result);
        long nativeAddress = 0;
        if (result != null) {
            try {
                // Reads the handle by reflection; if the field is missing or inaccessible the
                // address stays 0, the map is left alone, and the Typeface is still returned.
                Field nativeInstanceField = Typeface.class.getDeclaredField("native_instance");
                nativeInstanceField.setAccessible(true);
                nativeAddress = ((Number) nativeInstanceField.get(result)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException ignored) {}
        }
        if (nativeAddress != 0) {
            ((ConcurrentHashMap<Long, FontFamilyFilesResourceEntry>) this.target).put(nativeAddress, info);
        }
        return result;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean cleared) {
        ((DelegateImpl) this.target).closeActionMenu(menu);
    }

    /**
     * Clamps to the bytes left: with 10 remaining and 25 requested it moves 10 and returns 10. The
     * min fits in an int because remaining() is an int.
     */
    @Override
    public final long skipBytes(long byteCount) {
        int toSkip = (int) Math.min(((java.nio.ByteBuffer) this.target).remaining(), byteCount);
        ((Buffer) ((java.nio.ByteBuffer) this.target)).position(((java.nio.ByteBuffer) this.target).position() + toSkip);
        return toSkip;
    }

    @Override
    public final int readUnsignedShort() throws EndOfStreamException {
        // Combine two unsigned bytes big-endian
        int hi = readUnsignedByte();
        // If only one byte is left, the first read consumes it before the second throws
        // EndOfStreamException.
        int lo = readUnsignedByte();
        // For bytes 0x12 then 0x34 this gives 0x1234, 4660.
        return (hi << 8) | lo;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuToDelegate) {
        // Forwards to the callback stored on the ActionMenuView, if any.
        MenuBuilder.Callback callback = MenuAccess.menuBuilderCallback((ActionMenuView) this.target);
        if (callback != null) callback.onMenuModeChange(menuToDelegate);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Type 10 pairs target's AssetManager with this as the asset fetcher factory, type 12
        // wraps target's Resources, and any other type builds a UriLoader that calls back into
        // build(Uri), so target must then be a ContentResolver.
        switch (this.type) {
            case 10:
                return new AssetUriLoader((android.content.res.AssetManager) this.target, this);
            case 12:
                return new ResourceLoader((Resources) this.target, UnitModelLoader.getInstance());
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public final void teardown() {
        // The loaders share the asset manager, resources or content resolver they were given,
        // which stay open for the rest of the app.
    }

    public Typeface createTypefaceFromUris(Context context, FontInfo[] files, int style) {
        // An empty array yields null before selection.
        if (files.length < 1) return null;
        FontInfo file = selectUri(style, files);
        Typeface result = null;
        InputStream input = null;
        try {
            // An IOException from opening or reading leaves result null; the stream is closed in
            // finally on every path.
            input = context.getContentResolver().openInputStream(file.getUri());
            result = createTypefaceFromStream(context, input);
        } catch (IOException ignored) {
        } finally {
            TypefaceCompatUtil.closeQuietly(input);
        }
        return result;
    }

    /**
     * Copies the stream into a temporary file because Typeface.createFromFile takes a path. It
     * returns null when no temp file is available, the copy fails, or a RuntimeException occurs,
     * and the file is deleted on every path.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream is) {
        File tmp = TypefaceCompatUtil.getTempFile(context);
        if (tmp == null) return null;
        try {
            if (TypefaceCompatUtil.copyToFile(tmp, is)) return Typeface.createFromFile(tmp.getPath());
            return null;
        } catch (RuntimeException ignore) {
            return null;
        } finally {
            tmp.delete();
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.target;
        // Work happens only when the insets differ from the ones last stored, so repeated
        // identical dispatches skip relayout.
        if (!ObjectsCompat.equals(layout.getLastWindowInsets(), insets)) {
            CoordinatorLayoutAccess.setLastInsets(layout, insets);
            // A positive top system inset turns on status-bar background drawing. With top 24
            // drawing stays enabled; with top 0 and no background, willNotDraw becomes true.
            boolean hasInsets = insets.getSystemWindowInsetTop() > 0;
            CoordinatorLayoutAccess.setDrawStatusBarBackground(layout, hasInsets);
            layout.setWillNotDraw(!hasInsets && layout.getBackground() == null);
            // Inset dispatch
            if (!insets.isConsumed()) {
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = layout.getChildAt(i);
                    if (ViewCompat.getFitsSystemWindows(child) && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null && insets.isConsumed()) {
                        break;
                    }
                }
            }
            // Relayout lets children measure against the new insets.
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        // Dispatch to Window.Callback on the underlying window
        Window.Callback callback = ((DelegateImpl) this.target).window.getCallback();
        // FEATURE_SUPPORT_ACTION_BAR is the feature id reported to the window callback.
        if (callback != null) callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        // Reports the submenu as handled whether or not a callback was found.
        return true;
    }

    @Override
    public final void onResponse(Call call, Response result) {
        Objects.toString(result);
        Objects.toString(result.body());
        SessionViewModel vm = (SessionViewModel) this.target;
        // postValue may run off the main thread and delivers on it. Retrofit gives a null body for
        // unsuccessful responses, so observers see null then too; a body that is not an AuthModel
        // throws ClassCastException.
        vm.resultLiveData.postValue((AuthModel) result.body());
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The listener must be an ObjectAdapter wrapping a Toolbar, whose menu providers are then
        // asked.
        ActionMenuView.OnMenuItemClickListener listener = MenuAccess.menuItemClickListener((ActionMenuView) this.target);
        if (listener != null) {
            ObjectAdapter listenerAdapter = (ObjectAdapter) (Object) listener;
            Iterator iterator = MenuAccess.menuProviders((Toolbar) listenerAdapter.target).iterator();
            while (iterator.hasNext()) {
                // Each registered provider is asked in turn; the first that handles the item ends it
                if (((MenuProvider) iterator.next()).onMenuItemSelected(item)) return true;
            }
        }
        // False when there is no listener or no provider handles the item.
        return false;
    }

    @Override
    public final Object execute() {
        EventStore store = (EventStore) target;
        // With the clock at 100,000 ms and cleanUpAge 30,000, the cutoff is 70,000; rows below it
        // are deleted and a row at exactly 70,000 is kept.
        long cutoff = store.clock.getTime() - store.config.cleanUpAge;
        SQLiteDatabase database = store.getDatabase();
        database.beginTransaction();
        int deleted;
        try {
            deleted = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            database.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls back, so if delete throws nothing is
            // removed and the exception propagates.
            database.endTransaction();
        }
        // The deleted-row count comes back boxed as an Integer.
        return deleted;
    }

    @Override
    public final Object create() {
        FieldBundle args = (FieldBundle) this.target;
        // Pool factory for load jobs; FieldBundle slots must hold, in order, four executors, the
        // job listener, the release listener and the pool.
        return new LoadJob((GlideExecutor) args.first, (GlideExecutor) args.second, (GlideExecutor) args.third, (GlideExecutor) args.fourth,
                (JobListener) args.fifth, (ResourceReleaseListener) args.sixth, (Pools.Pool) args.seventh);
    }

    @Override
    public final com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher buildFetcher(android.content.res.AssetManager assetManager, String assetPath) {
        // Fetcher factory used by the AssetUriLoader built for type 10.
        return new com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher(assetManager, assetPath);
    }

    /**
     * Same temp-file path as createTypefaceFromStream, but copies the raw resource resId; path and
     * style do not affect the result.
     */
    public Typeface createTypefaceFromResources(Context context, Resources resources, int resId, String path, int style) {
        File tmp = TypefaceCompatUtil.getTempFile(context);
        if (tmp == null) return null;
        try {
            if (TypefaceCompatUtil.copyToFile(tmp, resources, resId)) return Typeface.createFromFile(tmp.getPath());
            return null;
        } catch (RuntimeException ignore) {
            return null;
        } finally {
            tmp.delete();
        }
    }

    @Override
    public final com.bumptech.glide.load.data.DataFetcher build(Uri uri) {
        // Used by the UriLoader from build's default branch; target must be a ContentResolver.
        return new com.bumptech.glide.load.data.StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        error.getMessage();
        SessionViewModel vm = (SessionViewModel) this.target;
        // Failure posts null, the same value an unsuccessful response posts in onResponse, so
        // observers cannot tell the two apart.
        vm.resultLiveData.postValue(null);
    }

    @Override
    public final short readUnsignedByte() throws EndOfStreamException {
        // Throws before get, so an empty buffer keeps its position.
        if (((java.nio.ByteBuffer) this.target).remaining() < 1) throw new EndOfStreamException();
        // The mask turns a signed byte such as -1 (0xFF) into 255.
        return (short) (((java.nio.ByteBuffer) this.target).get() & 0xFF);
    }

    @Override
    public final void onClick() {
        // Type 25 clicks the employee row's label; every other type reloads organizations from
        // target.
        switch (this.type) {
            case 25:
                ((EmployeeRowClickListener) this.target).label.performClick();
                break;
            default:
                ((OrganizationActivity) this.target).loadOrganizations();
                break;
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 16:
                // Only type 16 appends the wrapped fragment.
                return super.toString() + "{fragment=" + ((Fragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void onChanged(Object response) {
        com.google.gson.JsonObject json = (com.google.gson.JsonObject) response;
        Logger logger = DetectorActivity.LOGGER;
        // Logs before the null check; Gson renders a null object as "null".
        logger.log("123456789", "getupdateUsers onChanged: " + new com.google.gson.Gson().toJson(json));
        if (json != null) {
            try {
                // Proceeds only when statusCode is 200 and error is false. A missing key makes get
                // return null, and the resulting NullPointerException is caught and printed.
                if (json.get("statusCode").getAsInt() == 200 && json.get("error").getAsBoolean() == false) {
                    DetectorActivity activity = (DetectorActivity) this.target;
                    logger.log("123456789", "getupdateUsers : " + activity.encodedFaceEmbedding);
                    // Sends the selected user's id and the activity's stored face embedding, with
                    // the outcome reported to a ResultCallback wrapping this.
                    MyApp.repository.updateUsers(activity.session.selectedUser.getId(), activity.encodedFaceEmbedding, new ResultCallback(0, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FontInfo selectUri(int style, FontInfo[] files) {
        // Uses the same scoring as selectClosest, with an ObjectAdapter as the weight and italic
        // extractor.
        return (FontInfo) selectClosest(files, style, new ObjectAdapter(5, this));
    }

    /**
     * Clears the parser and queues it for reuse; the lock guards the ArrayDeque made by the
     * type-15 constructor, which is not thread-safe itself.
     */
    public final synchronized void release(GifHeaderParser reader) {
        reader.clear();
        ((Queue) this.target).offer(reader);
    }

    /**
     * Returns an already completed task whose outcome depends only on what the reference holds at
     * call time: the stored response, or an ApiException with RESULT_INTERNAL_ERROR when it is
     * empty.
     */
    public final Task then(Object input) {
        AtomicReference reference = (AtomicReference) this.target;
        TaskCompletionSource task;
        if (reference.get() != null) {
            ModuleInstallResponse result = (ModuleInstallResponse) reference.get();
            task = new TaskCompletionSource();
            task.setResult(result);
        } else {
            ApiException failure = new ApiException(Status.RESULT_INTERNAL_ERROR);
            task = new TaskCompletionSource();
            task.setException(failure);
        }
        return task.getTask();
    }

    public ResourceAdapter(int type) {
        this.type = type;
        // Type 15 gets an empty ArrayDeque as the parser pool for release; any other type gets the
        // ConcurrentHashMap that createTypefaceFromProvider fills.
        if (type != 15) {
            target = new ConcurrentHashMap<>();
            return;
        }
        target = new ArrayDeque<>(0);
    }

    public ResourceAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public ResourceAdapter(Context context) {
        type = 20;
        // flags is always 3, so the first branch always runs and the missing-properties exception
        // is never reached.
        byte flags = (byte) ((byte) 1 | 2);
        if (flags == 3) {
            LoggingOptions options = new LoggingOptions("optional-module-face", true, 1);
            // Wraps a face logger for the "optional-module-face" module in a FaceModuleHolder.
            target = new FaceModuleHolder(new FaceLogger(context, new ContextHolder(context), new LogTransport(context, options)));
            return;
        }
        StringBuilder builder = new StringBuilder();
        if ((flags & 1) == 0) {
            builder.append(" enableFirelog");
        }
        if ((flags & 2) == 0) {
            builder.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
    }

    public ResourceAdapter(MaterialButtonToggleGroup group) {
        this(21, group);
    }

    public ResourceAdapter(ByteBuffer buffer) {
        type = 14;
        target = buffer;
        // Sets the order on the caller's buffer itself, so other users of it see big-endian too;
        // readUnsignedShort assembles its bytes by hand either way.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

}
