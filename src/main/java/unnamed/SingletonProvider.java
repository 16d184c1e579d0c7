/*
 * Creates one ParserState at construction and wraps it in a DelayedProvider; get returns that
 * provider's value cast to ParserState. INSTANCE is one shared provider.
 */
package unnamed;

/**
 * A {@link Provider} holding a single {@link ParserState}.
 */
public final class SingletonProvider implements Provider {
    public final DelayedProvider provider;

    public static final SingletonProvider INSTANCE = new SingletonProvider();

    public SingletonProvider() {
        this.provider = new DelayedProvider(new ParserState());
    }

    @Override
    public final Object get() {
        return (ParserState) this.provider.value;
    }
}
