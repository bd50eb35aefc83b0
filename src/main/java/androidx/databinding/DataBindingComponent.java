package androidx.databinding;

/** The app's binding component, in the shape data binding generates when no layout uses instance binding adapters. */
public interface DataBindingComponent {
}
