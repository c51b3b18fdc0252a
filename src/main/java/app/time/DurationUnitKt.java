/*
 * Non-instantiable holder class whose members all come from DurationUnitKtBase.
 */
package app.time;

import kotlin.Metadata;

@Metadata(xi = 1, mv = {1, 5, 1}, d1 = {"kotlin/time/DurationUnitKt__DurationUnitJvmKt", "kotlin/time/DurationUnitKt__DurationUnitKt"}, k = 4)
public final class DurationUnitKt extends DurationUnitKtBase {
    private DurationUnitKt() {
    }
}
