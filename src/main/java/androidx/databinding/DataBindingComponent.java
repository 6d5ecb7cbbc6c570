package androidx.databinding;

/**
 * The app-level component that the data-binding runtime names. It lists the instance binding
 * adapters a binding may need; the app's layouts bind no attributes, so it declares none.
 */
public interface DataBindingComponent {
}
