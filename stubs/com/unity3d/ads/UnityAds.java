// Stand-in for the Unity Ads SDK, which no registry serves: only what UnityAdsAdAdapter calls. It
// reaches no server; what the ad server answers is set with serve, by the example or a test alone.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class UnityAds {

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static final Map<String, PlacementState> served = new HashMap<>();
    private static final Map<String, FinishState> outcomes = new HashMap<>();
    private static boolean initialized;
    private static IUnityAdsListener listener;

    /**
     * The stand-in ad server: the state of a placement once the SDK is initialized, and how a shown
     * ad of it ends. A placement never served has no ad (NO_FILL). Once the SDK is initialized, a
     * placement served READY is told to the listener, as a fill that arrives later.
     */
    public static void serve(String placementId, PlacementState state, FinishState outcome) {
        served.put(placementId, state);
        outcomes.put(placementId, outcome);
        if (initialized && state == PlacementState.READY) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.length() == 0) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
            return;
        }
        initialized = true;
        for (Map.Entry<String, PlacementState> placement : served.entrySet()) {
            if (placement.getValue() == PlacementState.READY) {
                listener.onUnityAdsReady(placement.getKey());
            }
        }
    }

    /** The stand-in writes no log, so debug mode changes nothing. */
    public static void setDebugMode(boolean debugMode) {
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static PlacementState getPlacementState(String placementId) {
        if (!initialized) {
            return PlacementState.NOT_AVAILABLE;
        }
        PlacementState state = served.get(placementId);
        return state == null ? PlacementState.NO_FILL : state;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        // Start and finish are reported at once, before show returns; the Unity Ads SDK reports
        // them later, after its ad has played.
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, outcomes.get(placementId));
    }
}
