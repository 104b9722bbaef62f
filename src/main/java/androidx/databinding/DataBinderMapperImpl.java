// Made by the databinding compiler in an Android Gradle build; written here by hand, as that compiler does not run under Maven.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new oms.mmc.fast.DataBinderMapperImpl());
  }
}
