package meta;

/**
 * A class or package that holds declarations.
 */
public interface DeclarationContainer {
}
