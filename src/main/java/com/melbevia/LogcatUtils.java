/*
 * Collects recent log lines, either by running the logcat command or by reading a text file line
 * by line. For the command path, getRecentLogcat starts the process and hands stdout and stderr to
 * two reader threads that append into one shared list. It also starts a watchdog thread that
 * destroys the process after the timeout. The caller then waits for exit and joins both readers,
 * each bounded by the same timeout, before destroying the process and returning whatever lines
 * arrived. Failures give a partial or empty list rather than an exception.
 */
package com.melbevia;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LogcatUtils {
    /**
     * 32 << 10 is 32768 bytes, and each reader thread keeps its own copy, so stdout and stderr
     * together can add up to twice this.
     */
    private static final int MAX_OUTPUT_BYTES = 32 << 10;
    /**
     * Milliseconds, used for the watchdog sleep, the timed waitFor and each join.
     */
    private static final int TIMEOUT = 3 * 1000;

    /**
     * These values index the filter table in toLogcatLevelFilter.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARING = 3;
    public static final int LEVEL_ERROR = 4;

    static class ProcessKiller extends Thread {

        private Process process;
        private long timeoutMs;

        public ProcessKiller(Process process, long timeoutMs) {
            this.process = process;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            try {
                sleep(timeoutMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted sleep also reaches this point, so interruption ends the process early
            // instead of cancelling the kill.
            if (process != null) {
                process.destroy();
            }
        }
    }


    static class LogcatStreamReader extends Thread {
        private InputStream stream;
        private List<String> output;

        LogcatStreamReader(InputStream stream, List<String> output) {
            this.stream = stream;
            this.output = output;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(stream));
                String line = null;
                int maxLength = MAX_OUTPUT_BYTES;
                while ((line = reader.readLine()) != null) {
                    // Skips logcat's dashed divider lines so that they do not use up the byte
                    // budget.
                    if (line.startsWith("---------")) {
                        continue;
                    }
                    // Size is counted in UTF-8 bytes, not characters; the line that drives the
                    // budget below zero is dropped and reading stops, so a single 40000-byte first
                    // line adds nothing.
                    maxLength -= line.getBytes("UTF-8").length;
                    if (maxLength < 0) {
                        break;
                    }
                    output.add(line);
                }
            } catch (Throwable e) {
                //do nothing
            } finally {
                IoUtils.close(reader);
            }
        }
    }


    public static List<String> getRecentLogcatFromNative(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            List<String> list = new ArrayList<>();
            reader = new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            while (line != null) {
                // Every line gets ">;" appended; an empty file yields an empty list, while an
                // empty name or an IOException yields null.
                list.add(line + ">;");
                line = reader.readLine();
            }

            return list;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
        }
        return null;
    }

    /**
     * 获取最近
     *
     * @param size  number of lines
     * @param level LEVEL_VERBOSE～LEVEL_ERROR
     * @return List<String>
     */
    public static List<String> getRecentLogcat(int size, int level) {
        // Copy-on-write because both reader threads add to it at the same time; lines from the two
        // streams may interleave.
        List<String> output = new CopyOnWriteArrayList<String>();
        Process process = null;
        try {
            String[] cmd = new String[]{
                "logcat",
                "-t",
                String.valueOf(size),
                toLogcatLevelFilter(level),
                "-b",
                "main,system,crash,events"
            };
            process = Runtime.getRuntime().exec(cmd);

            LogcatStreamReader stdoutReader = new LogcatStreamReader(process.getInputStream(), output);
            stdoutReader.start();

            LogcatStreamReader stderrReader = new LogcatStreamReader(process.getErrorStream(), output);
            stderrReader.start();

            ProcessKiller processKiller = new ProcessKiller(process, TIMEOUT);
            processKiller.start();

            // The timed waitFor exists only from API 26; earlier versions block until exit and
            // rely on ProcessKiller to end the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                process.waitFor(TIMEOUT, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            // The readers end once the pipes are drained, so the list is complete when returned.
            stdoutReader.join(TIMEOUT);
            stderrReader.join(TIMEOUT);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Kills the process even if it is still running after the timed wait.
            if (process != null) {
                process.destroy();
            }
        }
        return output;
    }

    private static String toLogcatLevelFilter(int level) {
        String[] arrays = new String[]{"*:V", "*:D", "*:I", "*:W", "*:E", "*:F"};


        // Out-of-range levels fall back to verbose. Index 5 gives fatal only, though no constant
        // names it. For example, LEVEL_WARING (3) maps to "*:W".
        if (level < 0 || level >= arrays.length) {
            return arrays[0];
        }

        return arrays[level];
    }
}
