/*
 * Thins a stream of (outTime, duration) progress points before passing them downstream. Exact
 * repeats are dropped. A run of points that keep the same outTime (state 1) or the same duration
 * (state 2) is held back and replaced by its out-of-range extremes and its last point. The first
 * point after onStart, and any point that changes both values, is forwarded at once after any held
 * run is flushed. end flushes the last run, so it must follow the final onProgress.
 */
package unnamed;

public class TimeRangeCoalescer implements ProgressListener {
  public final ProgressListener downstream;
  public final PointL lastPoint = new PointL();
  public final PointL segmentStart  = new PointL();

  public int state = 0;
  public boolean pendingReset;

  public long minValue;
  public long maxValue;

  public TimeRangeCoalescer(ProgressListener ds) {
    this.downstream = ds;
  }

  @Override
  public void onStart() {
    pendingReset = true;
    state        = 0;
    downstream.onStart();
  }

  @Override
  public void onProgress(long outTime, long duration) {
    if (pendingReset) {
      pendingReset = false;
      emit(outTime, duration);
      lastPoint.setPoint(outTime, duration);
      return;
    }

    if (lastPoint.x == outTime && lastPoint.y == duration) {
      return;
    }

    if (lastPoint.x == outTime) {
      if (state == 1) {
        if (minValue > duration) minValue = duration;
        if (maxValue < duration) maxValue = duration;
      } else {
        flushSegment();
        state = 1;
        // The run's first point was already forwarded, so segmentStart only serves to measure the
        // range; min and max start from both points.
        segmentStart.copyFrom(lastPoint);
        minValue = Math.min(duration, lastPoint.y);
        maxValue = Math.max(duration, lastPoint.y);
      }
    } else if (lastPoint.y == duration) {
      if (state == 2) {
        if (minValue > outTime) minValue = outTime;
        if (maxValue < outTime) maxValue = outTime;
      } else {
        flushSegment();
        state = 2;
        segmentStart.copyFrom(lastPoint);
        minValue = Math.min(outTime, lastPoint.x);
        maxValue = Math.max(outTime, lastPoint.x);
      }
    } else {
      flushSegment();
      emit(outTime, duration);
    }

    lastPoint.setPoint(outTime, duration);
  }

  public final void emit(long outTime, long duration) {
    downstream.onProgress(outTime, duration);
  }

  /**
   * Example: after (5,1) is forwarded, points (5,3), (5,0), (5,2) form a state 1 run with min 0
   * and max 3; a following (6,7) flushes it, forwarding (5,0), (5,3) and (5,2), then (6,7).
   * Extremes inside the start-to-end range are not forwarded.
   */
  public final void flushSegment() {
    switch (state) {
      case 1: {
        long fixedX   = segmentStart.x;
        long rowStart = segmentStart.y;
        long rowEnd   = lastPoint.y;

        long rowMin = rowStart;
        long rowMax = rowEnd;
        if (rowMin > rowMax) {
          long t = rowMin;
          rowMin = rowMax;
          rowMax = t;
        }
        if (minValue < rowMin) emit(fixedX, minValue);
        if (maxValue > rowMax) emit(fixedX, maxValue);
        emit(fixedX, lastPoint.y);
        break;
      }
      case 2: {
        long fixedY   = segmentStart.y;
        long colStart = segmentStart.x;
        long colEnd   = lastPoint.x;

        long colMin = colStart;
        long colMax = colEnd;
        if (colMin > colMax) {
          long t = colMin;
          colMin = colMax;
          colMax = t;
        }
        if (minValue < colMin) emit(minValue, fixedY);
        if (maxValue > colMax) emit(maxValue, fixedY);
        emit(lastPoint.x, fixedY);
        break;
      }
    }
    state = 0;
  }

  @Override
  public void end() {
    flushSegment();
    downstream.end();
  }
}
