/*
 * A Callable that runs one store query for the owner's measurement engine, with the query chosen
 * by mode. Each branch calls verifyState on the engine and requireInitialized on its store, then
 * returns the store's result. Modes 0 and 1 call findConditionalUserProperties, and mode 2 or any
 * other value calls findUserProperties. Every branch passes packageName, conditionalUserProperties
 * and origin, in that order.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs a property query on the measurement store.
 */
public final class ServiceQueryTask implements Callable {
    public final String origin;
    public final String packageName;
    public final String conditionalUserProperties;
    /**
     * 0 or 1 selects conditional properties; 2 and any other value select user properties.
     */
    public final int mode;
    public final ServiceOwner owner;

    /**
     * The strings are stored under the names they arrive with, and every branch passes them to the
     * store in this same order.
     */
    public ServiceQueryTask(ServiceOwner owner, String packageName, String conditionalUserProperties, String origin, int mode) {
        this.mode = mode;
        this.packageName = packageName;
        this.conditionalUserProperties = conditionalUserProperties;
        this.origin = origin;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
        // Modes 0 and 1 run the same code and return the same query result.
        case 0 : {
            String origin = ((ServiceQueryTask) this).origin;
            String conditionalUserProperties = ((ServiceQueryTask) this).conditionalUserProperties;
            String packageName = ((ServiceQueryTask) this).packageName;
            ServiceOwner owner = ((ServiceQueryTask) this).owner;

            // The engine is read from the owner at call time, not when the task is built.
            MeasurementEngine s = owner.service;
            // The state check and the store check run before the query, so a failure in either
            // stops it.
            s.verifyState();
            MeasurementEngine.requireInitialized(s.store);
            return s.store.findConditionalUserProperties(packageName, conditionalUserProperties, origin);
        }
        case 1 : {
            String origin = ((ServiceQueryTask) this).origin;
            String packageName = ((ServiceQueryTask) this).packageName;
            String conditionalUserProperties = ((ServiceQueryTask) this).conditionalUserProperties;
            ServiceOwner owner = ((ServiceQueryTask) this).owner;

            MeasurementEngine s = owner.service;
            s.verifyState();
            MeasurementEngine.requireInitialized(s.store);
            return s.store.findConditionalUserProperties(packageName, conditionalUserProperties, origin);
        }
        case 2 : {
            String origin = ((ServiceQueryTask) this).origin;
            String conditionalUserProperties = ((ServiceQueryTask) this).conditionalUserProperties;
            String packageName = ((ServiceQueryTask) this).packageName;
            ServiceOwner owner = ((ServiceQueryTask) this).owner;

            MeasurementEngine s = owner.service;
            s.verifyState();
            MeasurementEngine.requireInitialized(s.store);
            return s.store.findUserProperties(packageName, conditionalUserProperties, origin);
        }
        // Any mode other than 0 to 2, negatives included, lands here and acts like mode 2.
        default: {
            String origin = ((ServiceQueryTask) this).origin;
            String conditionalUserProperties = ((ServiceQueryTask) this).conditionalUserProperties;
            String packageName = ((ServiceQueryTask) this).packageName;
            ServiceOwner owner = ((ServiceQueryTask) this).owner;

            MeasurementEngine s = owner.service;
            s.verifyState();
            MeasurementEngine.requireInitialized(s.store);
            return s.store.findUserProperties(packageName, conditionalUserProperties, origin);
        }
        }
    }
}
