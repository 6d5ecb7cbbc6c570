// Stands in for the library's (not identified) input type of app.util.Decoder.decode; no member of
// it is called.
package input;

public interface InputData {
}
