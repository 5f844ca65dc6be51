package hy.sohu.com.app.relation.contact.bean;

/**
 * Kind of change applied to a contact record.
 */
public enum ContactActionEnum {
    // 新增
    CREATE,
    // 更新
    UPDATE,
    // 删除
    DELETE;
}
