/*
 * Lets callers get an l20 result and ask whether measuring has happened.
 */
package unnamed;

public interface Measurable {

  l20 getMeasureResult();

  boolean isMeasured();
}
