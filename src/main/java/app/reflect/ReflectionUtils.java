package app.reflect;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }
}
