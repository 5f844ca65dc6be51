/*
 * Hands out business models: a new ContactModel bound to the application instance on each call,
 * and the single UserRelationManager instance on every call.
 */
package com.sohu.kan.bussinessmodels.models;

import com.sohu.kan.SnsApplication;

/**
 * 业务模型工厂类
 */
public class ModelFactory {

    public static ContactModel getContact() {
        return new ContactModel(SnsApplication.getInstance());
    }

    /**
     * @return 全局用户关系管理接口实例
     */
    public static UserRelationManager getUserRelation() {
        return UserRelationManager.getInstance();
    }
}
