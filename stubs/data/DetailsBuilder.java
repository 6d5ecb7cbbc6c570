// Stands in for ML Kit's face telemetry details builder (face-detection internal, not served): the
// options and result of one detector event.
package data;

public final class DetailsBuilder {
    public final int kind;
    public Object options;
    public Object result;

    public DetailsBuilder(int kind, int unused) {
        this.kind = kind;
    }
}
