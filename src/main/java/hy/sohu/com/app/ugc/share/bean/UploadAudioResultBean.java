/*
 * Gson-mapped audio upload result. The JSON keys domain, type and path fill audioDomain, type and
 * path.
 */
package hy.sohu.com.app.ugc.share.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadAudioResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("domain")
    public String audioDomain;

    @SerializedName("type")
    public String type;

    @SerializedName("path")
    public String path;

}
