/*
 * Wraps text in Unicode bidirectional control characters so that it displays correctly inside text
 * of the opposite or unknown direction. A formatter fixes a context direction and a heuristic.
 * unicodeWrap asks the heuristic for the text's overall direction and brackets the text in an
 * embedding pair when that direction differs from the context. When isolating, it also adds marks
 * chosen from the direction the text starts and ends with, which DirectionalityEstimator finds by
 * scanning characters forward or backward while tracking explicit embedding levels. Builder takes
 * the context from the default locale and hands out one of two shared instances for default
 * settings.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {
   /**
    * Heuristic used by Builder and by the two shared instances; Builder.build compares against it
    * by reference, not by equality.
    */
   public static final DirectionHeuristic defaultTextDirectionHeuristic;
   public static final BidiFormatter defaultLtrInstance;
   public static final BidiFormatter defaultRtlInstance;
   public static final String unicodeLrmString;
   public static final String unicodeRlmString;
   /**
    * Only the bit with value 2 is read, by isStereoReset; Builder.initialize sets flags to exactly
    * 2.
    */
   public final int flags;
   public final boolean isRtlContext;
   public final DirectionHeuristic textDirectionHeuristic;

   static {
      DirectionHeuristic heuristic = DirectionHeuristics.DEFAULT;
      defaultTextDirectionHeuristic = heuristic;
      // Shared formatters that Builder.build returns whenever flags are 2 and the heuristic is the
      // default, so the common case creates no new object.
      defaultLtrInstance = new BidiFormatter(false, 2, heuristic);
      defaultRtlInstance = new BidiFormatter(true, 2, heuristic);
      // Left-to-right mark U+200E and right-to-left mark U+200F: invisible strong characters that
      // give neighbouring neutral text a direction.
      unicodeLrmString = Character.toString('\u200e');
      unicodeRlmString = Character.toString('\u200f');
   }

   public BidiFormatter(boolean isRtlContext, int flags, DirectionHeuristic textDirectionHeuristic) {
      this.isRtlContext = isRtlContext;
      this.flags = flags;
      this.textDirectionHeuristic = textDirectionHeuristic;
   }

   /**
    * Returns -1 when the first strong character outside any embedding is left-to-right, 1 when it
    * is right-to-left, and 0 when this can't be decided; the text is read as plain text, not HTML.
    */
   public static int getEntryDirection(CharSequence text) {
      return (new BidiFormatter.DirectionalityEstimator(text, false)).getEntryDir();
   }

   public static int getExitDirection(CharSequence text) {
      return (new BidiFormatter.DirectionalityEstimator(text, false)).getExitDir();
   }

   /**
    * Builds from the default locale on every call; with untouched Builder defaults this returns
    * one of the two shared instances.
    */
   public static BidiFormatter getInstance() {
      return (new BidiFormatter.Builder()).build();
   }

   public static boolean isRtlLocale(Locale locale) {
      return LocaleUtils.getLayoutDirection(locale) == 1;
   }

   /**
    * Picks the mark that goes after the text. In a left-to-right context it is LRM when the
    * heuristic finds the text RTL or its last strong character is RTL. In an RTL context it is RLM
    * when the text is not RTL or it ends left-to-right. Otherwise it is empty. Example: LTR
    * context and "abc" give isRtl false and exit direction -1, so "".
    */
   public final String getTrailingMark(CharSequence text, DirectionHeuristic heuristic) {
      boolean isRtl = heuristic.isRtl(text, 0, text.length());
      String mark;
      if (!this.isRtlContext && (isRtl || getExitDirection(text) == 1)) {
         mark = unicodeLrmString;
      } else if (this.isRtlContext && (!isRtl || getExitDirection(text) == -1)) {
         mark = unicodeRlmString;
      } else {
         mark = "";
      }

      return mark;
   }

   /**
    * Same choice as getTrailingMark, but decided from the entry direction (the first strong
    * character), for the mark placed before the text.
    */
   public final String getLeadingMark(CharSequence text, DirectionHeuristic heuristic) {
      boolean isRtl = heuristic.isRtl(text, 0, text.length());
      String mark;
      if (!this.isRtlContext && (isRtl || getEntryDirection(text) == 1)) {
         mark = unicodeLrmString;
      } else if (this.isRtlContext && (!isRtl || getEntryDirection(text) == -1)) {
         mark = unicodeRlmString;
      } else {
         mark = "";
      }

      return mark;
   }

   /**
    * True when the flags bit with value 2 is set; unicodeWrap emits the leading mark only in that
    * case.
    */
   public final boolean isStereoReset() {
      boolean stereoReset;
      if ((this.flags & 2) != 0) {
         stereoReset = true;
      } else {
         stereoReset = false;
      }

      return stereoReset;
   }

   public final CharSequence unicodeWrap(CharSequence str) {
      // Uses this formatter's own heuristic and isolates the result with marks.
      return this.unicodeWrap(str, this.textDirectionHeuristic, true);
   }

   /**
    * Output order: an optional leading mark, added only when stereo reset is on and isolate is
    * true; then the text, wrapped in RLE U+202B or LRE U+202A and closed by PDF U+202C when its
    * direction differs from the context; then a trailing mark when isolating. Both marks are
    * judged with the fixed RTL or LTR heuristic that matches isRtl, not with the caller's
    * heuristic. Example: with the default LTR formatter, right-to-left text T becomes LRM RLE T
    * PDF LRM, while "abc" stays "abc".
    */
   public final CharSequence unicodeWrap(CharSequence str, DirectionHeuristic heuristic, boolean isolate) {
      if (str == null) {
         return null;
      } else {
         boolean isRtl = heuristic.isRtl(str, 0, str.length());
         SpannableStringBuilder builder = new SpannableStringBuilder();
         DirectionHeuristic markHeuristic;
         if (this.isStereoReset() && isolate) {
            if (isRtl) {
               markHeuristic = DirectionHeuristics.RTL;
            } else {
               markHeuristic = DirectionHeuristics.LTR;
            }

            builder.append(this.getLeadingMark(str, markHeuristic));
         }

         if (isRtl != this.isRtlContext) {
            builder.append(isRtl ? '\u202b' : '\u202a');
            builder.append(str);
            builder.append('\u202c');
         } else {
            builder.append(str);
         }

         if (isolate) {
            if (isRtl) {
               markHeuristic = DirectionHeuristics.RTL;
            } else {
               markHeuristic = DirectionHeuristics.LTR;
            }

            builder.append(this.getTrailingMark(str, markHeuristic));
         }

         return builder;
      }
   }

   public final String unicodeWrap(String str) {
      return this.unicodeWrap(str, this.textDirectionHeuristic, true);
   }

   /**
    * Delegates to the CharSequence overload and flattens its SpannableStringBuilder result to a
    * plain String.
    */
   public final String unicodeWrap(String str, DirectionHeuristic heuristic, boolean isolate) {
      if (str == null) {
         return null;
      }

      return this.unicodeWrap((CharSequence)str, heuristic, isolate).toString();
   }

   /**
    * Mutable settings for a BidiFormatter, starting from the default locale's direction, the
    * default heuristic and flags 2.
    */
   public static final class Builder {
      public boolean isRtlContext;
      public int flags;
      public DirectionHeuristic textDirectionHeuristic;

      public Builder() {
         this.initialize(BidiFormatter.isRtlLocale(Locale.getDefault()));
      }

      public static BidiFormatter getDefaultInstance(boolean rtl) {
         BidiFormatter formatter;
         if (rtl) {
            formatter = BidiFormatter.defaultRtlInstance;
         } else {
            formatter = BidiFormatter.defaultLtrInstance;
         }

         return formatter;
      }

      /**
       * Returns a shared instance only when flags equal 2 and the heuristic is the identical
       * default object; any other settings produce a new formatter.
       */
      public BidiFormatter build() {
         BidiFormatter formatter;
         if (this.flags == 2 && this.textDirectionHeuristic == BidiFormatter.defaultTextDirectionHeuristic) {
            formatter = getDefaultInstance(this.isRtlContext);
         } else {
            formatter = new BidiFormatter(this.isRtlContext, this.flags, this.textDirectionHeuristic);
         }

         return formatter;
      }

      /**
       * Resets all three settings; rtl becomes the context direction.
       */
      public final void initialize(boolean rtl) {
         this.isRtlContext = rtl;
         this.textDirectionHeuristic = BidiFormatter.defaultTextDirectionHeuristic;
         this.flags = 2;
      }
   }

   // Directionality values are the Character.DIRECTIONALITY_* constants.
   public static class DirectionalityEstimator {
      /**
       * Directionality of every char value below 1792, filled once from
       * Character.getDirectionality; larger chars are looked up directly on each call.
       */
      public static final byte[] DIR_TYPE_CACHE;

      /**
       * Scan position moved by nextDirectionality and previousDirectionality; getEntryDir and
       * getExitDir each reset it first, so one estimator can run both in turn.
       */
      public int charIndex;
      /**
       * Last char read; the HTML skip methods leave it at the char that ended a skip, or at the
       * bracket when no skip happened.
       */
      public char lastChar;
      public final CharSequence text;
      public final boolean isHtml;
      public final int length;

      static {
         byte[] cache = new byte[1792];

         for (int i = 0; i < 1792; ++i) {
            cache[i] = Character.getDirectionality(i);
         }

         DIR_TYPE_CACHE = cache;
      }

      public DirectionalityEstimator(CharSequence text, boolean isHtml) {
         this.text = text;
         this.isHtml = isHtml;
         this.length = text.length();
      }

      public static byte getCachedDirectionality(char ch) {
         byte dir;
         if (ch < 1792) {
            dir = DIR_TYPE_CACHE[ch];
         } else {
            dir = Character.getDirectionality(ch);
         }

         return dir;
      }

      /**
       * Steps back one code point and returns its directionality; requires charIndex > 0. A low
       * surrogate is joined with the char before it through codePointBefore, so the pair moves the
       * index by two and skips both the cache and HTML handling. In HTML mode a '>' or ';' hands
       * off to the tag or entity skipper, whose result replaces the char's own directionality.
       */
      public byte previousDirectionality() {
         this.lastChar = this.text.charAt(this.charIndex - 1);
         if (Character.isLowSurrogate(this.lastChar)) {
            int codePoint = Character.codePointBefore(this.text, this.charIndex);
            this.charIndex -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
         } else {
            --this.charIndex;
            byte dir = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
               char last = this.lastChar;
               if (last == '>') {
                  return this.skipTagBackward();
               }

               if (last == ';') {
                  return this.skipEntityBackward();
               }
            }

            return dir;
         }
      }

      /**
       * Forward counterpart; requires charIndex < length. A high surrogate starts a pair read with
       * codePointAt, and in HTML mode '<' and '&' start a tag or entity skip.
       */
      public byte nextDirectionality() {
         this.lastChar = this.text.charAt(this.charIndex);
         if (Character.isHighSurrogate(this.lastChar)) {
            int codePoint = Character.codePointAt(this.text, this.charIndex);
            this.charIndex += Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
         } else {
            ++this.charIndex;
            byte dir = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
               char last = this.lastChar;
               if (last == '<') {
                  return this.skipTagForward();
               }

               if (last == '&') {
                  return this.skipEntityForward();
               }
            }

            return dir;
         }
      }

      /**
       * Returns -1 when the text begins left-to-right (directionality 0), 1 when it begins
       * right-to-left (1 or 2), and 0 when undecided. Boundary neutrals (9) are ignored. LRE and
       * LRO (14, 15) and RLE and RLO (16, 17) open a level and PDF (18) closes one. Neutrals at
       * level 0 keep the scan going, and the first other character met inside an embedding stops
       * it and records that level.
       */
      public final int getEntryDir() {
         this.charIndex = 0;
         int firstEmbeddingLevel = 0;
         int embeddingDir = 0;
         int embeddingLevel = 0;

         while (this.charIndex < this.length && firstEmbeddingLevel == 0) {
            byte dir = this.nextDirectionality();
            if (dir != 0) {
               if (dir != 1 && dir != 2) {
                  if (dir == 9) {
                     continue;
                  }

                  switch (dir) {
                     case 14:
                     case 15:
                        ++embeddingLevel;
                        embeddingDir = -1;
                        continue;
                     case 16:
                     case 17:
                        ++embeddingLevel;
                        embeddingDir = 1;
                        continue;
                     case 18:
                        --embeddingLevel;
                        embeddingDir = 0;
                        continue;
                     default:
                        break;
                  }
               } else if (embeddingLevel == 0) {
                  return 1;
               }
            } else if (embeddingLevel == 0) {
               return -1;
            }

            firstEmbeddingLevel = embeddingLevel;
         }

         // No character was met inside an embedding and no strong character appeared at level 0,
         // so the direction is unknown.
         if (firstEmbeddingLevel == 0) {
            return 0;
         }

         // The last embedding opened before the stopping character, with no PDF after it, gives
         // the answer.
         if (embeddingDir != 0) {
            return embeddingDir;
         }

         // Otherwise walks back to the opener whose level equals the recorded one: each PDF raises
         // the level and each non-matching opener lowers it. Example: LRE, RLE, PDF, space. The
         // forward scan stops at the space at level 1 with no open direction. Walking back, PDF
         // raises the level to 2, RLE does not match and lowers it to 1, and LRE matches, giving
         // -1.
         while (this.charIndex > 0) {
            switch (this.previousDirectionality()) {
               case 14:
               case 15:
                  if (firstEmbeddingLevel == embeddingLevel) {
                     return -1;
                  }
                  break;
               case 16:
               case 17:
                  if (firstEmbeddingLevel == embeddingLevel) {
                     return 1;
                  }
                  break;
               case 18:
                  ++embeddingLevel;
                  continue;
               default:
                  continue;
            }

            --embeddingLevel;
         }

         return 0;
      }

      /**
       * Returns the direction the text ends with by scanning backward. A strong character at level
       * 0 decides at once, and a PDF raises the level because it closes an embedding opened
       * earlier. While lastNonEmptyLevel is still 0, restarting the outer loop loads it with the
       * level of the first other character met; the opener at that level then decides. Example: "a
       * RLE b PDF". PDF gives level 1, 'b' sets lastNonEmptyLevel to 1, and RLE matches, returning
       * 1.
       */
      public final int getExitDir() {
         this.charIndex = this.length;
         int embeddingLevel = 0;

         outer:
         while (true) {
            int lastNonEmptyLevel = embeddingLevel;
            while (this.charIndex > 0) {
               byte dir = this.previousDirectionality();
               if (dir != 0) {
                  if (dir != 1 && dir != 2) {
                     if (dir != 9) {
                        switch (dir) {
                           case 14:
                           case 15:
                              if (lastNonEmptyLevel == embeddingLevel) {
                                 return -1;
                              }
                              break;
                           case 16:
                           case 17:
                              if (lastNonEmptyLevel == embeddingLevel) {
                                 return 1;
                              }
                              break;
                           case 18:
                              ++embeddingLevel;
                              continue;
                           default:
                              if (lastNonEmptyLevel == 0) {
                                 continue outer;
                              }
                              continue;
                        }

                        --embeddingLevel;
                     }
                     continue;
                  }

                  if (embeddingLevel == 0) {
                     return 1;
                  }

                  if (lastNonEmptyLevel == 0) {
                     continue outer;
                  }
                  continue;
               }

               if (embeddingLevel == 0) {
                  return -1;
               }

               if (lastNonEmptyLevel == 0) {
                  continue outer;
               }
            }

            // Reached the start of the text without a decision.
            return 0;
         }
      }

      /**
       * Runs after a ';' in HTML mode. It walks back to an '&' so the whole entity counts as one
       * whitespace char (12). If another ';' or the start of the text comes first, there is no
       * entity: the index and lastChar are restored and 13 (other neutral) is returned.
       */
      public final byte skipEntityBackward() {
         int initialIndex = this.charIndex;

         char ch;
         do {
            if (this.charIndex <= 0) {
               break;
            }

            int index = this.charIndex - 1;
            this.charIndex = index;
            ch = this.text.charAt(index);
            this.lastChar = ch;
            if (ch == '&') {
               return 12;
            }
         } while (ch != ';');

         this.charIndex = initialIndex;
         this.lastChar = ';';
         return 13;
      }

      /**
       * Consumes chars up to and including the next ';', or up to the end of the text, and returns
       * 12 in both cases; nothing is restored when no ';' follows.
       */
      public final byte skipEntityForward() {
         int index;
         do {
            index = this.charIndex;
            if (index >= this.length) {
               return 12;
            }

            this.charIndex = index + 1;
         } while ((this.lastChar = this.text.charAt(index)) != ';');

         return 12;
      }

      /**
       * Runs after a '>'. It walks back to the matching '<' and returns 12, skipping quoted values
       * so that brackets inside quotes don't end the tag. An earlier '>' or the start of the text
       * restores the position and returns 13.
       */
      public final byte skipTagBackward() {
         int initialIndex = this.charIndex;

         while (true) {
            if (this.charIndex <= 0) {
               break;
            }

            int index = this.charIndex - 1;
            this.charIndex = index;
            char ch = this.text.charAt(index);
            this.lastChar = ch;
            if (ch == '<') {
               return 12;
            }

            if (ch == '>') {
               break;
            }

            if (ch != '"' && ch != '\'') {
               continue;
            }

            // Skip back to the matching quote.
            int quoteIndex;
            do {
               quoteIndex = this.charIndex;
               if (quoteIndex <= 0) {
                  break;
               }

               quoteIndex--;
               this.charIndex = quoteIndex;
            } while ((this.lastChar = this.text.charAt(quoteIndex)) != ch);
         }

         this.charIndex = initialIndex;
         this.lastChar = '>';
         return 13;
      }

      /**
       * Forward tag skip after '<': finds the closing '>' outside quotes and returns 12; reaching
       * the end of the text restores the position and returns 13.
       */
      public final byte skipTagForward() {
         int initialIndex = this.charIndex;

         while (true) {
            if (this.charIndex >= this.length) {
               break;
            }

            int index = this.charIndex;
            this.charIndex = index + 1;
            char ch = this.text.charAt(index);
            this.lastChar = ch;
            if (ch == '>') {
               return 12;
            }

            if (ch != '"' && ch != '\'') {
               continue;
            }

            // Skip ahead to the matching quote.
            int quoteIndex;
            do {
               quoteIndex = this.charIndex;
               if (quoteIndex >= this.length) {
                  break;
               }

               this.charIndex = quoteIndex + 1;
            } while ((this.lastChar = this.text.charAt(quoteIndex)) != ch);
         }

         this.charIndex = initialIndex;
         this.lastChar = '<';
         return 13;
      }
   }
}
