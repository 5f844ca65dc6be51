package com.valsaro.qfsdkpomelo.model;

import com.valsaro.qfsdkbase.model.AbstractBaseModel;

/**
 * Reply of the chat server list request.
 */
public class HostListDataModel extends AbstractBaseModel {
    private HostListModel message;

    public HostListModel getMessage() {
        return message;
    }
}
