/*
 * The Android part of the Maven build, run by exec-maven-plugin with Java's single-file launcher
 * (no Gradle, no Android Gradle plugin here):
 *  1. copies src/main/java, less the files named in not-yet-built.txt, to target/app-sources;
 *  2. puts the classes of every AAR (classes.jar, libs/*.jar, META-INF/*.kotlin_module) on the class path
 *     (target/classes for main AARs, target/test-classes for test-only ones);
 *  3. rewrites a copy of each AAR's res/ into what Debian's aapt (v1) reads, builds a small "android"
 *     package with the API 30-35 framework resources that framework-res.apk (API 29) lacks, and runs aapt:
 *     R for the app (and at.apa.pdfwlclient.whitelabel), the resources apk with the assets;
 *  4. writes each AAR package's R class from the app's symbols, and Robolectric's test_config.properties.
 * Usage: java tools/AndroidBuild.java <basedir> <build dir> <not-yet list> <res dir> <aars-main.txt> <aars-test.txt> <android-all.jar>
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Written to Robolectric's config as android_custom_package. An AAR that declares this same
     * package gets no R class from writeLibraryRs.
     */
    static final String APP_PACKAGE = "at.apa.pdfwlclient.vrm_darmstaedterecho";
    /**
     * Passed to aapt as --extra-packages, joined with colons, so aapt also writes an R class under
     * each of these packages with the same ids.
     */
    static final String[] APP_EXTRA_PACKAGES = {"at.apa.pdfwlclient.whitelabel"};
    /**
     * The compiled framework resources from the Debian package. They are included with -I in every
     * aapt run and dumped once to learn which android names already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Each supplemented attr is declared with all of these formats, because its real format is not
     * looked up, so any kind of value given for it passes aapt.
     */
    static final String ANY_FORMAT = "reference|color|boolean|integer|float|dimension|fraction|string";

    /**
     * Set once by main and read by every step, so the other methods only work after main has
     * filled them.
     */
    static Path base, target, notYet, res;

    /**
     * Arguments are positional, as in the usage line. Only main AARs feed the resource step. The
     * test list is all AARs minus the main ones: all {a, b, c} with main {a, b} leaves {c}, whose
     * classes go to test-classes only.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        notYet = Paths.get(args[2]);
        res = Paths.get(args[3]).toAbsolutePath();
        List<Path> mainAars = readList(Paths.get(args[4]));
        List<Path> allAars = readList(Paths.get(args[5]));
        Path androidAll = Paths.get(args[6]);
        copySources();
        List<Path> testAars = new ArrayList<>(allAars);
        testAars.removeAll(mainAars);
        for (Path aar : mainAars) extractClasses(aar, target.resolve("classes"));
        for (Path aar : testAars) extractClasses(aar, target.resolve("test-classes"));
        resources(mainAars, androidAll);
    }

    /**
     * The file holds one class path joined with the path separator. Entries not ending in .aar are
     * dropped, and a missing or blank file gives an empty list rather than an error.
     */
    static List<Path> readList(Path file) throws IOException {
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        List<Path> out = new ArrayList<>();
        if (text.isEmpty()) return out;
        for (String p : text.split(File.pathSeparator)) if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    // ---- 1. sources ----------------------------------------------------------------------------

    static void copySources() throws IOException {
        // Each line of the not-yet list names a path relative to src/main/java; blank lines and
        // lines starting with # are skipped.
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("app-sources");
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(notYet)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        // The output tree is deleted first, so files dropped from the sources or newly listed do
        // not linger, and the plain Files.copy below never meets an existing file.
        deleteTree(out);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded.stream().anyMatch(e -> rel.equals(e) || rel.startsWith(e.endsWith("/") ? e : e + "/"))) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
    }

    // ---- 2. AAR classes ------------------------------------------------------------------------

    static void extractClasses(Path aar, Path dir) throws IOException {
        // Only classes.jar and the jars under libs/ are unpacked. REPLACE_EXISTING lets a later
        // AAR overwrite an entry with the same path from an earlier one.
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry je; (je = in.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            // && binds tighter than ||, so three kinds pass: class files outside
                            // META-INF/versions/, .kotlin_module files under META-INF, and other
                            // non-directory files outside META-INF.
                            boolean wanted = jn.endsWith(".class") && !jn.startsWith("META-INF/versions/")
                                    || jn.startsWith("META-INF/") && jn.endsWith(".kotlin_module")
                                    || !jn.endsWith("/") && !jn.startsWith("META-INF/") && !jn.endsWith(".class");
                            if (je.isDirectory() || !wanted) continue;
                            Path to = dir.resolve(jn);
                            // Module files are renamed with the AAR's file name, so equal names
                            // from different AARs do not overwrite each other;
                            // META-INF/main.kotlin_module from foo.aar becomes
                            // META-INF/foo.aar-main.kotlin_module.
                            if (jn.endsWith(".kotlin_module")) to = dir.resolve("META-INF/" + aar.getFileName() + "-" + Paths.get(jn).getFileName());
                            Files.createDirectories(to.getParent());
                            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    // ---- 3. resources --------------------------------------------------------------------------

    static class Lib {
        /**
         * Package taken from the AAR manifest. res stays null when the AAR has no files under
         * res/, and such a lib is left out of the -S list and the reference scan.
         */
        String pkg;
        Path res;
        List<String[]> symbols = new ArrayList<>(); // type, name (from R.txt)
    }

    /**
     * AARs with no manifest or no package attribute hit continue before libs.add, so they get
     * neither resources nor an R class. Each remaining AAR's res/ is copied to aar-res/NN-package,
     * where NN is a two-digit running count, so two AARs with one package still get separate
     * folders.
     */
    static void resources(List<Path> aars, Path androidAll) throws Exception {
        Path resRoot = target.resolve("aar-res");
        deleteTree(resRoot);
        List<Lib> libs = new ArrayList<>();
        int n = 0;
        for (Path aar : aars) {
            Lib lib = new Lib();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest == null) continue;
                String m = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                if (!pm.find()) continue;
                lib.pkg = pm.group(1);
                ZipEntry rtxt = zip.getEntry("R.txt");
                if (rtxt != null) {
                    for (String line : new String(zip.getInputStream(rtxt).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        // R.txt lines such as int string title 0x7f0f0001 or int[] styleable Foo {
                        // ... } give the pairs {string, title} and {styleable, Foo}. The values
                        // are ignored here and taken later from the app's R.txt.
                        String[] parts = line.trim().split(" ");
                        if (parts.length >= 3) lib.symbols.add(new String[]{parts[1], parts[2]});
                    }
                }
                Path dir = resRoot.resolve(String.format("%02d-%s", n++, lib.pkg));
                boolean any = false;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                    Path to = dir.resolve(e.getName().substring(4));
                    Files.createDirectories(to.getParent());
                    Files.write(to, zip.getInputStream(e).readAllBytes());
                    any = true;
                }
                // Only AARs that had res files are rewritten for aapt v1 and later passed as -S.
                if (any) {
                    lib.res = dir;
                    rewriteForAapt1(dir);
                }
            }
            libs.add(lib);
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbolsDir = target.resolve("r-symbols");
        Files.createDirectories(symbolsDir);
        Path apk = target.resolve("resources.ap_");
        // Starts from the android names that the XML references and framework-res lacks; the loop
        // below grows this set from aapt's own error messages.
        Set<String> missing = newFrameworkNames(libs);
        // Each pass rebuilds the supplement from missing and runs aapt. On failure, the android
        // names aapt reports are added and aapt runs again. The build stops when a failure shows
        // no new name or when attempt exceeds 8, so there are at most ten runs.
        for (int attempt = 0; ; attempt++) {
            Path supplement = frameworkSupplement(missing, androidAll);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                    "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbolsDir.toString(),
                    "--extra-packages", String.join(":", APP_EXTRA_PACKAGES),
                    "-I", supplement.toString(), "-I", FRAMEWORK,
                    "-S", res.toString()));
            for (Lib lib : libs) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
            if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
            // The file is overwritten on each attempt and holds the command of the latest run.
            Files.writeString(target.resolve("aapt-cmd.txt"), String.join(" ", cmd) + "\n");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // All output is read before waitFor, so aapt cannot block on a full pipe; stdout and
            // stderr share one stream through redirectErrorStream.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (rc == 0) break;
            Set<String> more = new TreeSet<>();
            // Groups 1, 2, 5 and 6 capture an attribute name, and groups 3 and 4 capture a type
            // and a name. For example, No resource identifier found for attribute 'foo' in package
            // 'android' adds attr/foo.
            Matcher m = Pattern.compile("No resource identifier found for attribute '([A-Za-z0-9_]+)' in package 'android'"
                    + "|No resource found that matches the given name: attr 'android:([A-Za-z0-9_]+)'"
                    + "|No resource found that matches the given name \\(at '[^']+' with value '@android:([a-z]+)/([A-Za-z0-9_.]+)'\\)"
                    + "|No resource found that matches the given name: attr '\\?android:([A-Za-z0-9_]+)'"
                    + "|with value '\\?android:(?:attr/)?([A-Za-z0-9_]+)'\\)").matcher(out);
            while (m.find()) {
                if (m.group(1) != null) more.add("attr/" + m.group(1));
                if (m.group(2) != null) more.add("attr/" + m.group(2));
                if (m.group(3) != null) more.add(m.group(3) + "/" + m.group(4));
                if (m.group(5) != null) more.add("attr/" + m.group(5));
                if (m.group(6) != null) more.add("attr/" + m.group(6));
            }
            // Names already supplied are dropped. If aapt fails again only on them, for instance
            // because android-all has no such field and the supplement skipped it, more is empty
            // and the build fails rather than looping.
            more.removeAll(missing);
            if (more.isEmpty() || attempt > 8) {
                System.err.println(out);
                throw new IllegalStateException("aapt failed (exit " + rc + ")");
            }
            missing.addAll(more);
        }
        // Runs only after a successful aapt pass, since it reads the R.txt that aapt wrote to
        // r-symbols. The properties file then points Robolectric at the manifest, the resources
        // apk and the app package.
        writeLibraryRs(libs, symbolsDir.resolve("R.txt"), gen);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Rewrites constructs of current AAR resources that aapt v1 does not read. */
    static void rewriteForAapt1(Path dir) throws IOException {
        // Macro definitions are collected from all XML files first, so a file can use a macro
        // defined in another file of the same AAR.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(dir)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmls) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            String folder = f.getParent().getFileName().toString();
            // In values folders: id tags become id items, format is dropped from redeclared
            // android: attrs in either attribute order, and macros are removed. A dimen ending in
            // % becomes a fraction item, so <dimen name="w">50%</dimen> becomes <item type="dimen"
            // name="w" format="fraction">50%</item>.
            if (folder.startsWith("values")) {
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                t = macro.matcher(t).replaceAll("");
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            } else {
                // Elsewhere, as in layouts, each @id/ reference becomes @+id/, so the id is
                // created even when no values file declares it.
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            // A macro reference is replaced only when followed by < (element text) or wrapped in
            // quotes (an attribute value), so @macro/a never matches inside @macro/ab.
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // Files are written back only when something changed.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /** Framework resources that the app's and the AARs' res/ name and framework-res.apk (API 29) lacks. */
    static Set<String> newFrameworkNames(List<Lib> libs) throws IOException, InterruptedException {
        Set<String> known = new HashSet<>();
        // Each framework resource is recorded as type/name, such as attr/foo. This is the same
        // form that the scan below and the aapt error parsing produce.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Matcher k = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+)")
                .matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        p.waitFor();
        while (k.find()) known.add(k.group(1) + "/" + k.group(2));
        Set<String> used = new TreeSet<>();
        List<Path> dirs = new ArrayList<>(List.of(res));
        for (Lib lib : libs) if (lib.res != null) dirs.add(lib.res);
        // Three forms count. An @android:type/name or ?android:type/name reference keeps its type,
        // while an android:foo=" attribute and a name="android:foo" declaration or style item both
        // count as attr/foo.
        Pattern ref = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)|android:([A-Za-z][A-Za-z0-9_]*)=\"|name=\"android:([A-Za-z0-9_]+)\"");
        for (Path dir : dirs) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) {
                        if (m.group(1) != null) used.add(m.group(1) + "/" + m.group(2));
                        else used.add("attr/" + (m.group(3) != null ? m.group(3) : m.group(4)));
                    }
                }
            }
        }
        used.removeAll(known);
        return used;
    }

    /** An "android" package with the framework resources (API 30-35) that framework-res 29 lacks, at their real ids. */
    static Path frameworkSupplement(Set<String> names, Path androidAll) throws Exception {
        Path dir = target.resolve("framework-supplement");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The class loader has no parent, so android.R comes only from the android-all jar and not
        // from this JVM's class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String n : names) {
                String type = n.substring(0, n.indexOf('/')), name = n.substring(n.indexOf('/') + 1);
                int id;
                try {
                    // Dots in a name map to underscores in the field, so style Theme.Foo reads
                    // android.R$style.Theme_Foo. A name with no such field is skipped and gets no
                    // entry.
                    id = loader.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                // The values are placeholders, since the real ones are not looked up: any-format
                // attrs, a grey color, empty styles, 0dp dimens and 0 for every other type.
                switch (type) {
                    case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"").append(ANY_FORMAT).append("\"/>\n"); break;
                    case "color": values.append("  <color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                    case "style": values.append("  <style name=\"").append(name).append("\"/>\n"); break;
                    case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    default: values.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">0</item>\n");
                }
                // public.xml pins each resource to the id read from android.R; the int 16842752 is
                // written as 0x01010000.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Path apk = dir.resolve("android.apk");
        // Built against framework-res 29 through -I; if aapt fails here, the whole build throws
        // with aapt's output.
        List<String> cmd = List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString(), "-I", FRAMEWORK);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("framework supplement: " + out);
        return apk;
    }

    // ---- 4. library R classes ------------------------------------------------------------------

    static void writeLibraryRs(List<Lib> libs, Path appSymbols, Path gen) throws IOException {
        // App R.txt lines are split into at most four parts, so an int[] value with its spaces,
        // such as { 0x7f010001, 0x7f010002 }, stays whole. Keys are "type name", and kinds keeps
        // int or int[].
        Map<String, String> values = new HashMap<>(); // "type name" -> value text
        Map<String, String> kinds = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            values.put(parts[1] + " " + parts[2], parts[3]);
            kinds.put(parts[1] + " " + parts[2], parts[0]);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Lib lib : libs) {
            // AARs that share a package are merged into one set; the app's own package and AARs
            // without R.txt symbols get no class.
            if (lib.symbols.isEmpty() || lib.pkg.equals(APP_PACKAGE)) continue;
            Set<String> set = byPackage.computeIfAbsent(lib.pkg, k -> new TreeSet<>());
            for (String[] s : lib.symbols) set.add(s[0] + " " + s[1]);
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = values.get(key);
                // Library symbols absent from the app's R.txt are skipped.
                if (v == null) continue;
                String type = key.substring(0, key.indexOf(' ')), name = key.substring(key.indexOf(' ') + 1);
                // The symbol {string, title} with the app line int string title 0x7f0f0001 becomes
                // public static int title = 0x7f0f0001; inside the nested class string, a field
                // that is not final.
                String decl = kinds.get(key).equals("int[]") ? "int[] " + name + " = " + v : "int " + name + " = " + v;
                types.computeIfAbsent(type, k -> new StringBuilder())
                        .append("    public static ").append(decl).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            // Written under the package's folder in generated-sources/r, next to the R classes
            // that aapt generated.
            Path file = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
    }

    /**
     * A missing folder is a no-op. Paths are deleted in reverse sorted order, so each child goes
     * before its parent folder.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
