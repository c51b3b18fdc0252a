/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package app.time;

public class DurationUnitKtBase {
}
