/*
 * Serializable holder of an authority value, a type code, a title and two URLs.
 */
package com.ralvibex.app.android.bean;

import java.io.Serializable;

public class SkipBean implements Serializable {

    public int authority;
    public String type;
    public String titleName;
    public String url;
    public String urlEn;
}
