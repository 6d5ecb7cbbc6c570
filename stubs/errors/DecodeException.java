// Stands in for the library's (not identified) checked failure of app.util.Decoder.decode.
package errors;

public class DecodeException extends Exception {
}
