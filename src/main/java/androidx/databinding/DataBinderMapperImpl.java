package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app module's mapper of its layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.seldafen.haitao.DataBinderMapperImpl());
    }
}
