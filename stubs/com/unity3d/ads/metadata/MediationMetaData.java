// Stand-in for the Unity Ads SDK's mediation metadata, which no registry serves: only what
// UnityAdsAdAdapter calls.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {

    /** What the SDK would send: the last value committed under each key. */
    public static final Map<String, Object> sent = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        entries.put("name", name);
    }

    public void setVersion(String version) {
        entries.put("version", version);
    }

    public void setOrdinal(int ordinal) {
        entries.put("ordinal", ordinal);
    }

    public void commit() {
        sent.putAll(entries);
    }
}
