package meta;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

/**
 * A callable entity: a function or a property.
 */
public interface Callable {
    String getName();

    List<Parameter> getParameters();

    Visibility getVisibility();

    List<Annotation> getAnnotations();

    List<TypeParameter> getTypeParameters();

    Object call(Object... args);

    Object callBy(Map map);

    Type getReturnType();

    boolean isFinal();

    boolean isOpen();

    boolean isAbstract();

    boolean isSuspend();
}
