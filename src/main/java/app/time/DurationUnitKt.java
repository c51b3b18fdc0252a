package app.time;

import core.Metadata;

@Metadata(extraInt = 1, metadataVersion = {1, 5, 1}, data = {"kotlin/time/DurationUnitKt__DurationUnitJvmKt", "kotlin/time/DurationUnitKt__DurationUnitKt"}, k = 4)
public final class DurationUnitKt extends DurationUnitKtBase {
    private DurationUnitKt() {
    }
}
