/*
 * Builds a readable track name from a media3 Format by choosing parts per track type and joining
 * the non-empty ones with a resource pattern. Video names use role, resolution and bitrate; audio
 * names use the main description, channel count and bitrate. Other types use only the main
 * description: language plus role or, failing that, the label. When all parts are empty,
 * getTrackName falls back to a resource string, with the language inserted if present. Each part
 * returns an empty string when its value is absent, so joinNonEmpty can drop it.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.media3.common.Format;

import java.util.Locale;

/**
 * A {@link LabelFormatter} that builds a label string from the role flags, language, label,
 * resolution, channel count and bitrate of a format, skipping empty parts.
 */
public class TrackLabelFormatter implements LabelFormatter {

  public final Resources resources;

  /**
   * @param resources Resources used to generate track labels.
   */
  public TrackLabelFormatter(Resources resources) {
    this.resources = (Resources) Preconditions2.requireObject(resources);
  }

  @Override
  public String getTrackName(Format format) {
    int trackType = getTrackType(format);
    String trackName;
    // 2 is video, 1 is audio.
    if (trackType == 2) {
      trackName =
          joinNonEmpty(
              getRoleDescription(format),
              getResolutionDescription(format),
              getBitrateDescription(format));
    } else if (trackType == 1) {
      trackName =
          joinNonEmpty(
              getMainDescription(format),
              getChannelDescription(format),
              getBitrateDescription(format));
    } else {
      trackName = getMainDescription(format);
    }
    // A language that is null or only whitespace picks the fc7.D string; otherwise fc7.E is
    // formatted with the raw language value.
    if (trackName.length() == 0) {
      String language = format.d;
      if (language == null || language.trim().isEmpty()) {
        return resources.getString(fc7.D);
      }
      return resources.getString(fc7.E, language);
    }
    return trackName;
  }

  public final String getMainDescription(Format format) {
    String mainDescription = joinNonEmpty(getLanguageName(format), getRoleDescription(format));
    if (TextUtils.isEmpty(mainDescription)) {
      return getLabel(format);
    } else {
      return mainDescription;
    }
  }

  public final String getLabel(Format format) {
    return TextUtils.isEmpty(format.b_3) ? "" : format.b_3;
  }

  public final String getLanguageName(Format format) {
    String language = format.d;
    if (TextUtils.isEmpty(language) || "und".equals(language)) {
      return "";
    }
    // Below SDK 21 the tag goes through the Locale constructor instead of forLanguageTag.
    Locale languageLocale =
        AndroidVersion.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
    Locale displayLocale = AndroidVersion.getDefaultDisplayLocale();
    String languageName = languageLocale.getDisplayName(displayLocale);
    if (TextUtils.isEmpty(languageName)) {
      return "";
    }
    // Capitalize the first letter.
    try {
      // The first code point, not the first char, is upper-cased in the display locale, so a
      // surrogate pair stays whole; e.g. "français" becomes "Français".
      int cpIndex = languageName.offsetByCodePoints(0, 1);
      languageName =
          languageName.substring(0, cpIndex).toUpperCase(displayLocale)
              + languageName.substring(cpIndex);
    } catch (IndexOutOfBoundsException e) {
      // Keep the name unchanged.
    }
    return languageName;
  }

  public final String getRoleDescription(Format format) {
    String roleDescription = "";
    // Each tested bit of format.f adds one resource string in a fixed order, joined to the earlier
    // ones; the last test returns its result directly.
    if ((format.f & 2) != 0) {
      roleDescription = resources.getString(fc7.s);
    }
    if ((format.f & 4) != 0) {
      roleDescription = joinNonEmpty(roleDescription, resources.getString(fc7.v));
    }
    if ((format.f & 8) != 0) {
      roleDescription = joinNonEmpty(roleDescription, resources.getString(fc7.u));
    }
    if ((format.f & 0x440) != 0) {
      return joinNonEmpty(roleDescription, resources.getString(fc7.t));
    } else {
      return roleDescription;
    }
  }

  public final String getResolutionDescription(Format format) {
    int width = format.t;
    int height = format.u;
    return width == -1 || height == -1
        ? ""
        : resources.getString(fc7.r, width, height);
  }

  public final String getBitrateDescription(Format format) {
    int bitrate = format.i;
    // The bitrate is passed in millions, e.g. 2500000 becomes 2.5f; -1 gives no text.
    return bitrate == -1
        ? ""
        : resources.getString(fc7.p, bitrate / 1_000_000f);
  }

  public final String getChannelDescription(Format format) {
    int channelCount = format.B;
    // Counts below 1 give no text; 6 and 7 share one string, while 3, 4, 5 and counts above 8 fall
    // to the default string.
    if (channelCount == -1 || channelCount < 1) {
      return "";
    }
    switch (channelCount) {
      case 1:
        return resources.getString(fc7.q);
      case 2:
        return resources.getString(fc7.z);
      case 6:
      case 7:
        return resources.getString(fc7.B);
      case 8:
        return resources.getString(fc7.C);
      default:
        return resources.getString(fc7.A);
    }
  }

  /**
   * Empty items are skipped; the first non-empty item is taken as is, and each later one is
   * combined with the result through the fc7.o pattern, e.g. ("", "A", "B") gives fc7.o applied to
   * A and B. Items must be non-null, since length() is called on each.
   */
  public final String joinNonEmpty(String... items) {
    String result = "";
    for (String item : items) {
      if (item.length() > 0) {
        if (TextUtils.isEmpty(result)) {
          result = item;
        } else {
          result = resources.getString(fc7.o, result, item);
        }
      }
    }
    return result;
  }

  /**
   * Checks run in order: the pt5.i result for format.n unless it is -1, then non-null pt5.k or
   * pt5.b results on format.j, then a set format.t or format.u, then a set format.B or format.C_2;
   * -1 means no type was found.
   */
  public static int getTrackType(Format format) {
    int trackType = pt5.i(format.n);
    if (trackType != -1) {
      return trackType;
    }
    if (pt5.k(format.j) != null) {
      return 2;
    }
    if (pt5.b(format.j) != null) {
      return 1;
    }
    // A width or height means video.
    if (format.t != -1 || format.u != -1) {
      return 2;
    }
    // A channel count or sample rate means audio.
    if (format.B != -1 || format.C_2 != -1) {
      return 1;
    }
    return -1;
  }
}
