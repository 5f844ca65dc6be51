package com.sohu.kan.controllers.newchat.util.eventhelper;

/**
 * Callback for EventHelper. tag is the posted tag, and object is passed through unchanged.
 */
public interface EventListener
{
    /**
     * 回调
     * @param tag
     * @param object
     */
    public void onEvent(int tag, Object object);
}
