package core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Metadata of a class compiled from Kotlin.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Metadata {
    int extraInt() default 0;

    int[] metadataVersion() default {};

    String[] data() default {};

    int k() default 1;
}
