/*
 * Non-instantiable holder class whose members come from CharsKtBase.
 */
package app.text;

@kotlin.Metadata(xi = 1, mv = {1, 5, 1}, d1 = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"}, k = 4)
public final class CharsKt extends CharsKtBase {
    private CharsKt() {
    }
}
