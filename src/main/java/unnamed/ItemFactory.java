/*
 * Builds one ListItem from one ItemData.
 */
package unnamed;

/**
 * 根据数据创建item
 */
public interface ItemFactory{
    ListItem create(ItemData data);
}
