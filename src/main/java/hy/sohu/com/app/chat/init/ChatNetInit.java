/*
 * Serializable holders for chat configuration: error-status actions, the text for unknown
 * messages, group member limits and system message texts, all as plain public-field classes.
 * String and list fields with initialisers start empty rather than null when constructed.
 * group_init, system_message and error_status_action have no initialiser and stay null until
 * assigned.
 */
package hy.sohu.com.app.chat.init;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatNetInit implements Serializable {
    public static class ErrorActionData implements Serializable {
        public String text;
    }

    public static class ErrorAction implements Serializable {
        public String type;
        public ErrorActionData data;
    }

    public static class ErrorStatus implements Serializable {
        public int status;
        public ErrorAction action;
    }

    public static class UnknownMsg implements Serializable {
        /**
         * type : string
         * title : string
         * content : string
         * url : string
         */

        public String type = "";
        public String title = "";
        public String content = "";
        public String url = "";
        public String img_url = "";

        /**
         * Exact, case-sensitive match on "string". The literal is the receiver, so a null type
         * returns false instead of throwing.
         */
        public boolean isString() {
            return "string".equals(type);
        }
    }

    public static class GroupConfig implements Serializable {
        public int member_ceiling;
        public int member_floor_allow_invite;
    }

    public static class SystemMessage implements Serializable {
        /**
         * use_recall_first : string
         * recall_forbidden : string
         * recall_failed : string
         * recall_msg : string
         * msg_status : [{"status":0,"msg":"string"}]
         */

        public String use_recall_first = "";
        public String recall_forbidden = "";
        public String recall_failed = "";
        public String recall_msg = "";
        public List<MsgStatus> msg_status = new ArrayList<>();
    }

    public static class MsgStatus implements Serializable {
        /**
         * Each entry pairs one status code with its message text. They default to 0 and empty when
         * not assigned.
         */
        public int status = 0;
        public String msg = "";
    }

    /**
     * No default, so readers must handle null as well as an empty list.
     */
    public List<ErrorStatus> error_status_action;
    public String unknown_message_text = "";
    public GroupConfig group_init;
    public SystemMessage system_message;
}
