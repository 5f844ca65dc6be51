/*
 * Builds platform Typeface objects from font resource entries, from fonts fetched through
 * FontsContractCompat, or from a single font resource. Each path collects the fonts that load into
 * a FontFamily and wraps it in a CustomFallbackBuilder. It sets the typeface style from the family
 * member whose weight and slant lie closest to the requested style bits, as chosen by findBestFont
 * using styleDistance. Fonts that fail to load are skipped. A path that ends with no font, or with
 * an exception, returns null instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;

public class FontFallbackTypefaceProvider extends FontProviderBase {
    /**
     * Distance is the weight gap in hundreds plus 2 when the slants differ. For example, weight
     * 700 upright against 400 italic gives 300/100 = 3, plus 2, for 5. Integer division drops
     * partial steps, so weights 400 and 450 count as 0.
     */
    public static int styleDistance(FontStyle first, FontStyle second) {
        int weightDistance = Math.abs(first.getWeight() - second.getWeight()) / 100;
        int slantPenalty;
        if (first.getSlant() == second.getSlant()) {
            slantPenalty = 0;
        } else {
            slantPenalty = 2;
        }

        return weightDistance + slantPenalty;
    }

    /**
     * Bit 1 of style asks for bold (weight 700, else 400) and bit 2 asks for italic. The family
     * must hold at least one font because font 0 is the starting pick. The strict less-than keeps
     * the earliest font on ties. For example, style 3 against fonts at 400 italic and 700 upright
     * scores 3 and 2, so the second font wins.
     */
    public final Font findBestFont(FontFamily family, int style) {
        int boldFlag = style & 1;
        boolean italic = true;
        int weight;
        if (boldFlag != 0) {
            weight = 700;
        } else {
            weight = 400;
        }

        if ((style & 2) == 0) {
            italic = false;
        }

        FontStyle targetStyle = new FontStyle(weight, italic ? 1 : 0);
        Font bestFont = family.getFont(0);
        int bestDistance = styleDistance(targetStyle, bestFont.getStyle());

        for (int index = 1; index < family.getSize(); ++index) {
            Font font = family.getFont(index);
            int distance = styleDistance(targetStyle, font.getStyle());
            if (distance < bestDistance) {
                bestFont = font;
                bestDistance = distance;
            }
        }

        return bestFont;
    }

    @Override
    public Typeface createFromResourceEntry(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry entry, Resources resources, int style) {
        try {
            FontResourcesParserCompat.FontFileResourceEntry[] fileEntries = entry.getEntries();
            int count = fileEntries.length;
            // Stays null until the first font builds, because FontFamily.Builder needs an initial
            // font; if it is still null after the loop, no entry loaded.
            FontFamily.Builder familyBuilder = null;

            for (int index = 0; index < count; ++index) {
                FontResourcesParserCompat.FontFileResourceEntry fileEntry = fileEntries[index];

                Font font;
                try {
                    font = (new Font.Builder(resources, fileEntry.getResourceId()))
                            .setWeight(fileEntry.getWeight())
                            .setSlant(fileEntry.isItalic() ? 1 : 0)
                            .setTtcIndex(fileEntry.getTtcIndex())
                            .setFontVariationSettings(fileEntry.getVariationSettings())
                            .build();
                } catch (IOException e) {
                    // A font file that cannot be read is dropped, and the remaining entries are
                    // still tried.
                    continue;
                }

                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder(font);
                } else {
                    familyBuilder.addFont(font);
                }
            }

            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();
                Typeface.CustomFallbackBuilder fallbackBuilder = new Typeface.CustomFallbackBuilder(family);
                Font bestFont = this.findBestFont(family, style);
                // The returned typeface carries the style of the closest font, not the raw style
                // argument.
                return fallbackBuilder.setStyle(bestFont.getStyle()).build();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontInfos(Context context, CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fonts, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int count = fonts.length;
            FontFamily.Builder familyBuilder = null;

            for (int index = 0; index < count; ++index) {
                FontsContractCompat.FontInfo fontInfo = fonts[index];
                // Each font URI is opened read-only with the cancellation signal, and
                // try-with-resources closes the descriptor when the iteration ends.
                try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(fontInfo.getUri(), "r", cancellationSignal)) {
                    if (descriptor == null) {
                        continue;
                    }
                    Font font = (new Font.Builder(descriptor)).setWeight(fontInfo.getWeight())
                            .setSlant(fontInfo.isItalic() ? 1 : 0).setTtcIndex(fontInfo.getTtcIndex()).build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // Fonts that cannot be opened are skipped.
                }
            }

            if (familyBuilder != null) {
                FontFamily family = familyBuilder.build();
                Typeface.CustomFallbackBuilder fallbackBuilder = new Typeface.CustomFallbackBuilder(family);
                Font bestFont = this.findBestFont(family, style);
                return fallbackBuilder.setStyle(bestFont.getStyle()).build();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromResourceFont(Context context, Resources resources, int resourceId, String path, int style) {
        try {
            // The style and path arguments are unused; the typeface takes the style that the
            // single font reports.
            Font font = (new Font.Builder(resources, resourceId)).build();
            FontFamily family = (new FontFamily.Builder(font)).build();
            Typeface.CustomFallbackBuilder fallbackBuilder = new Typeface.CustomFallbackBuilder(family);
            return fallbackBuilder.setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
