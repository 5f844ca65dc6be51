/*
 * Base for report events. It holds a nullable event id and makes each subclass turn its own fields
 * into a non-null map of string parameters.
 */
package com.sohu.scad.native_.splash.bean.event;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseEventBo {

    @Nullable
    private String eventId;

    @Nullable
    public final String getEventId() {
        return eventId;
    }

    public final void setEventId(@Nullable String eventId) {
        this.eventId = eventId;
    }

    @NotNull
    public abstract Map<String, String> toParamMap();
}
