// Stands in for a library base class (not identified) whose subclasses are told apart by
// a kind number.
package core;

public abstract class KindedBase {
    public final int kind;

    protected KindedBase(int kind) {
        this.kind = kind;
    }
}
