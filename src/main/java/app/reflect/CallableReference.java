/*
 * Holds the identity of a callable: its bound receiver, owning Java class, name, signature and
 * whether it is top-level. It answers the remaining KCallable queries by delegating to a
 * reflection object that the subclass builds in computeReflected. That object is fetched through
 * getReflected, which caches it in a transient field, so after deserialization it is rebuilt on
 * first use. Delegating members go through getReflectedOrThrow, which throws when the subclass
 * hands back this.
 */
package app.reflect;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import kotlin.SinceKotlin;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVisibility;

/**
 * Base for callable references; the callable members delegate to the reflection object
 * computed by the subclass.
 */
public abstract class CallableReference implements KCallable, Serializable {
    /**
     * An object representing no receiver.
     */
    @SinceKotlin(version = "1.1")
    public static final Object NO_RECEIVER = CallableReference.NoReceiver.INSTANCE;

    /**
     * Transient, so the cached reflection object is not serialized; it stays null until the first
     * getReflected call.
     */
    private transient KCallable computedReflected;

    /**
     * Holds NO_RECEIVER when the reference is unbound, which is what the two shorter constructors
     * set.
     */
    @SinceKotlin(version = "1.1")
    protected final Object receiver;

    @SinceKotlin(version = "1.4")
    private final Class owner;
    @SinceKotlin(version = "1.4")
    private final String name;
    @SinceKotlin(version = "1.4")
    private final String signature;
    @SinceKotlin(version = "1.4")
    private final boolean isTopLevel;

    /**
     * Chains to the full constructor with NO_RECEIVER, a null owner, name and signature, and
     * isTopLevel false, so getOwner returns null for such instances.
     */
    public CallableReference() {
        this(CallableReference.NO_RECEIVER);
    }

    @SinceKotlin(version = "1.1")
    protected CallableReference(Object receiver) {
        this(receiver, null, null, null, false);
    }

    @SinceKotlin(version = "1.4")
    protected CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    @SinceKotlin(version = "1.1")
    public Object getBoundReceiver() {
        return receiver;
    }

    // Computed lazily once and cached afterwards.
    @SinceKotlin(version = "1.1")
    public KCallable getReflected() {
        // Reading the field once into a local keeps the null check and the returned value on the
        // same reference.
        KCallable computed = computedReflected;
        if (computed == null) {
            computed = computeReflected();
            computedReflected = computed;
        }
        return computed;
    }

    @SinceKotlin(version = "1.1")
    protected KCallable getReflectedOrThrow() {
        KCallable reflected = getReflected();
        // A subclass returns this from computeReflected to signal that reflection is unavailable.
        // Every delegating member below then fails with KotlinReflectionNotSupportedError instead
        // of calling back into itself.
        if (reflected == this) throw new KotlinReflectionNotSupportedError();
        return reflected;
    }

    public KDeclarationContainer getOwner() {
        if (owner == null) return null;
        // A top-level owner maps to a Kotlin package object; any other owner maps to a Kotlin
        // class.
        return isTopLevel ? ReflectionUtils.kotlinPackage(owner) : ReflectionUtils.kotlinClass(owner);
    }

    @Override
    public String getName() {
        // Name and signature come straight from the constructor, may be null for references built
        // with the shorter constructors, and never trigger reflection.
        return name;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public List<KParameter> getParameters() {
        return getReflectedOrThrow().getParameters();
    }

    @Override
    public KVisibility getVisibility() {
        return getReflectedOrThrow().getVisibility();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return getReflectedOrThrow().getAnnotations();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public List<KTypeParameter> getTypeParameters() {
        return getReflectedOrThrow().getTypeParameters();
    }

    @Override
    public Object call(Object... args) {
        // The varargs array is passed on unchanged to the reflected callable.
        return getReflectedOrThrow().call(args);
    }

    @Override
    public Object callBy(Map map) {
        return getReflectedOrThrow().callBy(map);
    }

    @Override
    @SinceKotlin(version = "1.1")
    public KType getReturnType() {
        return getReflectedOrThrow().getReturnType();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isFinal() {
        return getReflectedOrThrow().isFinal();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isOpen() {
        return getReflectedOrThrow().isOpen();
    }

    @Override
    @SinceKotlin(version = "1.1")
    public boolean isAbstract() {
        return getReflectedOrThrow().isAbstract();
    }

    @Override
    @SinceKotlin(version = "1.3")
    public boolean isSuspend() {
        return getReflectedOrThrow().isSuspend();
    }

    /**
     * Computes the reflection object corresponding to this callable.
     * Called by [getReflected], which caches the result.
     */
    protected abstract KCallable computeReflected();

    @SinceKotlin(version = "1.2")
    private static class NoReceiver implements Serializable {
        /**
         * Eagerly created single instance that NO_RECEIVER refers to.
         */
        private static final CallableReference.NoReceiver INSTANCE = new CallableReference.NoReceiver();

        // Keeps the single instance after deserialization.
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
