// Stand-in for the EpMedia library (packages VideoHandle and Jni), which no registry serves: the
// duration query, answered by running the ffprobe program (found on PATH) on the file.
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class VideoUitls {

    /**
     * The file's duration in microseconds (the unit EpEditor.execCmd takes), or 0 when ffprobe
     * cannot tell it.
     */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectErrorStream(true).start();
            long duration = 0;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.matches("[0-9.]+")) {
                        duration = Math.round(Double.parseDouble(line) * 1_000_000);
                    }
                }
            }
            process.waitFor();
            return duration;
        } catch (IOException | InterruptedException e) {
            return 0;
        }
    }
}
