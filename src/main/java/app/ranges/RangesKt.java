/*
 * Non-instantiable holder class whose members come from RangesKtBase.
 */
package app.ranges;

import kotlin.Metadata;

@Metadata(xi = 1, mv = {1, 5, 1}, d1 = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"}, k = 4)
public final class RangesKt extends RangesKtBase {
    private RangesKt() {
    }
}
