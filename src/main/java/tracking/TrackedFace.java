package tracking;

import android.graphics.RectF;

/**
 * One face the overlay draws: its box in frame coordinates, colour, label and score.
 */
public final class TrackedFace {
    public RectF location;
    public int color;
    /**
     * Filled from the recognition distance, so a lower value is a closer match.
     */
    public float confidence;
    public String title;
}
