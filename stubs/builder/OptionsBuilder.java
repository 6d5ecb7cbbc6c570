// Stands in for ML Kit's face telemetry options builder (face-detection internal, not served): the
// detector settings recorded with a logged event.
package builder;

public final class OptionsBuilder {
    public final int kind;
    public Object classificationMode;
    public Object landmarkMode;
    public Object contourMode;
    public Object performanceMode;
    public Float minFaceSize;
    public Boolean trackingEnabled;

    public OptionsBuilder(int kind, int unused) {
        this.kind = kind;
    }
}
