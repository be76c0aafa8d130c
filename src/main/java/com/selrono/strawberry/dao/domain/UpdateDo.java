/*
 * Update-check result: version, title, tip text, download URL and whether the update is forced.
 */
package com.selrono.strawberry.dao.domain;

public class UpdateDo {
    private String version;
    private String title;
    private String tip;
    private String url;
    private boolean force;

    public String getVersion() { return version; }
    public String getTitle() { return title; }
    public String getTip() { return tip; }
    public String getUrl() { return url; }
    public boolean isForce() { return force; }
}
