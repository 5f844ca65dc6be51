/*
 * Holds a source string and a list of strings as request parameters, starting as an empty string
 * and an empty list; the setters reject null and store the given objects without copying, and
 * getList returns the stored list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SourceListHolder extends DeviceRequestParams {
    private String source = "";
    private List<String> list = new ArrayList();

    public final List getList() {
        return list;
    }

    public final String getSource() {
        return source;
    }

    public final void setList(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.list = list;
    }

    public final void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }
}
