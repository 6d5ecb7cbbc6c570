package app.facedetect;

import android.graphics.Bitmap;

import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.utils.MyApp;

import data.AttendanceRecord;

import helpers.CommonUtils;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Offline attendance of the recognised employee: receives their newest stored capture. If it was
 * taken less than a minute before now, this capture is a DUPLICATE and is dropped; otherwise it is
 * stored with the current time (UTC, in format) for the later upload and shown as recorded.
 */
public final class LastImageObserver implements SingleObserver<List<AttendanceRecord>> {
    /**
     * One minute in milliseconds. A stored capture 45000 ms older than now is a duplicate, but one
     * 60000 ms older is not.
     */
    private static final long DUPLICATE_WINDOW_MILLIS = 60_000L;

    public final DetectorActivity activity;
    public final SimpleDateFormat format;
    public final Calendar now;
    public final Calendar last;
    public final String userId;
    public final Bitmap capture;
    public Disposable disposable;

    public LastImageObserver(DetectorActivity activity, SimpleDateFormat format, Calendar now, Calendar last, String userId, Bitmap capture) {
        this.activity = activity;
        this.format = format;
        this.now = now;
        this.last = last;
        this.userId = userId;
        this.capture = capture;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void onSuccess(List<AttendanceRecord> records) {
        // Only the first record is compared, so the list must come newest first.
        if (!records.isEmpty()) {
            try {
                // The stored time is parsed with the same format record() writes, so both times
                // share its time zone.
                last.setTime(format.parse(records.get(0).time));
                // A stored time later than now gives a negative difference, so it also counts as a
                // duplicate.
                if (now.getTimeInMillis() - last.getTimeInMillis() < DUPLICATE_WINDOW_MILLIS) {
                    activity.isFrozen = false;
                    DetectorActivity.showRegistrationDialog(activity, activity.recognizedUserName, false);
                    return;
                }
            } catch (ParseException e) {
                // An unreadable time cannot prove a duplicate, so the capture is kept.
                DetectorActivity.LOGGER.warn("Stored capture time unreadable: %s", records.get(0).time);
            }
        }
        record();
    }

    /** The store could not be read, so there is nothing to compare with and the capture is kept. */
    @Override
    public final void onError(Throwable error) {
        DetectorActivity.LOGGER.warn("Stored captures unreadable: %s", error);
        record();
    }

    private void record() {
        AttendanceRecord record = new AttendanceRecord();
        record.user = userId;
        record.image = CommonUtils.convertBitmap(capture);
        // now is fixed when the observer is built, so the stored time is when the check began.
        record.time = format.format(now.getTime());
        MyApp.repository.imageDao.insert(record);
        // As after an upload, the next capture needs a new recognition first.
        activity.isFrozen = false;
        DetectorActivity.showRegistrationDialog(activity, activity.recognizedUserName, true);
    }
}
