/*
 * Holds a single Payload reference fixed at construction; null is not rejected.
 */
package app.util;

import payload.Payload;

public final class ValueHolder {
    public final Payload value;

    public ValueHolder(final Payload value) {
        this.value = value;
    }

}
