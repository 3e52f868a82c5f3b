/*
 * Upgrade details held as string fields with accessors, plus three checks that map the status
 * string to an upgrade decision.
 */
package com.ralvibex.app.android.bean;

public class UpgradeDataDTO {

    private String androidUrl;
    private String content;
    private String iosUrl;
    private String maxVersionNum;

    private String status;//	0-无需升级 1-可选升级 2-强制升级
    private String upgradeComment;

    public String getUpgradeComment() {
        return upgradeComment;
    }

    public void setUpgradeComment(String upgradeComment) {
        this.upgradeComment = upgradeComment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }


    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null value comes back as an empty string, so UpgradeDialog saves empty text when the
     * version is missing.
     */
    public String getMaxVersionNum() {
        if (maxVersionNum == null) {
            return "";
        }
        return maxVersionNum;
    }

    public void setMaxVersionNum(String maxVersionNum) {
        this.maxVersionNum = maxVersionNum;
    }

    /**
     * The constant-first equals makes a null status return false here and in the other two checks,
     * so a missing or unknown status matches none of the three.
     */
    public boolean isOptional() {
        return "1".equals(status);
    }

    public boolean isNoUpgrade() {
        return "0".equals(status);
    }

    public boolean isNecessary() {
        return "2".equals(status);
    }
}
