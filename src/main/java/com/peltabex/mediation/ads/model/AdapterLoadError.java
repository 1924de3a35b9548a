package com.peltabex.mediation.ads.model;

/**
 * Why a network adapter failed to load an ad.
 */
public enum AdapterLoadError {
    /**
     * The adapter tests expect this for an SDK INVALID_ARGUMENT error.
     */
    INVALID_PARAMETERS,
    PROVIDER_ADAPTER_ERROR,
    PROVIDER_LOAD_NOT_STARTED,
    PROVIDER_NO_FILL,
    PROVIDER_UNDEFINED
}
