/*
 * Generates an R.java for each library package named on the command line. The app's merged R.txt
 * is read into a map keyed by resource type and name. Each library's own R.txt then picks its
 * symbols out of that map and takes the merged kind and value. Sorted maps group the fields by
 * package, type and name, so the output order is fixed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Writes the R class of each library package from the library's own R.txt symbols, with the values
 * aapt gave them in the merged R.txt of the app. Usage: java LibR.java merged-R.txt out-dir pkg=R.txt...
 */
public class LibR {
    public static void main(String[] args) throws IOException {
        Map<String, String[]> merged = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.split(" ", 4);
            // The four fields are kind, type, name and value; e.g. "int string title 0x7f0f0001"
            // is stored under "string title".
            if (p.length == 4) merged.put(p[1] + " " + p[2], p);
        }
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (int i = 2; i < args.length; i++) {
            String pkg = args[i].substring(0, args[i].indexOf('='));
            Path txt = Paths.get(args[i].substring(pkg.length() + 1));
            Map<String, Map<String, String>> types = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(txt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String[] m = merged.get(p[1] + " " + p[2]);
                // Symbols the merged file lacks are left out.
                if (m == null) continue;
                String type = "int[]".equals(m[0]) ? "int[]" : "int";
                // An int[] value has its braces stripped and put back, so it stays a single "{ ...
                // }" initializer.
                String value = "int[]".equals(m[0]) ? "{ " + m[3].replaceAll("[{}]", "").trim() + " }" : m[3];
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2],
                        "    public static " + type + " " + p[2] + " = " + value + ";\n");
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> e : packages.entrySet()) {
            String pkg = e.getKey();
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            e.getValue().forEach((t, fields) -> {
                src.append("  public static final class ").append(t).append(" {\n");
                fields.values().forEach(src::append);
                src.append("  }\n");
            });
            src.append("}\n");
            // Package dots become folders, e.g. com.example gives out-dir/com/example/R.java.
            Path out = Paths.get(args[1], pkg.replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, src.toString().getBytes("UTF-8"));
        }
    }
}
