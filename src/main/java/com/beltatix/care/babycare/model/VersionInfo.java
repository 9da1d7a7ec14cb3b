package com.beltatix.care.babycare.model;

/**
 * 版本信息：是否有新版本、新版本号、版本说明、当前版本名
 */
public class VersionInfo {
	private String versionMod = "";
	private String versionNew = "";
	private String versionContent = "";
	private String versionName = "";

	public String getVersionMod() {
		return versionMod;
	}

	public void setVersionMod(String versionMod) {
		this.versionMod = versionMod;
	}

	public String getVersionNew() {
		return versionNew;
	}

	public void setVersionNew(String versionNew) {
		this.versionNew = versionNew;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
