// Stands in for RxJava's Exceptions under the first commit's name.
package failures;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class FatalErrors {
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
