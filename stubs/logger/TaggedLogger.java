// Stands in for com.google.android.gms.common.internal.GmsLogger as inlined in app.util.CommonUtils,
// which reads its tag and message prefix (private there); built with a tag alone, it has no prefix.
package logger;

public final class TaggedLogger {
    public final String tag;
    public final String prefix;

    public TaggedLogger(String tag) {
        this.tag = tag;
        this.prefix = null;
    }
}
