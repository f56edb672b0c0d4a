package com.drabevia.sdk.mdsdk;

/**
 * The keys and action codes of ApiConstants under the names the SDK's classes use, and the
 * addresses of the applink, report and submit calls.
 */
final class Constants {
    /**
     * These are aliases only: their values are those of ApiConstants, so changing a value there
     * changes it here too.
     */
    static final String APP_ID_KEY = ApiConstants.APP_ID_KEY;
    static final String USER_ID_KEY = ApiConstants.USER_ID_KEY;
    static final String APP_KEY_KEY = ApiConstants.APP_KEY_KEY;
    static final String CONFIG_KEY = ApiConstants.CONFIG_KEY;
    static final String ACTION_SEARCH = ApiConstants.ACTION_SEARCH;
    static final String ACTION_CANCEL = ApiConstants.ACTION_CANCEL;
    static final String ACTION_COMPLETE = ApiConstants.ACTION_COMPLETE;

    /**
     * Same address as AsoManager.BASE, so the two must change together.
     */
    private static final String ASO_BASE = "https://api.adservice.example/api/aso/";

    private Constants() {
    }

    /** The caller appends the login token and then "&sign=". */
    static String getApplinkUrl() {
        return ASO_BASE + "applink?token=";
    }

    static String getReportUrl() {
        return ASO_BASE + "report";
    }

    static String getSubmitUrl() {
        return ASO_BASE + "submit";
    }
}
