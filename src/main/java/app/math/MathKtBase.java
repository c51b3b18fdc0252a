/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package app.math;

public class MathKtBase {
}
