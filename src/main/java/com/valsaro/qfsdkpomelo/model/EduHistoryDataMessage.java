package com.valsaro.qfsdkpomelo.model;

import com.valsaro.qfsdkbase.model.AbstractBaseModel;

import java.util.List;

/**
 * Reply of the classroom history request, newest message first.
 */
public class EduHistoryDataMessage extends AbstractBaseModel {
    private List<EduChatHistoryMessage> message;

    public List<EduChatHistoryMessage> getMessage() {
        return message;
    }
}
