/*
 * Tests CallableReference through a subclass whose computeReflected returns either a given
 * KCallable or the reference itself, and counts its calls. The reflected callable is computed once
 * and cached, and call and the other members delegate to it. The owner is a Kotlin class, a
 * package when isTopLevel is set, or null. A reference that reflects itself throws
 * KotlinReflectionNotSupportedError instead of delegating.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;

public class CallableReferenceTest {
    /**
     * Fixes the name to "size" and the signature to "size()I", and counts each computeReflected
     * call in computed.
     */
    private static class Reference extends CallableReference {
        final AtomicInteger computed = new AtomicInteger();
        final KCallable reflected;

        Reference(Object receiver, Class owner, boolean isTopLevel, KCallable reflected) {
            super(receiver, owner, "size", "size()I", isTopLevel);
            this.reflected = reflected;
        }

        @Override
        protected KCallable computeReflected() {
            computed.incrementAndGet();
            // A null reflected makes the reference reflect itself, which the second test relies
            // on.
            return reflected == null ? this : reflected;
        }
    }

    @Test
    public void reflectedIsComputedOnceAndEachMemberDelegates() {
        // The proxy answers call with the number of arguments passed (args[0] is the vararg
        // array), answers isFinal with true and answers everything else with null.
        KCallable target = (KCallable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{KCallable.class},
                (proxy, method, args) -> method.getName().equals("call") ? "called " + ((Object[]) args[0]).length
                        : method.getName().equals("isFinal") ? Boolean.TRUE : null);
        Reference reference = new Reference("receiver", String.class, false, target);
        // Two arguments give "called 2".
        assertEquals("called 2", reference.call(1, 2));
        assertEquals(true, reference.isFinal());
        assertSame(target, reference.getReflected());
        // Three delegating calls, one computation: the reflected callable is cached.
        assertEquals(1, reference.computed.get());
        assertEquals("size", reference.getName());
        assertEquals("receiver", reference.getBoundReceiver());
        assertEquals(Reflection.getOrCreateKotlinClass(String.class), reference.getOwner());
        // With isTopLevel set, the owner is the Kotlin package rather than the Kotlin class.
        assertEquals(Reflection.getOrCreateKotlinPackage(String.class), new Reference(null, String.class, true, target).getOwner());
    }

    @Test
    public void aSelfReferenceIsRefused() {
        Reference reference = new Reference(CallableReference.NO_RECEIVER, null, false, null);
        // A null owner class gives a null owner.
        assertNull(reference.getOwner());
        try {
            reference.getParameters();
            fail("a reference that reflects itself has nothing to delegate to");
        } catch (KotlinReflectionNotSupportedError expected) {
        }
    }
}
