package recognition;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A face as recognised: the registered name it matched ("" or "?" for none), the distance to it,
 * where it is in the frame and how it is drawn; extra holds the face's signature (float[1][192])
 * when it is kept, crop the full-resolution picture of the face.
 */
public final class Recognition {
    public final String title;
    /**
     * Tracker unboxes this into a float, so a result passed to trackResults needs a non-null
     * distance.
     */
    public final Float distance;
    public RectF location;
    public int color;
    public Object extra;
    public Bitmap crop;

    /**
     * color, extra and crop start unset and are filled in by the caller.
     */
    public Recognition(String title, Float distance, RectF location) {
        this.title = title;
        this.distance = distance;
        this.location = location;
    }

    @Override
    public final String toString() {
        return "Recognition{title=" + title + ", distance=" + distance + ", location=" + location + "}";
    }
}
