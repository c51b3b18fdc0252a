package app.math;

import core.Metadata;
import core.Since;

@Metadata(extraInt = 1, metadataVersion = {1, 5, 1}, data = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"}, k = 4)
public final class MathKt extends MathKtBase {
    /**
     * The [Double] value that is closer than any other to _e_, the base of the natural logarithms.
     */
    public static final double E = 2.718281828459045;
    /**
     * The [Double] value that is closer than any other to _pi_ (&#x3c0;), the ratio of the circumference of a circle to its diameter.
     */
    public static final double PI = 3.141592653589793;

    private MathKt() {
    }

    @Since(version = "1.2")
    public static void touchOne() {
    }

    @Since(version = "1.2")
    public static void touchTwo() {
    }
}
