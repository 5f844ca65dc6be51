/*
 * Holds a fixed table of dialing-code entries. Each entry gives a Chinese display name, a
 * three-letter code, an English name, a phone code and a two-letter code. The table is built once
 * when the class loads and is exposed as a public array, so callers read it directly, and its
 * elements can still be reassigned.
 */
package com.sohu.passport.core.beans;

public class TelCountry {

  public static final TelCountry.CountryBean[] list;

  static {
    // Canada and the United States both carry phone code "1", so looking an entry up by phoneCode
    // alone does not give a unique result.
    list= new TelCountry.CountryBean[]{
            new TelCountry.CountryBean("中国台湾", "TWN", "Taiwan", "886", "TW"),
            new TelCountry.CountryBean("中国澳门", "MAC", "Macau", "853", "MO"),
            new TelCountry.CountryBean("中国香港", "HKG", "Hong Kong", "852", "HK"),
            new TelCountry.CountryBean("中国大陆", "CHN", "China", "86", "CN"),
            new TelCountry.CountryBean("韩国", "KOR", "South Korea", "82", "KR"),
            new TelCountry.CountryBean("日本", "JPN", "Japan", "81", "JP"),
            new TelCountry.CountryBean("新加坡", "SGP", "Singapore", "65", "SG"),
            new TelCountry.CountryBean("澳大利亚", "AUS", "Australia", "61", "AU"),
            new TelCountry.CountryBean("马来西亚", "MYS", "Malaysia", "60", "MY"),
            new TelCountry.CountryBean("英国", "GBR", "United Kingdom", "44", "GB"),
            new TelCountry.CountryBean("加拿大", "CAN", "Canada", "1", "CA"),
            new TelCountry.CountryBean("美国", "USA", "United States", "1", "US")
    };
  }

  public static class CountryBean {
    public final String country;
    public final String countryCode3;
    public final String countryEnglishName;
    public final String phoneCode;
    public final String countryCode2;

    public CountryBean(String country, String countryCode3, String countryEnglishName, String phoneCode, String countryCode2) {
      this.country = country;
      this.countryCode3 = countryCode3;
      this.countryEnglishName = countryEnglishName;
      this.phoneCode = phoneCode;
      this.countryCode2 = countryCode2;
    }

    @Override
    public String toString() {
      // Any display that renders entries through toString shows only the dialing code, for example
      // "852" for the Hong Kong entry.
      return phoneCode;
    }
  }
}
