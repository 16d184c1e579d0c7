/*
 * Character matcher that rejects every char; INSTANCE is the shared singleton.
 */
package unnamed;

public final class NoneMatcher extends CharMatcherBase {
    public static final NoneMatcher INSTANCE = new NoneMatcher();

    @Override
    public final boolean matches(char c) {
        return false;
    }
    @Override
    public final String toString() {
        return "CharMatcher.none()";
    }
}
