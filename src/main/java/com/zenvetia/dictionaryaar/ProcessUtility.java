/*
 * Scans /proc for directories whose names are all digits, each one a process id, and reads the
 * first line of each one's cmdline file. The text before the first NUL byte, trimmed, becomes the
 * process name. Processes whose cmdline is empty or unreadable are left out, and the list follows
 * the order that listFiles returns.
 */
package com.zenvetia.dictionaryaar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes by the command lines under /proc (see Utility.isProcessRunning).
 */
public class ProcessUtility {

    public static class ProcessInfo {
        public final int pid;
        public final String name;

        public ProcessInfo(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }
    }

    public static List<ProcessInfo> getRunningProcesses() {
        List<ProcessInfo> processes = new ArrayList<>();
        // listFiles gives null when /proc cannot be listed, and an empty list is returned then.
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return processes;
        }
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, "cmdline")))) {
                String line = reader.readLine();
                if (line != null) {
                    // cmdline separates arguments with NUL and holds no newline, so readLine
                    // returns the whole command line; for example "app\0--flag\0" becomes "app".
                    int end = line.indexOf('\0');
                    String name = (end >= 0 ? line.substring(0, end) : line).trim();
                    if (!name.isEmpty()) {
                        processes.add(new ProcessInfo(Integer.parseInt(dir.getName()), name));
                    }
                }
            } catch (IOException e) {
                // the process ended or is not readable
            }
        }
        return processes;
    }
}
