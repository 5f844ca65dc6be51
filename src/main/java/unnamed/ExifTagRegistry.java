/*
 * Merges many per-source lists of TIFF tag definitions into one read-only list and indexes it by
 * tag number, so a tag number can be resolved to a definition for a given directory. The static
 * fields are built in declaration order when the class loads: first the combined list, then a map
 * from tag number to every definition sharing it, then a count per tag number. Lookups go through
 * findEntry, which takes the candidate list from the map and lets findBestEntry choose among
 * clashing definitions by directory type, falling back to BaseTiffTags.UNKNOWN_TAG.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public abstract class ExifTagRegistry {
   /**
    * Must stay declared above the two maps: static initializers run in textual order, and grouping
    * a list that is not yet built would fail at class load.
    */
   public static final List<TagDefinition> ALL_ENTRIES = buildAllEntries();

   public static final Map<Integer, List<TagDefinition>> ENTRIES_BY_KEY = groupEntriesByKey(ALL_ENTRIES);
   public static final Map<Integer, Integer> ENTRY_COUNTS = countEntriesByKey(ALL_ENTRIES);

   /**
    * Each list keeps the input order, which findBestEntry relies on to break ties; a tag number
    * becomes a key only if at least one entry has it, so no list is ever empty.
    */
   public static Map<Integer, List<TagDefinition>> groupEntriesByKey(List<TagDefinition> entries) {
      Map<Integer, List<TagDefinition>> grouped = new HashMap<>();
      for (TagDefinition entry : entries) {
         grouped.computeIfAbsent(entry.tag, k -> new ArrayList<>()).add(entry);
      }
      return grouped;
   }

   /**
    * For example, a tag number defined by three of the merged sources maps to 3.
    */
   public static Map<Integer, Integer> countEntriesByKey(List<TagDefinition> entries) {
      Map<Integer, Integer> counts = new HashMap<>();
      for (TagDefinition entry : entries) {
         counts.merge(entry.tag, 1, Integer::sum);
      }
      return counts;
   }

   /**
    * The order of these additions decides which definition wins when several share a tag number
    * and directory type, because every search below returns the first match.
    */
   public static List<TagDefinition> buildAllEntries() {
      List<TagDefinition> combined = new ArrayList<>();
      combined.addAll(PageMakerTags.ALL_TAGS);

      combined.addAll(PhotoshopTags.ALL_TAGS);

      combined.addAll(SketchbookTags.ALL_TAGS);

      combined.addAll(DcfTags.ALL_TAGS);

      combined.addAll(DngTags.ALL_TAGS);

      combined.addAll(ExifTags.ALL_TAGS);

      combined.addAll(GeoTiffTags.ALL_TAGS);

      combined.addAll(GdalTags.tags);

      combined.addAll(GpsTags.ALL_TAGS);

      combined.addAll(HylaFaxTags.ALL_TAGS);

      combined.addAll(MicrosoftTags.ALL_TAGS);

      combined.addAll(HdPhotoTags.ALL_TAGS);

      combined.addAll(GelTags.ALL_TAGS);

      combined.addAll(ScanjobTags.ALL_TAGS);

      combined.addAll(Rfc2301Tags.ALL_TAGS);

      combined.addAll(Tiff4Tags.ALL_UNITS);

      combined.addAll(TiffEpTags.ALL_TAGS);

      combined.addAll(BaseTiffTags.ALL_TAGS);

      combined.addAll(WangTags.KNOWN_TAGS);

      return Collections.unmodifiableList(combined);
   }

   // Prefers an exact directory match, then a matching image/non-image directory, then an entry with an unknown directory.
   public static TagDefinition findBestEntry(int directoryType, List<TagDefinition> entries) {
      if (entries.isEmpty()) {
         return null;
      }

      for (TagDefinition entry : entries) {
         TiffDirectoryType dirType = entry.directoryType;
         if (dirType != TiffDirectoryType.EXIF_DIRECTORY_UNKNOWN && directoryType == dirType.directoryType) {
            return entry;
         }
      }

      for (TagDefinition entry : entries) {
         TiffDirectoryType dirType = entry.directoryType;
         if (dirType != TiffDirectoryType.EXIF_DIRECTORY_UNKNOWN) {
            if (directoryType >= 0 && dirType.isImageDirectory() || directoryType < 0 && !dirType.isImageDirectory()) {
               return entry;
            }
         }
      }

      for (TagDefinition entry : entries) {
         if (entry.directoryType == TiffDirectoryType.EXIF_DIRECTORY_UNKNOWN) {
            return entry;
         }
      }

      return BaseTiffTags.UNKNOWN_TAG;
   }

   public static TagDefinition findEntry(int dirType, int tagKey) {
      List<TagDefinition> candidates = ENTRIES_BY_KEY.get(tagKey);

      if (candidates == null) {
         return BaseTiffTags.UNKNOWN_TAG;
      }

      return findBestEntry(dirType, candidates);
   }
}
