// Stands in for the string helper the first commit's libraries share under this name: append
// joins a text and a number.
package text;

public final class Texts {
    public static String append(String text, int value) {
        return text + value;
    }
}
