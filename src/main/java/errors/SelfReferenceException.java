package errors;

/**
 * Thrown when a callable reference's reflected callable is the reference itself.
 */
public class SelfReferenceException extends RuntimeException {
}
