/*
 * Fills in and reads a user's highlight text. When highlightStyle is empty, applyDefaultHighlight
 * first tries the field named by highlightField and otherwise takes the first non-empty of user
 * name, description and alias. resolveDescription and resolveDisplayName return highlightStyle in
 * place of the plain field when highlightField names it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import hy.sohu.com.app.user.bean.UserDataBean;

public interface UserHighlights {
    default void applyDefaultHighlight(UserDataBean user) {
        // A null user or an already set highlight style is left alone.
        if (user != null && TextUtils.isEmpty(user.getHighlightStyle())) {
            if ("userName".equals(user.getHighlightField()) && !TextUtils.isEmpty(user.getUser_name())) {
                user.setHighlightStyle(user.getUser_name());
            } else if ("description".equals(user.getHighlightField()) && !TextUtils.isEmpty(user.getUser_desc())) {
                user.setHighlightStyle(user.getUser_desc());
            } else if ("alias".equals(user.getHighlightField()) && !TextUtils.isEmpty(user.getAlias())) {
                user.setHighlightStyle(user.getAlias());
            } else if (!TextUtils.isEmpty(user.getUser_name())) {
                user.setHighlightStyle(user.getUser_name());
            } else if (!TextUtils.isEmpty(user.getUser_desc())) {
                user.setHighlightStyle(user.getUser_desc());
            } else if (!TextUtils.isEmpty(user.getAlias())) {
                user.setHighlightStyle(user.getAlias());
            }
        }
    }

    @NonNull
    default String resolveDescription(@NonNull UserDataBean user) {
        String description = user.getUser_desc();
        if ("description".equals(user.getHighlightField())) {
            description = user.getHighlightStyle();
        }
        return description;
    }

    @NonNull
    default String resolveDisplayName(@NonNull UserDataBean user) {
        String name = user.getUser_name();
        String highlightField = user.getHighlightField();
        if ("userName".equals(highlightField)) {
            name = user.getHighlightStyle();
            if (!TextUtils.isEmpty(user.getAlias())) {
                // Example: style "Ann" and alias "A" give "Ann(A)"; with an empty alias, only the
                // style is returned.
                name = name + "(" + user.getAlias() + ")";
            }
        } else if ("alias".equals(highlightField)) {
            // Example: user name "Bob" and style "B" give "Bob(B)"; any other highlightField
            // returns the plain user name.
            name = user.getUser_name() + "(" + user.getHighlightStyle() + ")";
        }
        return name;
    }
}
