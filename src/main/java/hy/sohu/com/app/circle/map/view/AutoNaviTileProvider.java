/*
 * Builds tile URLs for the "AutoNavi-Vector" layer. It appends the x, y and zoom that TileMath
 * decodes from the packed tile key, then a fixed set of query parameters. For x=3, y=5, z=4 this
 * gives base + "x=3&y=5&z=4&lang=zh_cn&size=1&scl=1&style=7&ltype=7".
 */
package hy.sohu.com.app.circle.map.view;

import unnamed.TileMath;
import unnamed.UrlTileProvider;

/**
 * Description: 高德瓦片图
 */
public final class AutoNaviTileProvider extends UrlTileProvider {
    public AutoNaviTileProvider(String[] urlFormats) {
        super(
                "AutoNavi-Vector",
                0,
                20,
                256,
                ".png",
                urlFormats
        );
    }
    @Override
    public String getTileUrl(long key) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(getBaseUrl());
        // "x=" is appended with no separator, so the base URL has to end in "?" or "&" for the
        // query to stay valid.
        urlBuilder.append("x=");
        urlBuilder.append(TileMath.getX(key));
        urlBuilder.append("&y=");
        urlBuilder.append(TileMath.getY(key));
        urlBuilder.append("&z=");
        urlBuilder.append(TileMath.getZoom(key));
        urlBuilder.append("&lang=zh_cn&size=1&scl=1&style=7&ltype=7");
        return urlBuilder.toString();
    }
}
