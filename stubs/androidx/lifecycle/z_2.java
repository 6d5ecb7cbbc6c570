// Stands in for androidx.lifecycle.MutableLiveData under the first commit's obfuscated name:
// d observes, f sets the value and g posts it.
package androidx.lifecycle;

public class z_2<T> extends MutableLiveData<T> {
    public final void d(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public final void f(T value) {
        setValue(value);
    }

    public final void g(T value) {
        postValue(value);
    }
}
