package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name: it merges the app's mapper and,
 * through its dependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app's own mapper is added here; library mappers come through its dependencies.
        addMapper(new com.welmevan.hrmsattendence.DataBinderMapperImpl());
    }
}
