/*
 * Background choices: a root string plus a list of detail entries, each with an id, image, name,
 * style, type, tip, thumbnail and gap flag.
 */
package hy.sohu.com.app.profile.bean;

import java.util.ArrayList;

public class ProfileUserBgBean {

    public String root;
    public ArrayList<ProfileUserBgDetail> list;

    public static class ProfileUserBgDetail {
        public int id;
        public String img;
        public String name;
        public String style;
        public int type;
        public String tip;
        public String tumbnail;
        public boolean gap;


        /**
         * Only type and gap are set here. The other fields stay null or zero until assigned.
         */
        public ProfileUserBgDetail(int type, boolean gap) {
            this.type = type;
            this.gap = gap;
        }
    }
}
