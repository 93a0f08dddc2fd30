package androidx.databinding;

/**
 * The app has no binding adapters that need an instance, so the component is empty.
 */
public interface DataBindingComponent {
}
