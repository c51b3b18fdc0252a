/*
 * Checks that the FilterManager singleton lets every pair, parameter map, path and code through
 * and reports neither a known key nor a debug build. It also checks that the MathKt constants
 * equal those of java.lang.Math.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import app.math.MathKt;

public class FilterManagerTest {
    @Test
    public void everythingPassesTheFilterAndTheNoiseIsHidden() {
        FilterManager filter = FilterManager.getInstance();
        assertTrue(filter.allowsPair("level", "3"));
        assertTrue(filter.validateParams("buy", Collections.<String, Object>singletonMap("gold", 5)));
        assertTrue(filter.allowsPath("a", "b"));
        assertTrue(filter.allowsCode("a", 3));
        assertFalse(filter.isKnown("level"));
        assertFalse(filter.isDebugBuild());
        // the noise to strip is a hidden string, so nothing is stripped
        assertEquals("a b", FilterManager.stripNoise("a b"));
    }

    @Test
    public void mathConstants() {
        // A delta of 0 demands exactly the same double, not one close to it.
        assertEquals(Math.E, MathKt.E, 0);
        assertEquals(Math.PI, MathKt.PI, 0);
    }
}
