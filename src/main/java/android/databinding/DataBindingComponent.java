package android.databinding;

/**
 * The app's binding component, as the data-binding compiler generates it. No binding adapter of
 * the app needs an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
