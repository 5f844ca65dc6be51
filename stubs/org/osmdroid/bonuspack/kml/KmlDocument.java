// Stand-in for osmbonuspack KML/GeoJSON (served only by JitPack, not by a registry here): reads GeoJSON into a root folder of placemarks.
package org.osmdroid.bonuspack.kml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KmlDocument {

    public KmlFolder mKmlRoot = new KmlFolder();

    /**
     * Adds the features of a GeoJSON FeatureCollection, Feature or bare geometry to the root folder.
     * Returns false when the text is not GeoJSON.
     */
    public boolean parseGeoJSON(String json) {
        try {
            JSONObject root = new JSONObject(json);
            String type = root.optString("type");
            if ("FeatureCollection".equals(type)) {
                JSONArray features = root.optJSONArray("features");
                for (int i = 0; features != null && i < features.length(); i++) {
                    mKmlRoot.add(parseFeature(features.getJSONObject(i)));
                }
            } else if ("Feature".equals(type)) {
                mKmlRoot.add(parseFeature(root));
            } else {
                KmlPlacemark placemark = new KmlPlacemark();
                addGeometry(placemark, root);
                mKmlRoot.add(placemark);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static KmlPlacemark parseFeature(JSONObject feature) throws JSONException {
        KmlPlacemark placemark = new KmlPlacemark();
        JSONObject properties = feature.optJSONObject("properties");
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                placemark.mExtendedData.put(key, properties.isNull(key) ? null : properties.get(key).toString());
            }
            placemark.mName = properties.optString("name", null);
            placemark.mDescription = properties.optString("description", null);
        }
        JSONObject geometry = feature.optJSONObject("geometry");
        if (geometry != null) {
            addGeometry(placemark, geometry);
        }
        return placemark;
    }

    private static void addGeometry(KmlPlacemark placemark, JSONObject geometry) throws JSONException {
        String type = geometry.optString("type");
        JSONArray coordinates = geometry.optJSONArray("coordinates");
        switch (type) {
            case "Point": {
                List<GeoPoint> position = new ArrayList<>();
                position.add(point(coordinates));
                placemark.mParts.add(part(KmlPlacemark.GeometryType.POINT, single(position)));
                break;
            }
            case "MultiPoint":
                for (GeoPoint p : line(coordinates)) {
                    List<GeoPoint> position = new ArrayList<>();
                    position.add(p);
                    placemark.mParts.add(part(KmlPlacemark.GeometryType.POINT, single(position)));
                }
                break;
            case "LineString":
                placemark.mParts.add(part(KmlPlacemark.GeometryType.LINE, single(line(coordinates))));
                break;
            case "MultiLineString":
                for (int i = 0; i < coordinates.length(); i++) {
                    placemark.mParts.add(part(KmlPlacemark.GeometryType.LINE, single(line(coordinates.getJSONArray(i)))));
                }
                break;
            case "Polygon":
                placemark.mParts.add(part(KmlPlacemark.GeometryType.POLYGON, rings(coordinates)));
                break;
            case "MultiPolygon":
                for (int i = 0; i < coordinates.length(); i++) {
                    placemark.mParts.add(part(KmlPlacemark.GeometryType.POLYGON, rings(coordinates.getJSONArray(i))));
                }
                break;
            case "GeometryCollection": {
                JSONArray geometries = geometry.optJSONArray("geometries");
                for (int i = 0; geometries != null && i < geometries.length(); i++) {
                    addGeometry(placemark, geometries.getJSONObject(i));
                }
                break;
            }
            default:
                break;
        }
    }

    private static KmlPlacemark.Part part(KmlPlacemark.GeometryType type, List<List<GeoPoint>> rings) {
        return new KmlPlacemark.Part(type, rings);
    }

    private static List<List<GeoPoint>> single(List<GeoPoint> points) {
        List<List<GeoPoint>> rings = new ArrayList<>();
        rings.add(points);
        return rings;
    }

    /** GeoJSON positions are [longitude, latitude(, altitude)]. */
    private static GeoPoint point(JSONArray position) throws JSONException {
        if (position.length() > 2) {
            return new GeoPoint(position.getDouble(1), position.getDouble(0), position.getDouble(2));
        }
        return new GeoPoint(position.getDouble(1), position.getDouble(0));
    }

    private static List<GeoPoint> line(JSONArray positions) throws JSONException {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            points.add(point(positions.getJSONArray(i)));
        }
        return points;
    }

    private static List<List<GeoPoint>> rings(JSONArray polygon) throws JSONException {
        List<List<GeoPoint>> rings = new ArrayList<>();
        for (int i = 0; i < polygon.length(); i++) {
            rings.add(line(polygon.getJSONArray(i)));
        }
        return rings;
    }
}
