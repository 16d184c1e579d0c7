/*
 * Keeps a numeric string and parses it again on each conversion. Equality and hash come from the
 * string alone, so "1" and "1.0" are unequal.
 */
package unnamed;

/** An implementation of {@link Number} that simply wraps a {@link String} value. */
public final class StringNumber extends Number {

  public final String value;

  public StringNumber(String value) {
    this.value = value;
  }

  @Override
  public int intValue() {
    // Tries int first, then long cut to its low 32 bits ("4294967297" gives 1), then
    // ResultContract.parseNumber for anything else.
    final String v = value;
    try {
      return Integer.parseInt(v);
    } catch (final NumberFormatException ignored) {
      // fall through
    }
    try {
      return (int) Long.parseLong(v);
    } catch (final NumberFormatException ignored) {
      return ResultContract.parseNumber(v).intValue();
    }
  }

  @Override
  public long longValue() {
    final String v = value;
    try {
      // Strings that Long.parseLong rejects go to ResultContract.parseNumber.
      return Long.parseLong(v);
    } catch (final NumberFormatException ignored) {
      return ResultContract.parseNumber(v).longValue();
    }
  }

  @Override
  public float floatValue() {
    // The float and double conversions have no fallback, so an unparsable string throws
    // NumberFormatException here.
    return Float.parseFloat(value);
  }

  @Override
  public double doubleValue() {
    return Double.parseDouble(value);
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof StringNumber) {
      final StringNumber o = (StringNumber) obj;
      return value.equals(o.value);
    }
    return false;
  }
}
