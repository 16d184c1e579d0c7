package unnamed;

import java.io.IOException;

/** A schema for a message type. */
public interface Schema {

  /** Checks whether {@code message} is initialized. */
  boolean isInitialized(Object message);

  /**
   * Computes a hash code consistent with areEqual for the same message type.
   */
  int getHashCode(DataSource message);

  /** Tests two messages for equality. */
  boolean areEqual(DataSource first, DataSource second);

  /** Merge the fields from {@code message} into {@code targetMessage}. */
  void mergeFrom(Object targetMessage, Object message);

  /** Write the fields from {@code message} into {@code output}. */
  void writeTo(Object message, Writer output) throws IOException;

  /**
   * Reads fields from input into message, resolving extensions through the given source.
   */
  void readFrom(Object message, Reader input, ExtensionSource extensions) throws IOException;

  /**
   * After this call the message must not be mutated.
   */
  void makeImmutable(Object message);

  /**
   * Parses bytes from offset up to end, exclusive of end, into message.
   */
  void parseFrom(Object message, byte[] input, int offset, int end, ParserOptions options)
      throws ParseException;

  DataSource getDefaultInstance();
  int getSerializedSize(FieldInfo field);
}
