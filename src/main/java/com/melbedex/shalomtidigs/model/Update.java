package com.melbedex.shalomtidigs.model;

import java.net.URL;

/**
 * A version of the app: its name, its code, the release notes and where to get it. It holds both
 * the latest and the installed version when the two are compared.
 */
public class Update {

    private String latestVersion;
    private Integer latestVersionCode;
    private String releaseNotes;
    private URL urlToDownload;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public Integer getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(Integer latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public URL getUrlToDownload() {
        return urlToDownload;
    }

    public void setUrlToDownload(URL urlToDownload) {
        this.urlToDownload = urlToDownload;
    }
}
