/*
 * Base URLs for each backend service, each given in production, pre and qa variants on separate
 * host prefixes. The fields are public static and not final, so code can reassign them at runtime,
 * and every later reader then sees the new value.
 */
package com.ralvibex.app.android.env;

public class Env {
    public static String ANT_MINERCASTLECONTRACT_API_URL = "https://www.orbitmine.example/contract";
    public static String ANT_MINERCASTLECONTRACT_PREAPI_URL = "https://pre.orbitmine.example/contract";
    public static String ANT_MINERCASTLECONTRACT_QA_URL = "https://qa.orbitmine.example/contract";

    public static String ANT_MINERCASTLE_API_MANAGER = "https://www.orbitmine.example/supplier/manage";
    public static String ANT_MINERCASTLE_PREAPI_MANAGER = "https://pre.orbitmine.example/supplier/manage";
    public static String ANT_MINERCASTLE_QA_MANAGER = "https://qa.orbitmine.example/supplier/manage";

    /**
     * The order and update-check fields use PRE rather than PREAPI in the names of their
     * pre-environment variants.
     */
    public static String ANT_MINERCASTLE_API_ORDER = "https://www.orbitmine.example/order";

    public static String ANT_MINERCASTLE_PRE_ORDER = "https://pre.orbitmine.example/order";

    public static String ANT_MINERCASTLE_QA_ORDER = "https://qa.orbitmine.example/order";

    public static String ANT_MINERCASTLE_API_UPDATECHECK = "https://www.orbitmine.example/api/v1/support/app/upgrade";

    public static String ANT_MINERCASTLE_PRE_UPDATECHECK = "https://pre.orbitmine.example/api/v1/support/app/upgrade";
    public static String ANT_MINERCASTLE_QA_UPDATECHECK = "https://qa.orbitmine.example/api/v1/support/app/upgrade";

    public static String ANT_MINERCASTLEMY_API_URL = "https://www.orbitmine.example/my";

    public static String ANT_MINERCASTLEMY_PREAPI_URL = "https://pre.orbitmine.example/my";
    public static String ANT_MINERCASTLEMY_QA_URL = "https://qa.orbitmine.example/my";
    /**
     * Root URLs for the three environments, and every other field extends one of these hosts.
     */
    public static String ANT_MINERCASTLE_PREAPI_URL = "https://pre.orbitmine.example/";
    public static String ANT_MINERCASTLE_API_URL = "https://www.orbitmine.example/";
    public static String ANT_MINERCASTLE_QA_URL = "https://qa.orbitmine.example/";
}
