package meta;

/**
 * A parameter of a callable.
 */
public interface Parameter {
}
