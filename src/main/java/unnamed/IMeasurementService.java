/*
 * Declares, as an Android IInterface, the calls of a measurement service. Most of them take a
 * SessionInfo and cover event and user-property logging, session lifecycle, consent, listeners and
 * data deletion. A few are keyed by package, origin and name strings instead. Queries return
 * untyped lists, and getRawData returns bytes for a RawBatch.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

/**
 * Measurement API.
 */
public interface IMeasurementService extends IInterface {
    AppInfoResult getAppInfo(SessionInfo sessionInfo);

    void logEvent(EventParcel param, SessionInfo session);

    void setUserProperty(UserPropertyParcel property, SessionInfo session);

    String getAppInstanceId(SessionInfo session);

    void initialize(SessionInfo session);

    void onAppStart(SessionInfo session);

    void beginAdUnitSession(SessionInfo session);

    /**
     * These two string-keyed queries take no SessionInfo and return raw List types.
     */
    List getConditionalUserProperties(String packageName, String origin, String conditionalUserProperties);

    List getUserPropertiesForApp(String packageName, String origin, String name, boolean includeInternal);

    List getUserPropertiesFor(String userProperties, String origin, SessionInfo session);

    List getUserProperties(String userProperties, String eventName, boolean includeInternal, SessionInfo session);

    void sendEvents(RawBatch rawBatch, SessionInfo session);

    void endSession(SessionInfo session);

    void deleteAllData(SessionInfo session);

    byte[] getRawData(String requestBundle, RawBatch rawBatch);

    void setConsent(SessionInfo session, ConsentSettingsParcel consent);

    void registerListener(SessionInfo session, EventListenerStub listener, ResultCallback3 callback);

    void setEventParameters(Bundle parameters, SessionInfo session);

    void resetData(SessionInfo session);

    /**
     * Takes no session; the event is given only by its time, name, origin and package.
     */
    void recordEvent(long time, String name, String origin, String packageName);

    void registerCallback(SessionInfo session, Bundle params, CallbackParcel callback);

    void disconnect(SessionInfo session);
}
