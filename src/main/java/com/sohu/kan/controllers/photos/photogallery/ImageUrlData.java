package com.sohu.kan.controllers.photos.photogallery;

import java.io.Serializable;

/**
 * One picture of the gallery: the small (thumbnail) and the big URL.
 */
public class ImageUrlData implements Serializable {
    public String s_Url;
    public String b_Url;
}
