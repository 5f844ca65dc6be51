package com.valrera.speechtookit;

public class Utils {

    /**
     * Unit of the recording time handed to OpusRecordListener.onRecordProgressUpdate.
     */
    public enum TimeFormat {
        Second
    }

    /**
     * Formats a duration for the given unit; Second counts every started second, e.g. 1200 ms gives "2".
     */
    public static String formatTime(long millis, TimeFormat format) {
        return String.valueOf((millis + 999) / 1000);
    }
}
