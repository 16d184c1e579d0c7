/*
 * Supplies an ObjectTypeHandler, built with the context and this factory's order, only for raw
 * type Object; any other type gets null.
 */
package unnamed;

/**
 * Factory that creates the adapter for {@code Object}.
 */
public final class ObjectAdapterFactory implements AdapterFactory {
  public ObjectAdapterFactory(int order) {
      this.order = order;
  }
  public final int order;

  @Override
  public final TypeHandler create(JsonContext context, TypeReference type) {
      if (type.rawType == Object.class) {
          return new ObjectTypeHandler(context, this.order);
      }
      return null;
  }
}
