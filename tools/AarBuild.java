// Build glue, run by the JDK source launcher from pom.xml (generate-sources):
// unpacks the AARs, puts their classes on the class path (target/classes), patches their res for
// Debian's aapt (API 29), runs aapt once for the resource APK and R.txt, writes one R.java per
// package, and writes the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is static and shared: main fills opt before anything else, and readFrameworkAttrs
 * fills frameworkAttrs before any AAR is unpacked, because unpack calls patchRes, which reads
 * both.
 */
public class AarBuild {
    /**
     * Options keyed without their first two characters, so "--work dir" is stored as work -> dir;
     * an option that was not given reads as null here.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Attribute names the framework given by the framework option defines, without the android:
     * prefix; patchRes keeps an android: attribute only if its name is in this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // Arguments are taken in pairs, so a trailing unpaired argument is ignored and a repeated
        // option keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        long start = System.currentTimeMillis();
        Path work = Paths.get(opt.get("work"));
        Files.createDirectories(work);
        List<Path> mainAars = paths(opt.get("main-aars"));
        List<Path> testAars = new ArrayList<>(paths(opt.get("all-aars")));
        // Test-only AARs are all-aars minus main-aars, compared as Path values.
        testAars.removeAll(mainAars);
        // Must come before the unpack calls below, since patching an AAR's res consults
        // frameworkAttrs.
        readFrameworkAttrs();

        List<Path> dirs = new ArrayList<>();
        Map<Path, String> aarPackage = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, work);
            dirs.add(dir);
            // The manifest package, or null, later decides which R.java this AAR's symbols go
            // into.
            aarPackage.put(dir, manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        List<Path> testDirs = new ArrayList<>();
        // Test-only AARs are unpacked and patched, but they add no res, assets or R classes; only
        // their classes are copied.
        for (Path aar : testAars) testDirs.add(unpack(aar, work));
        copyClasses(dirs, Paths.get(opt.get("classes")), work.resolve(".classes-main.txt"));
        copyClasses(testDirs, Paths.get(opt.get("test-classes")), work.resolve(".classes-test.txt"));

        // manifest with package=
        Path manifestDir = work.resolve("manifest");
        Files.createDirectories(manifestDir);
        String app = opt.get("app-package");
        String manifest = Files.readString(Paths.get(opt.get("manifest")));
        manifest = manifest.replace("${applicationId}", app).replace("${packageName}", app);
        // When no package attribute is present, one with the app package is inserted into the
        // first <manifest tag, so aapt has a package to generate R for.
        if (!manifest.matches("(?s).*<manifest[^>]*\\spackage=.*"))
            manifest = manifest.replaceFirst("<manifest", "<manifest package=\"" + app + "\"");
        Path mf = manifestDir.resolve("AndroidManifest.xml");
        Files.writeString(mf, manifest);

        Path gen = work.resolve("aapt-gen");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", mf.toString(), "-I", opt.get("framework"),
                "--min-sdk-version", opt.get("min-sdk"), "--target-sdk-version", opt.get("target-sdk")));
        // Project res dirs come before AAR res dirs, and aapt lets the leftmost -S win, so a
        // project resource overrides an AAR resource of the same name; entries that are not
        // directories are skipped.
        for (String r : opt.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        for (Path d : dirs) if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        for (String a : opt.get("assets").split(",")) if (Files.isDirectory(Paths.get(a))) { cmd.add("-A"); cmd.add(a); }
        for (Path d : dirs) if (Files.isDirectory(d.resolve("assets"))) { cmd.add("-A"); cmd.add(d.resolve("assets").toString()); }
        // -J makes aapt write R.java into gen, --output-text-symbols writes R.txt there, and -F
        // writes the resource APK that Robolectric loads.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", gen.toString(), "-F", opt.get("apk")));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build, with the full command in the message.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // R classes
        List<String> rtxt = Files.readAllLines(gen.resolve("R.txt"));
        Map<String, String> finalIds = new LinkedHashMap<>();
        for (String line : rtxt) {
            // R.txt lines read "<javaType> <resType> <name> <value>", and the limit of 4 keeps an
            // int[] value such as "{ a, b }" whole in f[3]; keys look like "string app_name".
            String[] f = line.split(" ", 4);
            finalIds.put(f[1] + " " + f[2], line);
        }
        Path rOut = Paths.get(opt.get("r-out"));
        Set<String> own = new LinkedHashSet<>();
        own.add(app);
        // The app package plus any extra packages split on ':' or ','; each of them gets the full
        // R.txt, and the set drops repeats such as the app package listed again.
        for (String s : opt.get("packages").split("[:,]")) if (!s.isBlank()) own.add(s.trim());
        int classes = 0, missing = 0;
        Set<String> written = new HashSet<>();
        for (String pkg : own) { writeR(rOut, pkg, rtxt); written.add(pkg); classes++; }
        Map<String, Set<String>> perPkg = new LinkedHashMap<>();
        for (Map.Entry<Path, String> e : aarPackage.entrySet()) {
            Path r = e.getKey().resolve("R.txt");
            // AARs that have no manifest package, whose package already has a full R, or that ship
            // no R.txt are skipped; AARs sharing a package are merged into one set of lines.
            if (e.getValue() == null || written.contains(e.getValue()) || !Files.exists(r)) continue;
            perPkg.computeIfAbsent(e.getValue(), k -> new LinkedHashSet<>()).addAll(Files.readAllLines(r));
        }
        for (Map.Entry<String, Set<String>> e : perPkg.entrySet()) {
            List<String> lines = new ArrayList<>();
            for (String line : e.getValue()) {
                if (line.isBlank()) continue;
                String[] f = line.split(" ", 4);
                String fin = finalIds.get(f[1] + " " + f[2]);
                // Each AAR symbol takes the line with the id aapt gave it in the app's R.txt; a
                // symbol aapt did not emit, such as one whose resource patchRes removed, gets 0 or
                // an empty array and is counted in missing.
                if (fin == null) { missing++; fin = f[0] + " " + f[1] + " " + f[2] + (f[0].equals("int[]") ? " { }" : " 0"); }
                lines.add(fin);
            }
            if (lines.isEmpty()) continue;
            writeR(rOut, e.getKey(), lines);
            classes++;
        }
        // Robolectric's build-system properties
        Path tc = Paths.get(opt.get("test-config"));
        Files.createDirectories(tc.getParent());
        // Absolute paths, so Robolectric finds the merged manifest and resource APK whatever its
        // working directory is.
        Files.writeString(tc, "android_merged_manifest=" + mf.toAbsolutePath() + "\nandroid_resource_apk="
                + Paths.get(opt.get("apk")).toAbsolutePath() + "\nandroid_custom_package=" + app + "\n");
        System.out.printf("[aar-build] %d AARs (%d test-only), %d R classes, %d symbols not in the APK, %.1fs%n",
                dirs.size(), testDirs.size(), classes, missing, (System.currentTimeMillis() - start) / 1000.0);
    }

    static List<Path> paths(String s) {
        // Splits on the platform path separator and drops blank parts; a null or blank option
        // gives an empty list.
        if (s == null || s.isBlank()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).filter(x -> !x.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static Path unpack(Path aar, Path work) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // The group is the folder three levels above the file, so a repository path ending
        // org/foo/widget/2/widget-2.aar unpacks to work/foo.widget-2.
        String group = aar.getParent().getParent().getParent().getFileName().toString();
        Path dir = work.resolve(group + "." + name);
        Path stamp = dir.resolve(".stamp");
        // The stamp is written only after extraction and patching finish, so an existing stamp
        // means a complete earlier unpack; a folder without one is deleted and rebuilt.
        if (Files.exists(stamp)) return dir;
        if (Files.exists(dir)) deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path t = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dir, such as names with ../, are
                // skipped.
                if (!t.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (Files.isDirectory(dir.resolve("res"))) patchRes(dir.resolve("res"));
        Files.writeString(stamp, aar.toString());
        return dir;
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts d/a/b before d/a before d, so each folder is already empty when
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String manifestPackage(Path mf) throws IOException {
        if (!Files.exists(mf)) return null;
        // Takes the first package="..." anywhere in the manifest text, and null when there is
        // none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
        return m.find() ? m.group(1) : null;
    }

    static void readFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder(opt.get("aapt"), "dump", "resources", opt.get("framework")).redirectErrorStream(true).start();
        // Matches dump lines like "spec resource 0x... android:attr/layout_width: ..."; the lazy
        // \S+? stops at the first colon and captures layout_width.
        Pattern at = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = at.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    /**
     * Captures the API level of a -vN qualifier, whether it comes last or is followed by more
     * qualifiers, such as 31 in values-v31 or 13 in values-sw600dp-v13.
     */
    static final Pattern QUALIFIED_V = Pattern.compile(".*-v(\\d+)(-.*)?$");

