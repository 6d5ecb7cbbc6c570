// Stands in for ML Kit's internal Optional (mlkit_vision_face_bundled): a value that may be absent.
package base;

public final class OptionalValue {
    private final Object value;

    public OptionalValue(Object value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Object get() {
        if (value == null) {
            throw new IllegalStateException("No value present");
        }
        return value;
    }
}
