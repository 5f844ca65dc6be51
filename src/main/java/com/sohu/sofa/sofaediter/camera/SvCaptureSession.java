// Stand-in for the native capture session of the editing engine (its library can't load here): keeps the filter handles, applies nothing.
package com.sohu.sofa.sofaediter.camera;

import com.sohu.sofa.sofaediter.SvEditFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters and effect template of the camera preview. Filters made here carry no native handle,
 * so their settings report failure; templates and their touch events are not taken.
 */
public class SvCaptureSession {
    private final List<SvEditFilter> filters = new ArrayList<>();

    public static SvCaptureSession createCaptureSession() {
        return new SvCaptureSession();
    }

    public SvEditFilter addFilter(String filterId) {
        if (filterId == null || filterId.isEmpty()) {
            return null;
        }
        SvEditFilter filter = new SvEditFilter();
        filters.add(filter);
        return filter;
    }

    public int getFilterCount() {
        return filters.size();
    }

    public SvEditFilter getCameraFilter(int index) {
        return index >= 0 && index < filters.size() ? filters.get(index) : null;
    }

    public boolean removeFilter(int index) {
        if (index < 0 || index >= filters.size()) {
            return false;
        }
        filters.remove(index).destroy();
        return true;
    }

    public boolean addEffectTemplate(String templatePath) {
        return false;
    }

    public boolean setTemplateTouchEvent(int event) {
        return false;
    }

    public void destroy() {
        for (SvEditFilter filter : filters) {
            filter.destroy();
        }
        filters.clear();
    }
}
