// Stand-in for the EpMedia library (packages VideoHandle and Jni), which no registry serves: the
// duration query, answered by running the ffprobe program (found on PATH) on the file. Its ffprobe
// helper also serves EpEditor and the RxFFmpeg stand-in.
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
        long duration = 0;
        for (String line : ffprobe("-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path).split("\n")) {
            if (line.matches("[0-9.]+")) {
                duration = Math.round(Double.parseDouble(line) * 1_000_000);
            }
        }
        return duration;
    }

    /**
     * Runs "ffprobe args" and returns what it writes (stdout and stderr), one line per '\n', or ""
     * when it cannot be run.
     */
    public static String ffprobe(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "ffprobe";
        System.arraycopy(args, 0, command, 1, args.length);
        StringBuilder text = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    text.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            return "";
        }
        return text.toString();
    }
}
