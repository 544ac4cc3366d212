package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: every binding adapter of the app is a
 * static function, so the component has no instance adapters to provide.
 */
public interface DataBindingComponent {
}
