/*
 * Parses the list of country dialling codes from a response into an array of PhoneCode, and keeps
 * a built-in DEFAULT list. Unlike the other response types, it reads the array under data straight
 * from the raw JSON string rather than from the base class's parsed object.
 */
package com.sohu.passport.core.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonApiResponse;

public class PhoneCodesData extends JsonApiResponse implements Serializable {

    /**
     * A built-in list of 13 entries; Canada and the United States share phone code 1, so a phone
     * code alone does not identify a country.
     */
    public static final PhoneCode[] DEFAULT = new PhoneCode[]{
            new PhoneCode("中国台湾", "TWN", "Taiwan", "886", "TW"),
            new PhoneCode("中国澳门", "MAC", "Macau", "853", "MO"),
            new PhoneCode("中国香港", "HKG", "Hong Kong", "852", "HK"),
            new PhoneCode("中国大陆", "CHN", "China", "86", "CN"),
            new PhoneCode("韩国", "KOR", "South Korea", "82", "KR"),
            new PhoneCode("日本", "JPN", "Japan", "81", "JP"),
            new PhoneCode("新加坡", "SGP", "Singapore", "65", "SG"),
            new PhoneCode("澳大利亚", "AUS", "Australia", "61", "AU"),
            new PhoneCode("马来西亚", "MYS", "Malaysia", "60", "MY"),
            new PhoneCode("德国", "DEU", "Germany", "49", "DE"),
            new PhoneCode("英国", "GBR", "United Kingdom", "44", "GB"),
            new PhoneCode("加拿大", "CAN", "Canada", "1", "CA"),
            new PhoneCode("美国", "USA", "United States", "1", "US")
    };

    public PhoneCodesData(String jsonString) throws Exception {
        super(jsonString);
        // The raw string is parsed again here because the list sits under the top-level data key;
        // invalid JSON throws JSONException from this constructor.
        JSONObject object = new JSONObject(jsonString);
        JSONArray objects = object.optJSONArray("data");
        // An empty array is the result for a failed response, a missing array, or an array with no
        // object entries, so data is not null.
        data = new PhoneCode[0];
        if (!isSuccessful() || objects == null) return;
        List<PhoneCode> phoneCodes = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            JSONObject cObject = objects.optJSONObject(i);
            // Non-object entries are skipped, and missing keys become empty strings through
            // optString.
            if (cObject != null)
                phoneCodes.add(new PhoneCode(
                        cObject.optString("country"),
                        cObject.optString("countryCode3"),
                        cObject.optString("countryEnglishName"),
                        cObject.optString("phoneCode"),
                        cObject.optString("countryCode2")
                ));
        }
        // The empty array passed to toArray only fixes the element type: with 3 collected entries,
        // toArray allocates a new 3-element array.
        if (phoneCodes.size() > 0) data = phoneCodes.toArray((PhoneCode[]) data);
    }

    public static class PhoneCode implements Serializable {
        public PhoneCode(String country, String countryCode3, String countryEnglishName, String phoneCode, String countryCode2) {
            this.country = country;
            this.countryCode3 = countryCode3;
            this.countryEnglishName = countryEnglishName;
            this.phoneCode = phoneCode;
            this.countryCode2 = countryCode2;
        }

        public final String country;
        public final String countryCode3;
        public final String countryEnglishName;
        public final String phoneCode;
        public final String countryCode2;

        @Override
        public String toString() {
            // Returns only the phone code, so a view that shows these objects as text lists the
            // codes.
            return phoneCode;
        }
    }
}
