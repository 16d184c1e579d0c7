/*
 * Reads one nr0 from an InputStream into a fresh copy made by the default instance's g. The us0
 * found for its class runs f and then h on it, input.m(0) is called, and a message failing nr0.o
 * is rejected. Failures surface as zr0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamParser implements ps0 {
    public final nr0 defaultInstance;

    static {
        gr0 registry = gr0.a;
        int flag = qq0.a;
    }

    public StreamParser(nr0 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final nr0 a(InputStream inputStream, gr0 registry) throws zr0 {
        zq0 input = zq0.h(inputStream, 4096);
        int flags = nr0.zzd;
        nr0 message = this.defaultInstance.g();
        try {
            us0 schema = rs0.c.a(message.getClass());
            ar reader = input.c;
            if (reader == null) {
                reader = new ar(input);
            }
            schema.f(message, reader, registry);
            schema.h(message);
        } catch (zr0 e) {
            if (e.i) {
                throw new zr0(e.getMessage(), e);
            }
            throw e;
        } catch (zs0 e) {
            throw e.a();
        } catch (IOException e) {
            // An IOException or RuntimeException whose cause is a zr0 is unwrapped to that zr0.
            // Other IOExceptions become a zr0.
            if (e.getCause() instanceof zr0) {
                throw ((zr0) e.getCause());
            }
            throw new zr0(e.getMessage(), e);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof zr0) {
                throw ((zr0) e.getCause());
            }
            throw e;
        }
        input.m(0);
        if (!nr0.o(message, true)) {
            throw new zs0().a();
        }
        return message;
    }
}
