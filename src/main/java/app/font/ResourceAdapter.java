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

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.A_2;

import api.ApiFailure;

import appcompat.CallbackAdapter;
import appcompat.DelegateImpl;

import click.ClickAction;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_vision_face_bundled.F7;
import com.google.android.gms.internal.mlkit_vision_face_bundled.H7;
import com.google.android.gms.internal.mlkit_vision_face_bundled.I7;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;
import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.AuthModel;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import compat.ObjectPool;
import compat.ObjectsHelper;

import continuation.ContinuationCallback;

import coordinator.CoordinatorParams;

import detector.DetectorCallback;

import app.employeelist.EmployeeRowClickListener;

import engine.JobListener;
import engine.LoadJob;
import engine.ResourceReleaseListener;

import eventstore.EventStore;
import eventstore.SqlEventStore;

import executor.TaskExecutor;

import facedetect.FaceModuleHolder;

import fontio.FontFiles;

import fontparser.FontFamilyEntry;
import fontparser.FontFileEntry;

import fontprovider.FontFileInfo;

import fragment.BaseFragment;
import fragment.FragmentCallback;

import gif.GifHeaderReader;

import glideutil.Utils;

import http.HttpCallback;
import http.HttpResponse;

import imageheader.ByteReader;
import imageheader.EndOfStreamException;

import logging.AppLogger;

import menu.MenuBuilderCallback;
import menu.MenuContainer;
import menu.MenuPresenterCallback;

import mlmodule.ModuleResult;

import modelload.AssetFetcherFactory;
import modelload.AssetUriDataLoader;
import modelload.DataLoader;
import modelload.DataLoaderFactory;
import modelload.LoaderRegistry;
import modelload.ResourceDataLoader;
import modelload.UnitDataLoader;
import modelload.UriDataLoader;
import modelload.UriFetcherFactory;

import pool.ObjectFactory;

import support.TypeChecks;

import sync.CriticalSection;

import tasks.TaskImpl;

import time.Clock;

import typeface.StyleExtractor;
import typeface.TypefaceHelper;

import util.ContextHolder;
import app.util.ObjectAdapter;

import viewcompat.InsetsCompat;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.ViewApiCompat;
import viewcompat.ViewCompatHelper;

import app.viewmodel.SessionViewModel;

import widget.FieldBundle;
import widget.MenuItemClickHandler;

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
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One adapter class whose meaning depends on type and on what target holds; each method casts
 * target to the kind it expects, so calling a method that does not match the constructor used
 * throws ClassCastException.
 */
public class ResourceAdapter implements MenuPresenterCallback, MenuBuilderCallback, InsetsListener, ObjectFactory, DataLoaderFactory, AssetFetcherFactory, UriFetcherFactory, ByteReader, FragmentCallback, CriticalSection, ContinuationCallback, ClickAction, A_2, HttpCallback {

    public final Object target;
    public int type;

