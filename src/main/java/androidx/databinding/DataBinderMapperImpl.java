// The app-level mapper that the data-binding compiler would generate: the noah mapper and,
// through its dependencies, the common and baseAdapters mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private: only code in androidx.databinding constructs it, and the one added mapper
     * makes its layouts resolvable.
     */
    DataBinderMapperImpl() {
        addMapper(new com.telrilio.noah.DataBinderMapperImpl());
    }
}
