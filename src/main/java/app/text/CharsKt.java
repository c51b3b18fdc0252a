package app.text;

@core.Metadata(extraInt = 1, metadataVersion = {1, 5, 1}, data = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"}, k = 4)
public final class CharsKt extends CharsKtBase {
    private CharsKt() {
    }
}
