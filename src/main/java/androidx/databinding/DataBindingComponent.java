package androidx.databinding;

/**
 * The data-binding component that the data-binding compiler generates for an app: it hands the
 * binding classes the instances behind instance binding adapters. This app's adapters are static,
 * so it has no members.
 */
public interface DataBindingComponent {
}
