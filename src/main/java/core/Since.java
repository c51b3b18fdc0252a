package core;

/**
 * The version a member was added in.
 */
public @interface Since {
    String version();
}
