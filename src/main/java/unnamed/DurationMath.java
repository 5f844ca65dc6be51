/*
 * Builds and adds packed duration values: a count shifted left one bit, with the low bit clear for
 * nanoseconds and set for milliseconds. The access methods only forward to the implementations
 * below them.
 */
package unnamed;

import kotlin.time.DurationUnit;

public abstract class DurationMath {

   public static final long plus(long value, long other) {
      return plusImpl(value, other);
   }

   public static final long accessNegateRaw(long value) {
      return negateRaw(value);
   }

   public static final long accessDurationOfSecondsImpl(long value) {
      return durationOfSecondsImpl(value);
   }

   public static final long accessDurationRaw(long value) {
      return durationRaw(value);
   }

   public static final long accessDurationOfMillisImpl(long value) {
      return durationOfMillisImpl(value);
   }

   public static final long accessMillisToNanosRaw(long value) {
      return millisToNanosRaw(value);
   }

   public static final long accessNanosToMillisRaw(long value) {
      return nanosToMillisRaw(value);
   }

   // ±4611686018427387903 stand for the infinite values
   public static final long plusImpl(long value, long other) {
      // Two finite values are summed and clamped to the infinite bounds; a finite value plus an
      // infinite one gives the infinite one.
      if (value != 4611686018427387903L && value != -4611686018427387903L) {
         if (other != 4611686018427387903L && other != -4611686018427387903L) {
            return RangeUtils.coerceIn(value + other, -4611686018427387903L, 4611686018427387903L);
         }
         return other;
      }
      if (-4611686018427387903L < other && other < 4611686018427387903L) {
         return value;
      }
      // Two infinities of the same sign give that infinity.
      if ((other ^ value) >= 0L) {
         return value;
      }
      return 9223372036854759646L;
   }

   public static final long negateRaw(long value) {
      // Packs a millisecond count: 3 becomes (3 << 1) + 1 = 7.
      return DurationValue.Companion.fromRaw((value << 1) + 1L);
   }

   public static final long durationOfSecondsImpl(long value) {
      // The value is treated as milliseconds; inside this range it fits as nanoseconds, so 5
      // becomes 5000000 ns, packed as 10000000, while larger values are clamped and packed as
      // milliseconds.
      if (-4611686018426L <= value && value < 4611686018427L) {
         return durationRaw(millisToNanosRaw(value));
      }
      return negateRaw(RangeUtils.coerceIn(value, -4611686018427387903L, 4611686018427387903L));
   }

   public static final long durationRaw(long value) {
      return DurationValue.Companion.fromRaw(value << 1);
   }

   public static final long durationOfMillisImpl(long value) {
      // Values inside the nanosecond range are packed as they are; larger ones are divided down to
      // milliseconds.
      if (-4611686018426999999L <= value && value < 4611686018427000000L) {
         return durationRaw(value);
      }
      return negateRaw(nanosToMillisRaw(value));
   }

   public static final long millisToNanosRaw(long value) {
      return value * 1000000L;
   }

   public static final long nanosToMillisRaw(long value) {
      return value / 1000000L;
   }

   public static final long durationOfInt(int value, DurationUnit unit) {
      // For units up to seconds an int always converts to nanoseconds inside the packed nanosecond
      // range.
      if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
         return durationRaw(DurationUnitConverter.convertDurationUnit(value, unit, DurationUnit.NANOSECONDS));
      }
      return durationOfLong(value, unit);
   }

   public static final long durationOfLong(long value, DurationUnit unit) {
      DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
      // Largest magnitude in this unit that still fits as nanoseconds; for seconds it is about
      // 4611686018.
      long maxNsInUnit = DurationUnitConverter.convertDurationUnit(4611686018426999999L, nanoseconds, unit);
      if (-maxNsInUnit <= value && value <= maxNsInUnit) {
         return durationRaw(DurationUnitConverter.convertDurationUnit(value, unit, nanoseconds));
      }
      DurationUnit milliseconds = DurationUnit.MILLISECONDS;
      if (unit.compareTo(milliseconds) >= 0) {
         // For millisecond and coarser units the magnitude is converted to milliseconds and its
         // sign restored; coercing to at least -Long.MAX_VALUE keeps Math.abs from overflowing on
         // Long.MIN_VALUE.
         return negateRaw(MathUtils.sign(value) * DurationMillis.convertToMillis(Math.abs(RangeUtils.coerceAtLeast(value, -9223372036854775807L)), unit));
      }
      // Finer units are converted to milliseconds and clamped to the infinite bounds.
      return negateRaw(RangeUtils.coerceIn(DurationUnitConverter.convertToUnit(value, unit, milliseconds), -4611686018427387903L, 4611686018427387903L));
   }
}
