/*
 * The application's binder mapper, in the generated form: DataBindingUtil loads this class by
 * name and finds every layout binding of the app through the mappers added here.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vallavel.alliance.core.DataBinderMapperImpl());
    addMapper(new com.vallavel.alliance.sdks.gameplayer.DataBinderMapperImpl());
  }
}