    public ResourceAdapter() {
        this(23, MlKitComponentDiscoveryService.class);
    }

    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        // Only base64 image data URLs are accepted; everything before the comma must end in
        // ";base64" and everything after it is decoded.
        if (!dataUrl.startsWith("data:image")) throw new IllegalArgumentException("Not a valid image data URL.");
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) throw new IllegalArgumentException("Missing comma in data URL.");
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) throw new IllegalArgumentException("Not a base64 image data URL.");
        return new ByteArrayInputStream(android.util.Base64.decode(dataUrl.substring(commaIndex + 1), 0));
    }

    public static Object selectClosest(Object[] items, int style, StyleExtractor f) {
        // Bit 0 of style selects bold (700) over normal (400) and bit 1 selects italic; for
        // example style 3 targets weight 700 italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object item : items) {
            // Weight distance is doubled so any weight mismatch outweighs an italic mismatch,
            // which adds only 1; a weight of 600 against target 700 scores 200 and above.
            int score = Math.abs(f.getWeight(item) - targetWeight) * 2 + (f.isItalic(item) == italic ? 0 : 1);
            // Strict comparison keeps the first of equally scored items; an empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }

    public Typeface createTypefaceFromProvider(Context context, FontFamilyEntry info, Resources resources, int style) {
        FontFileEntry font = (FontFileEntry) selectClosest(info.entries, style, new CallbackAdapter(4, this));
        if (font == null) return null;
        Typeface result = TypefaceHelper.impl.createTypefaceFromResources(context, resources, font.resourceId, font.fileName, style);
        // Only a successfully created typeface is cached, keyed by resources, resource id, file
        // name and style.
        if (result != null) TypefaceHelper.typefaceCache.put(TypefaceHelper.createResourceUid(resources, font.resourceId, font.fileName, 0, style), result);
        long makerNativeAddr = 0;
        if (result != null) {
            try {
                // Reflection reads the native handle so the family can be looked up later by that
                // address; if the field is absent or unreadable the address stays 0 and nothing is
                // recorded.
                Field nf = Typeface.class.getDeclaredField("native_instance");
                nf.setAccessible(true);
                makerNativeAddr = ((Number) nf.get(result)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException ignored) {}
        }
        if (makerNativeAddr != 0) {
            ((ConcurrentHashMap<Long, FontFamilyEntry>) this.target).put(makerNativeAddr, info);
        }
        return result;
    }

    @Override
    public final void onMenuChanged(MenuContainer menu, boolean cleared) {
        ((DelegateImpl) this.target).closeActionMenu(menu);
    }

    @Override
    public final long skipBytes(long n) {
        // The skip is clamped to what remains in the buffer, so it never moves past the limit and
        // returns the count actually skipped.
        int toSkip = (int) Math.min(((java.nio.ByteBuffer) this.target).remaining(), n);
        ((Buffer) ((java.nio.ByteBuffer) this.target)).position(((java.nio.ByteBuffer) this.target).position() + toSkip);
        return (long)toSkip;
    }

    @Override
    public final int readUnsignedShort() throws EndOfStreamException {
        // Combine two unsigned bytes big-endian
        int hi = readUnsignedByte();
        int lo = readUnsignedByte();
        // Big-endian: bytes 0x12 then 0x34 give 0x1234.
        return (hi << 8) | lo;
    }

    @Override
    public final void delegateMenu(MenuContainer menuToDelegate) {
        MenuBuilderCallback presenter = ((ActionMenuView) this.target).mMenuBuilderCallback;
        if (presenter != null) presenter.delegateMenu(menuToDelegate);
    }

    @Override
    public final DataLoader createFontLoader(LoaderRegistry packageLoader) {
        switch (this.type) {
            case 10:
                return new AssetUriDataLoader((android.content.res.AssetManager) this.target, this);
            case 12:
                return new ResourceDataLoader((Resources) this.target, UnitDataLoader.INSTANCE);
            default:
                return new UriDataLoader(this);
        }
    }

    public Typeface createTypefaceFromUris(Context context, FontFileInfo[] files, int style) {
        // An empty file list yields null before any URI is opened.
        if (files.length < 1) return null;
        FontFileInfo file = selectUri(style, files);
        Typeface result = null;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(file.uri);
            result = createTypefaceFromStream(context, input);
        } catch (IOException ignored) {
        } finally {
            // The stream is closed whether opening or reading failed, and even when it is null.
            FontFiles.closeQuietly(input);
        }
        return result;
    }

    public Typeface createTypefaceFromStream(Context context, InputStream is) {
        File tmp = FontFiles.getTempFile(context);
        if (tmp == null) return null;
        try {
            // The font is copied to a temporary file because Typeface loads from a path; a failed
            // copy gives null.
            if (FontFiles.copyFromStream(tmp, is)) return Typeface.createFromFile(tmp.getPath());
            return null;
        } catch (RuntimeException ignore) {
            return null;
        } finally {
            // The temporary file is deleted in every case, including after the typeface has been
            // created from it.
            tmp.delete();
        }
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        CoordinatorLayout cl = (CoordinatorLayout) this.target;
        // Identical insets are ignored, so layout is requested only when they change.
        if (!ObjectsHelper.areEqual(cl.mLastInsets, insets)) {
            cl.mLastInsets = insets;
            boolean hasInsets = insets.getSystemWindowInsetTop() > 0;
            cl.mDrawStatusBarBackground = hasInsets;
            // With no top inset and no background the layout can skip drawing.
            cl.setWillNotDraw(!hasInsets && cl.getBackground() == null);
            // Inset dispatch
            InsetsImpl cutout = insets.impl;
            if (!cutout.isConsumed()) {
                int count = cl.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = cl.getChildAt(i);
                    WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
                    // The loop stops once the insets have been consumed.
                    if (ViewApiCompat.getFitsSystemWindows(child) && ((CoordinatorParams) child.getLayoutParams()).behavior != null && cutout.isConsumed()) {
                        break;
                    }
                }
            }
            cl.requestLayout();
        }
        return insets;
    }

    @Override
    public final boolean onMenuOpened(MenuContainer menu) {
        // Dispatch to Window.Callback on the underlying window
        Window.Callback callback = ((DelegateImpl) this.target).window.getCallback();
        // Window.FEATURE_ACTION_BAR (108) is the feature id reported to the window callback.
        if (callback != null) callback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public final void onAuthResult(HttpResponse result) {
        Objects.toString(result);
        Objects.toString(result.body);
        SessionViewModel vm = (SessionViewModel) this.target;
        vm.resultLiveData.g((AuthModel) result.body);
    }

    @Override
    public final boolean onMenuItemSelected(MenuContainer menu, MenuItem item) {
        MenuItemClickHandler listener = ((ActionMenuView) this.target).mOnMenuItemClickListener;
        if (listener != null) {
            ObjectAdapter obj = (ObjectAdapter) listener;
            Iterator iterator = ((CopyOnWriteArrayList) ((Toolbar) obj.target).mMenuHostHelper.mMenuProviders).iterator();
            if (iterator.hasNext()) {
                // Any registered provider ends in a NullPointerException here
                TypeChecks.checkElement(iterator.next());
                throw null;
            }
        }
        return false;
    }

    @Override
    public final Object deleteExpiredEvents() {
        SqlEventStore store = (SqlEventStore) (EventStore) target;
        // Events older than cleanUpAge before the clock's current time are deleted; for example a
        // time of 10000 and an age of 3000 remove timestamps below 7000.
        long cutoff = ((Clock) store.clock).getTime() - store.config.cleanUpAge;
        SQLiteDatabase database = store.getDatabase();
        // Deleting inside a transaction means the work is either committed as a whole or rolled
        // back on an exception.
        database.beginTransaction();
        int deleted;
        try {
            deleted = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The return value is the number of deleted rows.
        return deleted;
    }

    @Override
    public final Object buildSettings() {
        FieldBundle args = (FieldBundle) this.target;
        return new LoadJob((TaskExecutor) args.first, (TaskExecutor) args.second, (TaskExecutor) args.third, (TaskExecutor) args.fourth,
                (JobListener) args.fifth, (ResourceReleaseListener) args.sixth, (ObjectPool) args.seventh);
    }

    @Override
    public final com.bumptech.glide.load.data.k_2 createAssetFetcher(android.content.res.AssetManager assetManager, String assetPath) {
        return new com.bumptech.glide.load.data.k_2(assetManager, assetPath, 0);
    }

    public Typeface createTypefaceFromResources(Context context, Resources resources, int resId, String path, int style) {
        File tmp = FontFiles.getTempFile(context);
        if (tmp == null) return null;
        try {
            if (FontFiles.copyFromResource(tmp, resources, resId)) return Typeface.createFromFile(tmp.getPath());
            return null;
        } catch (RuntimeException ignore) {
            return null;
        } finally {
            tmp.delete();
        }
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.o_2((ContentResolver) this.target, uri, 1);
    }

    @Override
    public final void onError(Throwable t) {
        t.getMessage();
        SessionViewModel vm = (SessionViewModel) this.target;
        vm.resultLiveData.g(null);
    }

    @Override
    public final short readUnsignedByte() throws EndOfStreamException {
        // Throwing at the end of the buffer stops get() from raising BufferUnderflowException.
        if (((java.nio.ByteBuffer) this.target).remaining() < 1) throw new EndOfStreamException();
        // Masking with 0xFF turns a signed byte such as -1 into 255.
        return (short) (((java.nio.ByteBuffer) this.target).get() & 0xFF);
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 25:
                ((EmployeeRowClickListener) this.target).label.performClick();
                break;
            default:
                OrganizationActivity activity = (OrganizationActivity) this.target;
                int mode = OrganizationActivity.DEFAULT_MODE;
                activity.loadOrganizations();
                break;
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 16:
                return super.toString() + "{fragment=" + ((BaseFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void w(Object response) {
        com.google.gson.m_2 json = (com.google.gson.m_2) response;
        AppLogger logger = DetectorActivity.LOGGER;
        logger.log("123456789", "getupdateUsers onChanged: " + new com.google.gson.i_2().f(json));
        if (json != null) {
            try {
                // The users are updated only when the status code is 200 and the error flag is
                // false; a missing field or a failed parse is caught and printed.
                if (json.h("statusCode").c() == 200 && json.h("error").b() == false) {
                    DetectorActivity activity2 = (DetectorActivity) this.target;
                    logger.log("123456789", "getupdateUsers : " + activity2.lastFaceId);
                    MyApp.repository.updateUsers(((UserRow) activity2.session.user).getUserId(), activity2.lastFaceId, new DetectorCallback(0, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FontFileInfo selectUri(int style, FontFileInfo[] files) {
        return (FontFileInfo) selectClosest(files, style, new ObjectAdapter(5, this));
    }

    public final synchronized void release(GifHeaderReader reader) {
        // The data is cleared before the reader goes back to the pool, so a reused reader holds no
        // earlier buffer; synchronized guards the shared queue.
        reader.rawData = null;
        reader.header = null;
        ((Queue) this.target).offer(reader);
    }

    public final TaskImpl completeFromReference(Object input) {
        Void ignored = (Void) input;
        AtomicReference reference = (AtomicReference) this.target;
        TaskImpl task;
        // A stored result completes the task successfully; when there is none the task fails with
        // an ApiFailure.
        if (reference.get() != null) {
            ModuleResult result = (ModuleResult) reference.get();
            task = new TaskImpl();
            task.setResult(result);
        } else {
            ApiFailure failure = new ApiFailure(Status.e);
            task = new TaskImpl();
            task.setException(failure);
        }
        return task;
    }

    public ResourceAdapter(int type) {
        this.type = type;
        // Type 15 backs the adapter with an empty deque used as a pool; every other type gets a
        // concurrent map.
        if (type != 15) {
            target = new ConcurrentHashMap<>();
            return;
        }
        // Touches the utility class so it is initialised
        char[] hexChars = Utils.hexChars;
        target = new ArrayDeque<>(0);
    }

    public ResourceAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public ResourceAdapter(Context context) {
        type = 20;
        byte flags = (byte) ((byte) 1 | 2);
        // Both flag bits are always set here, so this branch always runs and the exception below
        // is never reached.
        if (flags == 3) {
            F7 options = new F7("optional-module-face", true, 1);
            target = new FaceModuleHolder(new I7(context, new ContextHolder(context), new H7(context, options)));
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
        // Multi-byte reads from this buffer are big-endian.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

}
