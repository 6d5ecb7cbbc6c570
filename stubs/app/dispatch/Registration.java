// Stands in for ML Kit's RemoteModelManager.RemoteModelManagerRegistration (its provider accessor is
// package-private): one model manager registration and the provider it holds.
package app.dispatch;

public final class Registration {
    public final Object value;

    public Registration(Object value) {
        this.value = value;
    }
}
