/*
 * Static logging front end: each public method picks a level code and a tag, and printLog routes
 * the message to the matching android.util.Log call. Level 6 goes to standard output and level 7
 * goes to Log.i plus an append to a file on external storage. Methods without a tag or Context use
 * a shared static tag and first call logStackTrace. When traceEnabled is on, that dumps the
 * current stack and replaces the shared tag with the outermost frame's class, and the new tag
 * stays for later calls.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class Logger {
    /**
     * Master switch checked inside printLog; when it is false, no level produces output, including
     * the file log.
     */
    public static boolean enabled = true;
    public static boolean traceEnabled = false;
    /**
     * Default tag for the untagged methods; logStackTrace overwrites it while traceEnabled is on,
     * and it is not reset when tracing is turned off.
     */
    private static String tag = "o";

    /**
     * Keeps the text from the last dot on, dot included: a class named a.b.MainActivity yields
     * ".MainActivity".
     */
    private static String getShortClassName(Context context) {
        String fullName = context.getClass().getName();
        int lastDot = fullName.lastIndexOf(".");
        return fullName.substring(lastDot);
    }

    private static void logStackTrace() {
        if (traceEnabled) {
            Map<Thread, StackTraceElement[]> allTraces = Thread.getAllStackTraces();
            // The last element is the bottom of the current thread's stack, such as the thread's
            // entry method, not the direct caller.
            StackTraceElement[] traces = allTraces.get(Thread.currentThread());
            String currentClass = traces[traces.length - 1].getClassName();

            for (StackTraceElement element : traces) {
                // Each frame is logged at verbose level under the tag StackTrace before the shared
                // tag changes, and these lines are also subject to enabled.
                printLog(5, "StackTrace", ">>" + element.getClassName() + "." + element.getMethodName());
            }

            tag = currentClass;
        }
    }

    /**
     * Level codes 1 to 5 map to i, d, e, w and v; a code outside 1 to 7 logs nothing, and level 6
     * ignores the tag.
     */
    private static void printLog(int level, String tag, String message) {
        if (enabled) {
            switch (level) {
                case 1:
                    Log.i(tag, message);
                    break;
                case 2:
                    Log.d(tag, message);
                    break;
                case 3:
                    Log.e(tag, message);
                    break;
                case 4:
                    Log.w(tag, message);
                    break;
                case 5:
                    Log.v(tag, message);
                    break;
                case 6:
                    System.out.println(message);
                    break;
                case 7:
                    // Also appends the message to a log file on external storage.
                    Log.i(tag, message);
                    // The file step runs only when external storage is mounted. The umcall folder
                    // is created with mkdir, which makes a single directory; if that fails, the
                    // message goes only to logcat.
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        String folderPath = Environment.getExternalStorageDirectory() + "/umcall";
                        File dir = new File(folderPath);
                        boolean dirExists = dir.exists() && dir.isDirectory();
                        if (!dirExists) {
                            dirExists = dir.mkdir();
                        }
                        if (dirExists) {
                            String filePath = dir.getPath() + "/" + "network.txt";

                            try {
                                Date now = new Date();
                                // Each line is [month-day hour:minute:second] with a 12-hour hour
                                // field, followed by the message and a CRLF. The file is reopened
                                // in append mode for every message, and any I/O failure is printed
                                // and dropped.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");

                                String logContent = "[" + dateFormat.format(now) + "]" + message + "\r\n";
                                FileWriter writer = new FileWriter(filePath, true);
                                writer.write(logContent);
                                writer.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
        }
    }

    public static void infoWithContext(Context context, String message) {
        String contextName = getShortClassName(context);
        printLog(1, contextName, message);
    }

    /**
     * The untagged variants log under the shared tag after a possible stack dump; the Tagged and
     * Context variants skip logStackTrace and leave the shared tag untouched.
     */
    public static void info(String message) {
        logStackTrace();
        printLog(1, tag, message);
    }

    public static void infoTagged(String customTag, String message) {
        printLog(1, customTag, message);
    }

    public static void debugWithContext(Context context, String message) {
        String contextName = getShortClassName(context);
        printLog(2, contextName, message);
    }

    public static void debug(String message) {
        logStackTrace();
        printLog(2, tag, message);
    }

    public static void debugTagged(String customTag, String message) {
        printLog(2, customTag, message);
    }

    public static void errorWithContext(Context context, String message) {
        String contextName = getShortClassName(context);
        printLog(3, contextName, message);
    }

    public static void error(String message) {
        logStackTrace();
        printLog(3, tag, message);
    }

    public static void warnTagged(String customTag, String message) {
        printLog(4, customTag, message);
    }

    public static void warn(String message) {
        logStackTrace();
        printLog(4, tag, message);
    }

    public static void verboseTagged(String customTag, String message) {
        printLog(5, customTag, message);
    }

    public static void verbose(String message) {
        logStackTrace();
        printLog(5, tag, message);
    }

    /**
     * Level 6 prints only the message to standard output, so the tag set here has no effect on the
     * line.
     */
    public static void printStdout(String message) {
        logStackTrace();
        printLog(6, tag, message);
    }

    public static void writeFileLog(String message) {
        logStackTrace();
        printLog(7, tag, message);
    }
}
