package app.ranges;

import core.Metadata;

@Metadata(extraInt = 1, metadataVersion = {1, 5, 1}, data = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"}, k = 4)
public final class RangesKt extends RangesKtBase {
    private RangesKt() {
    }
}
