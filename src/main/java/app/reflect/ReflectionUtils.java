/*
 * Thin static wrappers that map a Java Class to its Kotlin class or package object through the
 * Kotlin runtime's Reflection factory.
 */
package app.reflect;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static KDeclarationContainer kotlinClass(Class jClass) {
        return Reflection.getOrCreateKotlinClass(jClass);
    }

    public static KDeclarationContainer kotlinPackage(Class jClass) {
        return Reflection.getOrCreateKotlinPackage(jClass);
    }
}