    /** Makes an AAR's res (built by aapt2) readable by aapt1 against the API 29 framework. */
    static void patchRes(Path res) throws IOException {
        List<Path> subdirs;
        try (Stream<Path> s = Files.list(res)) { subdirs = s.collect(Collectors.toList()); }
        for (Path d : subdirs) {
            Matcher m = QUALIFIED_V.matcher(d.getFileName().toString());
            // Folders for API 30 and up are deleted outright, so values-v31 goes and values-v21
            // stays.
            if (m.matches() && Integer.parseInt(m.group(1)) >= 30) { deleteTree(d); continue; }
            boolean values = d.getFileName().toString().startsWith("values");
            List<Path> files;
            try (Stream<Path> s = Files.list(d)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String x = Files.readString(f, StandardCharsets.UTF_8), y = x;
                if (values) {
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Both the self-closed and the empty-element <id name=...> forms become <item
                    // type="id" name=.../>.
                    y = y.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    y = y.replaceAll("<attr (format=\"[^\"]*\" )name=\"android:([^\"]+)\"", "<attr name=\"android:$2\"");
                    // The format is stripped from android: attr entries, whichever order format
                    // and name come in, leaving a plain reference to the framework attr.
                    y = y.replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"", "<attr name=\"android:$1\"");
                    // Only a number followed by % or %p matches, so <dimen name="x">50%</dimen>
                    // becomes a fraction item, while 0.5 or 4dp stay as they are.
                    y = y.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    // framework attrs unknown to API 29
                    Matcher a = Pattern.compile("<attr name=\"android:([A-Za-z_]+)\"\\s*/>").matcher(y);
                    StringBuilder sb = new StringBuilder();
                    while (a.find()) a.appendReplacement(sb, frameworkAttrs.contains(a.group(1)) ? Matcher.quoteReplacement(a.group())
                            : "<attr name=\"android_" + a.group(1) + "\" format=\"any\"/>");
                    a.appendTail(sb);
                    y = sb.toString();
                    Matcher it = Pattern.compile("\\s*<item name=\"android:([A-Za-z_]+)\"[^>]*>[^<]*</item>").matcher(y);
                    sb = new StringBuilder();
                    while (it.find()) it.appendReplacement(sb, frameworkAttrs.contains(it.group(1)) ? Matcher.quoteReplacement(it.group()) : "");
                    it.appendTail(sb);
                    y = sb.toString();
                } else {
                    // @id/ references become @+id/, so an id that is only referenced gets created.
                    y = y.replace("\"@id/", "\"@+id/");
                    Matcher a = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"").matcher(y);
                    StringBuilder sb = new StringBuilder();
                    while (a.find()) a.appendReplacement(sb, frameworkAttrs.contains(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
                    a.appendTail(sb);
                    y = sb.toString();
                }
                // Files are rewritten only when a pattern changed them.
                if (!y.equals(x)) Files.writeString(f, y, StandardCharsets.UTF_8);
            }
        }
    }

