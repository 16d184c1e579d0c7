package unnamed;

/** Holds a shared default instance. */
public final class Defaults {
  /**
   * Shared ts built from kt0.c and 81, created once when the class loads.
   */
  public static final ts DEFAULT_INSTANCE =
      new ts(kt0.c, 81);
}
