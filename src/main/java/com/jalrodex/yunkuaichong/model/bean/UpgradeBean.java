/*
 * Update info that Gson parses from JSON: the version string, download URL and release notes.
 */
package com.jalrodex.yunkuaichong.model.bean;

public class UpgradeBean {
    public String version;
    public String url;
    public String notes;
}
