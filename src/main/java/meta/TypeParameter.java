package meta;

/**
 * A type parameter of a callable.
 */
public interface TypeParameter {
}
