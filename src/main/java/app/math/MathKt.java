package app.math;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(xi = 1, mv = {1, 5, 1}, d1 = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"}, k = 4)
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

    @SinceKotlin(version = "1.2")
    public static void touchOne() {
    }

    @SinceKotlin(version = "1.2")
    public static void touchTwo() {
    }
}
