/*
 * Keeps one eagerly created instance that callers fetch through getInstance and query with name,
 * pair, path, parameter and code checks. Only isKnown reads state, the knownNames set; the other
 * checks return fixed answers, true for every input, or false from isDebugBuild.
 */
package app.util3;

import codec.StringDecoder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FilterManager {
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final FilterManager INSTANCE = new FilterManager();

    private final Set<String> knownNames = new HashSet<>();

    private FilterManager() {
    }

    /**
     * Removes every occurrence of the decoded string from value; a null value throws
     * NullPointerException.
     */
    public static String stripNoise(String value) {
        return value.replace(StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static FilterManager getInstance() {
        return INSTANCE;
    }

    public boolean isKnown(String name) {
        return knownNames.contains(name);
    }

    public boolean allowsPair(String first, String second) {
        return true;
    }

    public boolean allowsPath(String first, String second) {
        return true;
    }

    public boolean isDebugBuild() {
        return false;
    }

    public boolean validateParams(String value, Map<String, Object> params) {
        return true;
    }

    public boolean allowsCode(String value, int code) {
        return true;
    }
}
