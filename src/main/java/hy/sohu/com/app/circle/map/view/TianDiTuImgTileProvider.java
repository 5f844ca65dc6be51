/*
 * Builds tile URLs for the "TianDiTuImg" layer, which uses levels 1 to 18. It appends the X, Y and
 * level (L) values that TileMath decodes from the packed key to the base URL.
 */
package hy.sohu.com.app.circle.map.view;

import unnamed.TileMath;
import unnamed.UrlTileProvider;

/**
 * Description: 天地图的卫星地图
 */

public final class TianDiTuImgTileProvider extends UrlTileProvider {
    public TianDiTuImgTileProvider(String[] urlTemplates) {
        super(
                "TianDiTuImg",
                1,
                18,
                256,
                ".png",
                urlTemplates
        );
    }

    @Override
    public String getTileUrl(long key) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(getBaseUrl());
        // Every parameter starts with "&", so the base URL should already carry a query string.
        // For x=3, y=5, z=4 the appended text is "&X=3&Y=5&L=4".
        urlBuilder.append("&X=");
        urlBuilder.append(TileMath.getX(key));
        urlBuilder.append("&Y=");
        urlBuilder.append(TileMath.getY(key));
        urlBuilder.append("&L=");
        urlBuilder.append(TileMath.getZoom(key));
        return urlBuilder.toString();
    }
}
