package com.sohu.kan.sns_bi.snsbi.picdns;

/**
 * The public address of this device as the lookup page reports it.
 */
public class PubIpData {
    public String ip;
    public String address;
}
