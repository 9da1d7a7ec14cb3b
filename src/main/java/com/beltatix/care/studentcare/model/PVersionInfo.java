package com.beltatix.care.studentcare.model;

/**
 * 学生机客户端的版本信息
 */
public class PVersionInfo {
    private String versionMod = "";
    private String versionNew = "";
    private String versionContent = "";
    private String versionName = "";

    public void setVersionMod(String versionMod) {
        this.versionMod = versionMod;
    }

    public void setVersionNew(String versionNew) {
        this.versionNew = versionNew;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
