/*
 * Type codes held as strings rather than ints, and the values 2 to 4 are not defined.
 */
package com.ralvibex.app.android.bean;

public interface FeatureType {
    String NO_SKIP = "0";
    String URL = "1";
    String JQC = "5";
    String OBSERVER = "6";
    String HASHRATERANKING = "7";
    String CACULATOR = "8";
    String FEEDBACK = "9";
    String NOTICE = "10";
    String ALARM = "11";
    String PAYMENT = "12";
    String MESSAGECENTER = "13";
    String MACHINE_LIST = "14";
}
