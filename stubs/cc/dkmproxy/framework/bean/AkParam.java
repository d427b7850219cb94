// Stand-in for the DuoKeMeng channel SDK (cc.dkmproxy, not served by any registry): only the
// members SDK_DuoKeMeng and its splash call. Its sign-in and billing services are not rebuilt.
package cc.dkmproxy.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** What the params share: their values, which the SDK reports as they were set. */
abstract class AkParam {
    private final JSONObject values = new JSONObject();

    void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public JSONObject toJson() {
        return values;
    }
}
