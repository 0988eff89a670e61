package androidx.databinding;

/**
 * What the binding build generates for this app: no layout uses instance binding adapters, so the
 * component declares no getters.
 */
public interface DataBindingComponent {
}
