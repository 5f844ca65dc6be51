package unnamed;

// for throwing runtime exceptions with messages concatenated with offending arguments
public final class Errors2 {

    /**
     * Always throws. The message is errorMessage followed directly by offendingArg with no
     * separator, for example "bad id: " and 42 give "bad id: 42"; a null argument appends "null".
     */
    public static void throwWithMessage(String errorMessage, Object offendingArg, Throwable problem) {
        throw new RuntimeException(new StringBuilder(errorMessage).append(offendingArg).toString(), problem);
    }
}
