/*
 * A privileged action that scans Unsafe's declared fields. It makes each one accessible, reads it
 * as a static field, and returns the first value that is an Unsafe. Mode 0 throws NoSuchFieldError
 * when no field holds one, and any other mode returns null.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * Find the {@link sun.misc.Unsafe} instance.
 */
public final class UnsafeFinder implements PrivilegedExceptionAction {
    public final int mode;
    public UnsafeFinder(int mode) {
        this.mode = mode;
    }
    @Override
    public final Object run() throws IllegalAccessException {
        switch (this.mode) {
        case 0: {
            Field[] fields = Unsafe.class.getDeclaredFields();
            final int n = fields.length;
            for (int i = 0; i < n; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                // get(null) reads a static field; an instance field makes it throw
                // NullPointerException, which ends the scan.
                Object o = f.get(null);
                if (Unsafe.class.isInstance(o)) {
                    return Unsafe.class.cast(o);
                }
            }
            throw new NoSuchFieldError("the Unsafe");
        }
        default: {
            Field[] fields = Unsafe.class.getDeclaredFields();
            final int n = fields.length;
            for (int i = 0; i < n; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                Object o = f.get(null);
                if (Unsafe.class.isInstance(o)) {
                    return Unsafe.class.cast(o);
                }
            }
            return null;
        }}
    }
}
