package androidx.databinding;

/**
 * The aggregator that DataBindingUtil loads by this name: it merges the app's mapper (which in turn
 * names the library's base adapters mapper as its dependency).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valdano.cnvideoapp.DataBinderMapperImpl());
  }
}
