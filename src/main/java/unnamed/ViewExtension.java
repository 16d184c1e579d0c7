/*
 * A final subclass of ViewBase that declares no members of its own.
 */
package unnamed;

public final class ViewExtension extends ViewBase {
}
