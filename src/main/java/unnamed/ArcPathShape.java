/*
 * Path shape that adds an elliptical arc to a path kept in transformed coordinates, using a fixed
 * bounding oval plus start and sweep angles.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathShape extends PathShape {
    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    /**
     * Scratch oval shared by all instances and refilled on each call.
     */
    public static final RectF tempOval = new RectF();
    public ArcPathShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    @Override
    public final void addToPath(Matrix forInverse, Path filledPath) {
        // Maps the path back with the inverse of forInverse and adds the arc there with
        // forceMoveTo false, so a line joins it to the current point. It then reapplies
        // forInverse. If forInverse is singular, invert leaves shapeMatrix unchanged.
        Matrix inverse = this.shapeMatrix;
        forInverse.invert(inverse);
        filledPath.transform(inverse);
        float right = this.right;
        float bottom = this.bottom;
        RectF oval = tempOval;
        oval.set(this.left, this.top, right, bottom);
        filledPath.arcTo(oval, this.startAngle, this.sweepAngle, false);
        filledPath.transform(forInverse);
    }
}
