// Stands in for the library's (not identified) value type held by app.util.ValueHolder; no member of
// it is called.
package payload;

public interface Payload {
}
