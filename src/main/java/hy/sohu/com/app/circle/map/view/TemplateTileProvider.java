/*
 * Builds tile URLs by filling the {z}, {x} and {y} placeholders of the base URL template with
 * values decoded from the packed tile key. The layer name and level limits come from the caller,
 * while the tile size and ".png" suffix are fixed.
 */
package hy.sohu.com.app.circle.map.view;

import unnamed.MercatorProjection;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import unnamed.TileMath;
import unnamed.UrlTileProvider;

/**
 * Description: 通过模板获取url地址的图层
 */
public final class TemplateTileProvider extends UrlTileProvider {
    public TemplateTileProvider(String name, int minimumLevel, int maximumLevel, String[] urlTemplates) {
        super(
                name,
                minimumLevel,
                maximumLevel,
                256,
                ".png",
                urlTemplates
        );
    }

    @Override
    public String getTileUrl(long key) {
        int z = TileMath.getZoom(key);
        // Replaces {z}, then {x}, then {y}. Only y is passed through MercatorProjection.convertY
        // with the zoom. For example, ".../{z}/{x}/{y}.png" with z=3, x=2 becomes ".../3/2/" +
        // convertY(y, 3) + ".png".
        return StringUtils2.replace$default(StringUtils2.replace$default(StringUtils2.replace$default(getBaseUrl(), "{z}", String.valueOf(z), false, 4, null), "{x}", String.valueOf(TileMath.getX(key)), false, 4, null), "{y}", String.valueOf(MercatorProjection.Companion.convertY(TileMath.getY(key), z)), false, 4, null);
    }
}
