package meta;

/**
 * A type.
 */
public interface Type {
}
