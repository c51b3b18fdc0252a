/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package app.text;

public class CharsKtBase {
}
