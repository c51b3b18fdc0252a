package app.reflect;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import core.Since;

/**
 * Base for callable references; the callable members delegate to the reflection object
 * computed by the subclass.
 */
public abstract class CallableReference implements meta.Callable, Serializable {
    /**
     * An object representing no receiver.
     */
    @Since(version = "1.1")
    public static final Object NO_RECEIVER = CallableReference.NoReceiver.INSTANCE;

    private transient meta.Callable computedReflected;

    @Since(version = "1.1")
    protected final Object receiver;

    @Since(version = "1.4")
    private final Class owner;
    @Since(version = "1.4")
    private final String name;
    @Since(version = "1.4")
    private final String signature;
    @Since(version = "1.4")
    private final boolean isTopLevel;

    public CallableReference() {
        this(CallableReference.NO_RECEIVER);
    }

    @Since(version = "1.1")
    protected CallableReference(Object receiver) {
        this(receiver, null, null, null, false);
    }

    @Since(version = "1.4")
    protected CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    @Since(version = "1.1")
    public Object getBoundReceiver() {
        return receiver;
    }

    // Computed lazily once and cached afterwards.
    @Since(version = "1.1")
    public meta.Callable getReflected() {
        meta.Callable computed = computedReflected;
        if (computed == null) {
            computed = computeReflected();
            computedReflected = computed;
        }
        return computed;
    }

    @Since(version = "1.1")
    protected meta.Callable getReflectedOrThrow() {
        meta.Callable reflected = getReflected();
        if (reflected == this) throw new errors.SelfReferenceException();
        return reflected;
    }

    public meta.DeclarationContainer getOwner() {
        if (owner == null) return null;
        return isTopLevel ? ReflectionUtils.kotlinPackage(owner) : ReflectionUtils.kotlinClass(owner);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public List<meta.Parameter> getParameters() {
        return getReflectedOrThrow().getParameters();
    }

    @Override
    public meta.Visibility getVisibility() {
        return getReflectedOrThrow().getVisibility();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return getReflectedOrThrow().getAnnotations();
    }

    @Override
    @Since(version = "1.1")
    public List<meta.TypeParameter> getTypeParameters() {
        return getReflectedOrThrow().getTypeParameters();
    }

    @Override
    public Object call(Object... args) {
        return getReflectedOrThrow().call(args);
    }

    @Override
    public Object callBy(Map map) {
        return getReflectedOrThrow().callBy(map);
    }

    @Override
    @Since(version = "1.1")
    public meta.Type getReturnType() {
        return getReflectedOrThrow().getReturnType();
    }

    @Override
    @Since(version = "1.1")
    public boolean isFinal() {
        return getReflectedOrThrow().isFinal();
    }

    @Override
    @Since(version = "1.1")
    public boolean isOpen() {
        return getReflectedOrThrow().isOpen();
    }

    @Override
    @Since(version = "1.1")
    public boolean isAbstract() {
        return getReflectedOrThrow().isAbstract();
    }

    @Override
    @Since(version = "1.3")
    public boolean isSuspend() {
        return getReflectedOrThrow().isSuspend();
    }

    /**
     * Computes the reflection object corresponding to this callable.
     * Called by [getReflected], which caches the result.
     */
    protected abstract meta.Callable computeReflected();

    @Since(version = "1.2")
    private static class NoReceiver implements Serializable {
        private static final CallableReference.NoReceiver INSTANCE = new CallableReference.NoReceiver();

        // Keeps the single instance after deserialization.
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
}
