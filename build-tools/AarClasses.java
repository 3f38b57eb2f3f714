import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper (JDK single-file program), run by Maven before compiling.
 * Maven puts no AAR on a class path: this unpacks each AAR's classes.jar (and libs/*.jar) into a
 * classes folder, merges the AARs' res/ into one folder for aapt, and writes aapt.properties
 * with the manifest packages of the AARs whose code uses its own R (non-empty R.txt).
 *
 * Usage: java AarClasses.java CLASSES_DIR AAR_DIR SKIP_DIR|- [RES_OUT_DIR]
 * AARs whose file name is also in SKIP_DIR are left out (they are handled elsewhere).
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        Path aars = Paths.get(args[1]);
        Path skip = args[2].equals("-") ? null : Paths.get(args[2]);
        Path resOut = args.length > 3 ? Paths.get(args[3]) : null;
        List<String> packages = new ArrayList<>();
        if (!Files.isDirectory(aars)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : ds) {
                String name = aar.getFileName().toString();
                if (skip != null && Files.exists(skip.resolve(name))) continue;
                String prefix = name.substring(0, name.length() - 4).replaceAll("[^A-Za-z0-9_]", "_");
                boolean hasR = false;
                String pkg = null;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                        } else if (n.equals("R.txt")) {
                            hasR = e.getSize() != 0;
                        } else if (n.equals("AndroidManifest.xml")) {
                            String text = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(text);
                            if (m.find()) pkg = m.group(1);
                        } else if (resOut != null && n.startsWith("res/")) {
                            String rel = n.substring(4);
                            if (rel.startsWith("values")) {
                                int slash = rel.indexOf('/');
                                rel = rel.substring(0, slash + 1) + prefix + "_" + rel.substring(slash + 1);
                            }
                            Path out = resOut.resolve(rel);
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
                if (hasR && pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        if (resOut != null) {
            Files.createDirectories(resOut);
            Collections.sort(packages);
            Path props = resOut.getParent().resolve("aapt.properties");
            Files.writeString(props, "aar.packages=" + String.join(":", packages) + "\n");
        }
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
