// Stands in for io.reactivex.rxjava3.core.Single under the first commit's obfuscated name: it
// emits what the served Single it wraps emits; k subscribes an observer.
package com.bumptech.glide;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

public final class d_2 extends Single {
    public final Single source;

    public d_2(Single source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        source.subscribe(observer);
    }

    public final void k(SingleObserver observer) {
        subscribe(observer);
    }
}
