package androidx.databinding;

/** The app-wide mapper that DataBindingUtil looks up, in the shape data binding generates. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registers the app module's mapper so its layouts resolve to their bindings.
    addMapper(new io.belrenix.pop_app_android.DataBinderMapperImpl());
  }
}