    static void copyClasses(List<Path> dirs, Path out, Path record) throws IOException {
        // The key is the ordered list of unpacked folders; it is saved next to the record as
        // <record>.key.
        String key = dirs.stream().map(Path::toString).collect(Collectors.joining("\n"));
        Path keyFile = Paths.get(record + ".key");
        if (Files.exists(keyFile) && Files.readString(keyFile).equals(key) && Files.exists(out)) {
            // same AAR set: nothing to do unless the output was cleaned
            if (Files.exists(record)) {
                List<String> rec = Files.readAllLines(record);
                // Copying is skipped only when the key matches, out exists and the record's first
                // file is still in out; an empty record counts as up to date, while a missing
                // record means copying again.
                if (rec.isEmpty() || Files.exists(out.resolve(rec.get(0)))) return;
            }
        }
        // Files from the last copy are deleted first, so classes of an AAR that left the list do
        // not linger; other files in out are untouched.
        if (Files.exists(record)) for (String f : Files.readAllLines(record)) Files.deleteIfExists(out.resolve(f));
        List<String> copied = new ArrayList<>();
        for (Path d : dirs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs")))
                try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(j -> j.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) {
                try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                        // && binds tighter than ||, so this skips directories and META-INF entries
                        // except META-INF/services, which keeps ServiceLoader registrations.
                        if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) continue;
                        Path t = out.resolve(e.getName()).normalize();
                        if (!t.startsWith(out)) continue;
                        Files.createDirectories(t.getParent());
                        // A later jar overwrites a file an earlier jar wrote at the same path; the
                        // name is then recorded twice, which deleteIfExists tolerates.
                        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                        copied.add(e.getName());
                    }
                }
            }
        }
        Files.createDirectories(record.getParent());
        Files.write(record, copied);
        // The key is written after the record, so both describe the same copy.
        Files.writeString(keyFile, key);
    }

    static void writeR(Path rOut, String pkg, List<String> lines) throws IOException {
        // The TreeMap orders the nested classes by resource type, so the output is the same on
        // every run for the same lines.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            if (line.isBlank()) continue;
            String[] f = line.split(" ", 4);
            StringBuilder b = types.computeIfAbsent(f[1], k -> new StringBuilder());
            // "int[] styleable Foo { a, b }" becomes an int[] field Foo in class styleable, and
            // "int string app_name <value>" becomes an int field app_name in class string.
            if (f[0].equals("int[]")) b.append("    public static final int[] ").append(f[2]).append(" = ").append(f[3]).append(";\n");
            else b.append("    public static final int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Generated by tools/AarBuild.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        String s = src.toString();
        // The file is rewritten only when its text differs, so an unchanged R.java keeps its
        // timestamp.
        if (!Files.exists(f) || !Files.readString(f).equals(s)) Files.writeString(f, s);
    }
}
