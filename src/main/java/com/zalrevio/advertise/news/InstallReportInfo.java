package com.zalrevio.advertise.news;

import java.io.Serializable;
import java.util.List;

/**
 * The install-success URLs of a downloaded ad app, reported once its package is installed.
 */
public class InstallReportInfo implements Serializable {

    private String pkgName;
    private List<String> installSuccUrl;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public List<String> getInstallSuccUrl() {
        return installSuccUrl;
    }

    public void setInstallSuccUrl(List<String> installSuccUrl) {
        this.installSuccUrl = installSuccUrl;
    }
}
