/*
 * Registers two boolean flags through the shared flag factory when the class loads:
 * fix_app_update_logging defaults to true and fix_service_request_ordering to false.
 */
package unnamed;

/**
 * Flags for the default event parameters of measurement.
 */
public final class MeasurementFlags {
    public static final Flag fixAppUpdateLogging;
    public static final Flag fixServiceRequestOrdering;

    static {
        HistoryClickHandler c = FlagRegistry.flagFactory;
        fixAppUpdateLogging = c.booleanFlag("measurement.set_default_event_parameters.fix_app_update_logging", true);
        fixServiceRequestOrdering = c.booleanFlag("measurement.set_default_event_parameters.fix_service_request_ordering", false);
    }
}
