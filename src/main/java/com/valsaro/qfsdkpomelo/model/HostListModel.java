package com.valsaro.qfsdkpomelo.model;

import java.util.ArrayList;

/**
 * The chat servers a live room may use, in order of priority, with the client's token and IP.
 */
public class HostListModel {
    private ArrayList<HostDomainModel> domain;
    private String ip;
    private String token;

    public ArrayList<HostDomainModel> getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public String getToken() {
        return token;
    }
}
