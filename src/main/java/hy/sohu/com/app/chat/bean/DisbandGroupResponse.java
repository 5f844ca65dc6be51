/*
 * Response that splits group ids into two integer lists: batch-quit and disbanded.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class DisbandGroupResponse {

    public List<Integer> batch_quit_group_ids;
    public List<Integer> disband_group_ids;
}
