package app.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Base64InputStream;

import callbacks.PageCallback;
import callbacks.RecordsCallback;

import com.welmevan.hrmsattendence.models.UserRow;

import dao.UserDao;

import database.ImageDataDao;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Consumer;

import listeners.TaskListener;

import support.SupportCallback;

/**
 * The app's local store: the attendance captures waiting for upload (imageDao, table image_data)
 * and the organisation's employees (userDao, table user_row), whose list is also held in memory
 * as users. Store work runs on the database's query executor; callbacks come on the main thread.
 */
public final class Repository {
    public ImageDataDao imageDao;
    public UserDao userDao;
    public final ArrayList<UserRow> users = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the employees held in memory (pages just downloaded, face data merged in), then reads
     * the whole stored list back into memory and hands it to the callback, whose onError hears of a
     * failure.
     */
    public final void loadUsers(RecordsCallback callback) {
        // The copy is taken on the calling thread, so the executor works on a fixed list, and its
        // size marks where later arrivals begin.
        ArrayList<UserRow> held = new ArrayList<>(users);
        userDao.database.queryExecutor.execute(() -> {
            try {
                // With nothing held in memory the insert is skipped, but the read still runs.
                if (!held.isEmpty()) {
                    userDao.insertAll(held);
                }
                ArrayList<UserRow> rows = userDao.getAll();
                mainHandler.post(() -> {
                    // Rows added while the store was read (a page just downloaded) are kept for the
                    // next load to store.
                    ArrayList<UserRow> arrived = users.size() > held.size()
                            ? new ArrayList<>(users.subList(held.size(), users.size())) : new ArrayList<>();
                    // Memory becomes the stored rows followed by the late arrivals, so held rows
                    // already in the store are not listed twice.
                    users.clear();
                    users.addAll(rows);
                    users.addAll(arrived);
                    // The callback gets only the stored rows, not the late arrivals.
                    callback.onRecords(rows);
                });
            } catch (Exception e) {
                // The failure reaches onError through a cast, so the callback must also be a
                // PageCallback.
                mainHandler.post(() -> ((PageCallback) callback).onError(e));
            }
        });
    }

    /**
     * Sets the face data of the employee with this employee id, in memory and in the store; an empty
     * value removes the face.
     */
    public final void refreshUsers(String employeeId, String faceInfo, SupportCallback callback) {
        // Every matching row is changed, not only the first. employeeId and faceInfo must not be
        // null. When no row matches, the store update still runs.
        for (UserRow row : users) {
            if (employeeId.equals(row.getEmployeeId())) {
                row.setRegistered(!faceInfo.isEmpty());
                row.setFaceInfo(faceInfo);
            }
        }
        // Success is reported through onRemoved and failure through onException, both on the main
        // thread.
        store(() -> userDao.updateFaceByEmployeeId(employeeId, faceInfo), callback::onRemoved, callback::onException);
    }

    /**
     * Sets the face data of the employee with this id (UserRow.getId()), in memory and in the store;
     * an empty value removes the face.
     */
    public final void updateUsers(String id, String faceInfo, TaskListener callback) {
        for (UserRow row : users) {
            if (id.equals(row.getId())) {
                row.setRegistered(!faceInfo.isEmpty());
                row.setFaceInfo(faceInfo);
            }
        }
        // Success is reported through onStarted, after the write has finished, and failure through
        // onFailure.
        store(() -> userDao.updateFaceById(id, faceInfo), callback::onStarted, callback::onFailure);
    }

    /**
     * Runs write on the query executor, then posts done only if write returned without throwing,
     * otherwise failed.
     */
    private void store(Runnable write, Runnable done, Consumer<Exception> failed) {
        userDao.database.queryExecutor.execute(() -> {
            try {
                write.run();
                mainHandler.post(done);
            } catch (Exception e) {
                mainHandler.post(() -> failed.accept(e));
            }
        });
    }

    /**
     * Reads a face signature as the face screen uploads it: a serialized float[][] written through
     * Base64 with NO_PADDING | NO_WRAP.
     */
    public static float[][] decodeEmbedding(String faceInfo) {
        // The string must use the encoding the upload writes. A null string, a decode or stream
        // failure, or a wrong type all end in IllegalArgumentException.
        try (ObjectInputStream in = new ObjectInputStream(new Base64InputStream(
                new ByteArrayInputStream(faceInfo.getBytes(StandardCharsets.UTF_8)), Base64.NO_PADDING | Base64.NO_WRAP))) {
            return (float[][]) in.readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable face data", e);
        }
    }
}
