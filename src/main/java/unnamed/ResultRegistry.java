/*
 * Routes activity results to callbacks by string key and gives each key an integer request code.
 * dispatchResult either delivers a result to a registered, waiting callback or parks it in
 * savedState. register stores the callback and delivers any parked result at once. A result that
 * arrived while no callback was ready therefore reaches the next callback registered for its key.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

public final class ResultRegistry {
    public final LinkedHashMap requestCodeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final LinkedHashMap keyToMetadata = new LinkedHashMap();
    public final ArrayList pendingResultKeys = new ArrayList();
    public final transient LinkedHashMap callbacks = new LinkedHashMap();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final Bundle savedState = new Bundle();

    /**
     * The host argument is not stored.
     */
    public ResultRegistry(ActivityHost host) {}

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback = null;
        String str = (String) this.requestCodeToKey.get(requestCode);
        // A request code that was never registered is reported as unhandled.
        if (str == null) return false;
        RegistryEntry registryEntry2 = (RegistryEntry) this.callbacks.get(str);
        if (registryEntry2 != null) callback = registryEntry2.callback;
        if (callback != null) {
            // Immediate delivery needs both a callback and the key in pendingResultKeys, and the
            // key is removed after that one delivery.
            if (this.pendingResultKeys.contains(str)) {
                callback.onResult(registryEntry2.contract.parseResult(data, resultCode));
                this.pendingResultKeys.remove(str);
                return true;
            }
        }
        // Otherwise the raw intent and code are saved under the key, replacing any earlier parked
        // result for it, and the call still returns true.
        this.pendingResults.remove(str);
        PendingResultData pendingResultData = new PendingResultData(data, resultCode);
        this.savedState.putParcelable(str, pendingResultData);
        return true;
    }
    public final RegistryLauncher register(String key, ResultContract contract, ResultCallback callback) {
        LinkedHashMap linkedHashMap = this.keyToRequestCode;
        Object obj = linkedHashMap.get(key);
        // An existing key keeps its request code; only a new key gets one.
        if (obj == null) {
            // pick the first generated request code that is not in use yet
            obj = new GeneratedSequence(0, new NextValueFunction(11));
            Iterator it = new FilteringSequence((GeneratedSequence) obj).iterator();
            do {
                if (!it.hasNext()) {
                    // Reached when the sequence ends before an unused code turns up.
                    throw new NoSuchElementException("Sequence contains no element matching the predicate.");
                }
                obj = it.next();
            } while (this.requestCodeToKey.containsKey(Integer.valueOf(((Number) obj).intValue())));
            int intValue = ((Number) obj).intValue();
            this.requestCodeToKey.put(Integer.valueOf(intValue), key);
            linkedHashMap.put(key, Integer.valueOf(intValue));
        }
        // The callback is stored before pending results are delivered, and it replaces any earlier
        // callback for the key.
        this.callbacks.put(key, new RegistryEntry(callback, contract));
        if (this.pendingResults.containsKey(key)) {
            obj = this.pendingResults.get(key);
            this.pendingResults.remove(key);
            callback.onResult(obj);
        }
        int i = Build.VERSION.SDK_INT;
        Bundle bundle = this.savedState;
        // API 34 and up read through BundleHelper; older versions keep only values that are
        // PendingResultData.
        if (i >= 34) {
            obj = BundleHelper.getParcelable(key, bundle);
        } else {
            obj = bundle.getParcelable(key);
            if (!(obj instanceof PendingResultData)) {
                obj = null;
            }
        }
        PendingResultData pendingResultData = (PendingResultData) obj;
        if (pendingResultData != null) {
            bundle.remove(key);
            callback.onResult(contract.parseResult(pendingResultData.intent, pendingResultData.resultCode));
        }
        return new RegistryLauncher(this, key, contract);
    }
}
