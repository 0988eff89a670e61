package androidx.databinding;

/**
 * What the binding build generates for this app: DataBindingUtil loads this class and asks the
 * app's mapper (and, through it, the mappers of its libraries).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.neusoft.DataBinderMapperImpl());
  }
}
