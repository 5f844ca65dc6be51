/*
 * Request parameters for one group, holding its id alongside whatever DeviceRequestParams
 * contributes.
 */
package unnamed;

public final class GroupBulletinRequest extends DeviceRequestParams {
  private final String group_id;
  
  public GroupBulletinRequest(String groupId) {
    this.group_id = groupId;
  }
}
