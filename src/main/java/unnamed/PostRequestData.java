/*
 * Holds the seven fields of one request in final fields set by the constructor. equals checks each
 * field in turn, hashCode mixes the same seven, and toString lists every field by name.
 */
package unnamed;

import java.util.Map;

public final class PostRequestData
{
    public final String requestId;

    public final String url;

    public final String method;

    /**
     * Kept by reference as passed, so later changes to the caller's map show through here and in
     * equals and hashCode.
     */
    public final Map headers;

    public final String body;

    public final long timestamp;

    public final String requestType;

    public PostRequestData(String requestId, String url, String method, Map headers, String body, long timestamp, String requestType)
    {
        this.requestId = requestId;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.timestamp = timestamp;
        this.requestType = requestType;
    }

    public final String getRequestId()
    {
        return requestId;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final String getUrl()
    {
        return url;
    }

    /**
     * A reference match returns true at once. Otherwise the first differing field returns false:
     * timestamp is compared as a primitive and the rest through Equality.areEqual.
     */
    public boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (!(other instanceof PostRequestData))
            return false;
        PostRequestData postRequestData = (PostRequestData)other;
        if (!Equality.areEqual(requestId, postRequestData.requestId))
            return false;
        if (!Equality.areEqual(url, postRequestData.url))
            return false;
        if (!Equality.areEqual(method, postRequestData.method))
            return false;
        if (!Equality.areEqual(headers, postRequestData.headers))
            return false;
        if (!Equality.areEqual(body, postRequestData.body))
            return false;
        if (timestamp != postRequestData.timestamp)
            return false;
        return Equality.areEqual(requestType, postRequestData.requestType);
    }

    /**
     * Chains the fields with a multiplier of 31 in declaration order. body is the only field
     * tested for null, so requestId, url, method, headers and requestType must be non-null or this
     * throws NullPointerException.
     */
    public int hashCode()
    {
        int result = requestId.hashCode();
        result = result * 31 + url.hashCode();
        result = result * 31 + method.hashCode();
        result = result * 31 + headers.hashCode();
        result = result * 31 + ((body == null) ? 0 : body.hashCode());
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + requestType.hashCode();
        return result;
    }

    public String toString()
    {
        return "PostRequestData(requestId=" + requestId + ", url=" + url + ", method=" + method + ", headers=" + headers + ", body=" + body + ", timestamp=" + timestamp + ", requestType=" + requestType + ")";
    }
}
