package com.sohu.news.ads.display.model;

import java.util.HashMap;

/**
 * A loaded display ad: its resources (texts, picture, links) and the parameters its tracking needs.
 */
public class ResourceModel {
    public HashMap<String, String> resourceMap;
    public HashMap<String, String> trackingMap;
}
