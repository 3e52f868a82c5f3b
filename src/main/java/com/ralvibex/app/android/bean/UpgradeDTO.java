/*
 * Response envelope that wraps a single UpgradeDataDTO payload with a code and a message.
 */
package com.ralvibex.app.android.bean;

public class UpgradeDTO {

    public String code;
    public UpgradeDataDTO data;
    public String msg;

}
