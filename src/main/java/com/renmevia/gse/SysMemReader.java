/*
 * Scans /proc/meminfo line by line for the MemTotal entry and converts its kilobyte figure to
 * bytes.
 */
package com.renmevia.gse;

import java.io.BufferedReader;
import java.io.FileReader;

/** Total RAM read from /proc/meminfo, for devices whose MemoryInfo has none. */
class SysMemReader {
    /** Total memory in bytes, or 0 when it cannot be read. */
    static long getTotalMem() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, so "MemTotal:  3882496 kB" becomes 3882496, and
                    // times 1024 gives 3975675904.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        // Reached when the file ends without a MemTotal line.
        return 0;
    }
}
