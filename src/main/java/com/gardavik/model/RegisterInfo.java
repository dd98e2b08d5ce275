/*
 * Serializable holder for a title, a list of RegisterNode entries, a list of Cert entries and a
 * license URL string, each set and read through plain accessors with no checks.
 */
package com.gardavik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterInfo implements Serializable {

    private static final long serialVersionUID = -8355517625385011749L;
    private String title;
    /**
     * The list getters hand back the stored list itself, so changes a caller makes to it show up
     * here; each list is null until set.
     */
    private ArrayList<RegisterNode> listRegisterNodes;
    private ArrayList<Cert> listCerts;
    private String licenseUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<RegisterNode> getListRegisterNodes() {
        return listRegisterNodes;
    }

    public void setListRegisterNodes(ArrayList<RegisterNode> listRegisterNodes) {
        this.listRegisterNodes = listRegisterNodes;
    }

    public ArrayList<Cert> getListCerts() {
        return listCerts;
    }

    public void setListCerts(ArrayList<Cert> listCerts) {
        this.listCerts = listCerts;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }
}
