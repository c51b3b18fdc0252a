package app.reflect;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static meta.DeclarationContainer kotlinClass(Class jClass) {
        return new Container(jClass, false);
    }

    public static meta.DeclarationContainer kotlinPackage(Class jClass) {
        return new Container(jClass, true);
    }

    // The class or the package (the file facade) that declares a callable.
    private static final class Container implements meta.DeclarationContainer {
        private final Class jClass;
        private final boolean isPackage;

        Container(Class jClass, boolean isPackage) {
            this.jClass = jClass;
            this.isPackage = isPackage;
        }

        @Override
        public String toString() {
            return (isPackage ? "package " : "class ") + jClass.getName();
        }
    }
}
