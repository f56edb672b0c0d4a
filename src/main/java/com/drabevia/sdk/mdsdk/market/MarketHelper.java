package com.drabevia.sdk.mdsdk.market;

/**
 * The same checks and launches as MarketDialog, under the name some callers use.
 */
public final class MarketHelper extends MarketDialog {
    /**
     * Never instantiated; only the inherited static methods are used.
     */
    private MarketHelper() {
    }
}
