package meta;

/**
 * The visibility of a declaration.
 */
public interface Visibility {
}
