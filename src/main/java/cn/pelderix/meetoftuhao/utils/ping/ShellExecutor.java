/*
 * Runs a command built from the task's count, timeout and host, and fills that same PingTask with
 * its log, result and success flag. Each output line goes to both the Logger and the task's log
 * buffer, and extractResult pulls a result from any line that contains the decoded marker. The
 * process exit code sets success. On IOException or InterruptedException, the success flag is left
 * as it was, and the finally block always destroys the process and closes the reader.
 */
package cn.pelderix.meetoftuhao.utils.ping;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the task's command and records each output line in the task's log.
 */
public class ShellExecutor {
    private final static String logTag = StringDecoder.decode("");

    public static PingTask execute(PingTask task) {
        Process process = null;
        BufferedReader bf = null;
        // Runtime.exec(String) splits this text on whitespace and runs it directly, not through a
        // shell, so the host must not contain spaces.
        String command = StringDecoder.decode("") + task.getCount() + StringDecoder.decode("") + task.getTimeout() + " " + task.getHost();
        try {
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                Logger.error(logTag, StringDecoder.decode(""));
                appendLine(task.getLog(), StringDecoder.decode(""));
                task.setResult(null);
                task.setSuccess(false);
                return task;
            }
            bf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // Only standard output is read, so text the command writes to its error stream never
            // reaches the log. A later matching line replaces an earlier result.
            while ((line = bf.readLine()) != null) {
                Logger.debug(logTag, line);
                appendLine(task.getLog(), line);
                String result = extractResult(line);
                if (result != null) {
                    task.setResult(result);
                }
            }
            // Waits for exit only after output ends. A nonzero exit clears any result that was
            // collected.
            if (process.waitFor() == 0) {
                Logger.debug(logTag, StringDecoder.decode("") + command);
                appendLine(task.getLog(), StringDecoder.decode("") + command);
                task.setSuccess(true);
            } else {
                Logger.error(logTag, StringDecoder.decode(""));
                appendLine(task.getLog(), StringDecoder.decode(""));
                task.setResult(null);
                task.setSuccess(false);
            }
            Logger.debug(logTag, StringDecoder.decode(""));
            appendLine(task.getLog(), StringDecoder.decode(""));

        } catch (IOException e) {
            Logger.error(logTag, String.valueOf(e));
        } catch (InterruptedException e) {
            Logger.error(logTag, String.valueOf(e));
        } finally {
            Logger.debug(logTag, StringDecoder.decode(""));
            if (process != null) {
                process.destroy();
            }
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    Logger.error(logTag, String.valueOf(e));
                }
            }
        }
        Logger.debug(logTag, task.getLog().toString());
        return task;
    }

    private static void appendLine(StringBuffer s, String line) {
        // A null log buffer is skipped, so logging then goes only to Logger.
        if (s != null) {
            s.append(line + "\n");
        }
    }

    private static String extractResult(String s) {
        String result = null;
        String[] ls = s.split("\n");
        for (String line : ls) {
            if (line.contains(StringDecoder.decode(""))) {
                // Keeps the text after the first occurrence of the marker. Lines from readLine
                // carry no newline, so the split usually yields one piece; with several pieces,
                // the last matching piece wins, and null is returned when none match.
                result = line.substring(line.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length());
                Logger.debug(logTag, result);
            }
        }
        return result;
    }
}
