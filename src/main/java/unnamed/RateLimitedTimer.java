/*
 * Times callables and throttles them. Each call's elapsed nanoseconds add to a sleep debt. Once
 * that debt exceeds one interval, the next call first sleeps sleepFactor ms per whole interval and
 * clears the debt. Max, min, total and average durations are kept, along with the span from first
 * start to last end.
 */
package unnamed;

import java.util.concurrent.Callable;

public class RateLimitedTimer {
   public final long intervalNanos;
   public final long sleepFactor;

   public long maxDuration;
   public long lastEnd;
   public long firstStart;
   public long callCount;
   public long pendingSleep;
   public long minDuration;
   public long totalDuration;

   public RateLimitedTimer(long intervalMs, long factor) {
      this.intervalNanos = intervalMs * 1_000_000;
      this.sleepFactor = factor;
   }

   public long getMaxDuration() {
      return this.maxDuration;
   }

   public long getMinDuration() {
      return this.minDuration;
   }

   public long getAverageDuration() {
      if (this.totalDuration > 0 && this.callCount > 0)
         return this.totalDuration / this.callCount;
      return 0;
   }

   public long getTotalSpan() {
      if (this.lastEnd > this.firstStart)
         return this.lastEnd - this.firstStart;
      return 0;
   }

   public Object measure(Callable anonCallback) {
      // Example: an interval of 10 ms, a factor of 5 and a 25 ms debt give 2 whole intervals and a
      // 10 ms sleep; a debt of exactly one interval causes no sleep.
      if (this.pendingSleep > this.intervalNanos) {
         long countIntervals = this.pendingSleep / this.intervalNanos;
         long sleepMs = (long)(countIntervals * this.sleepFactor);
         this.pendingSleep = 0;
         if (sleepMs > 0) {
            try {
               Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
               // keep the interrupt status and skip the call
               Thread.currentThread().interrupt();
               return null;
            }
         }
      }

      Object result = null;
      long curNano = System.nanoTime();
      if (this.firstStart <= 0) this.firstStart = curNano;
      try {
         result = anonCallback.call();
      } catch (Exception e) {
         e.printStackTrace();
      }
      long deff = System.nanoTime() - curNano;
      this.lastEnd = System.nanoTime();
      this.callCount++;

      if (this.maxDuration < deff) this.maxDuration = deff;
      if (deff > 0) {
         this.totalDuration += deff;
         // minDuration 0 means unset, and zero-length calls never update it.
         if (this.minDuration == 0 || this.minDuration > deff)
            this.minDuration = deff;
      }

      this.pendingSleep += Math.max(deff, 0);

      return result;
   }
}
