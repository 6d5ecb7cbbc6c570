package util;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Paints for a label: a white fill drawn over a black outline, so it reads on any background.
 */
public final class OutlinedText {
    public final Paint textPaint;
    public final Paint outlinePaint;

    public OutlinedText(float textSize) {
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(false);

        outlinePaint = new Paint();
        outlinePaint.setTextSize(textSize);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is an eighth of the text size: 36 px text gets a 4.5 px outline around each
        // glyph.
        outlinePaint.setStrokeWidth(textSize / 8);
        outlinePaint.setAntiAlias(false);
    }
}
