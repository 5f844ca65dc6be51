/*
 * A page of school results as schoolInfoList, with hasMore as an int flag.
 */
package hy.sohu.com.app.profilesettings.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolInfosBean {
    public static class SchoolInfo implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;

        public String schoolId;
        public String schoolName;
        /**
         * type has package-private access, so only code in this package can read it directly.
         */
        int type;

    }

    public int hasMore;
    public List<SchoolInfo> schoolInfoList;

}
