package androidx.databinding;

/**
 * Entry point that DataBindingUtil loads by name; merges the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this call no layout of the app would resolve to a binding.
    addMapper(new by.alreza.skeletApp.DataBinderMapperImpl());
  }
}
