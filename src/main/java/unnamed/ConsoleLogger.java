/*
 * Prints report events to the console as "file(line): name (LEVEL)". Start events go to standard
 * output tagged NOTE, error events to standard output tagged WARNING, and end events to standard
 * error tagged ERROR.
 */
package unnamed;

public class ConsoleLogger implements ReportListener {

    @Override
    public void onReportStart(String name, String file, int line) {
        System.out.println(file + "(" + line + "): " + name + " (NOTE)");
    }
    
    @Override
    public void onReportEnd(String name, String file, int line) {
        System.err.println(file + "(" + line + "): " + name + " (ERROR)");
    }

    /** These should be treated as warnings */
    @Override
    public void onReportError(String name, String file, int line) {
        System.out.println(file + "(" + line + "): " + name + " (WARNING)");
    }

}
