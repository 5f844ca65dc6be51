import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build helper run by the pom with the JDK's source launcher: {@code java buildtools/AndroidPrep.java ...}.
 *
 * <pre>
 * unpack AAR_FILES_DIR UNPACK_DIR CLASSES_DIR
 *     unzips every *.aar under AAR_FILES_DIR to UNPACK_DIR/(same relative path, without .aar)/ (deleting unpacked
 *     AARs that are no longer there) and extracts the classes of its classes.jar and libs/*.jar into CLASSES_DIR
 *     (first AAR in path order wins a duplicate).
 * aapt AAPT FRAMEWORK_APK MANIFEST APP_RES UNPACK_DIR R_DIR RES_APK APP_EXTRA_PACKAGES APP_ASSETS
 *     makes the AARs' res folders digestible for aapt v1 (in place), then runs
 *     aapt package -M MANIFEST -I FRAMEWORK_APK -S APP_RES -S (each AAR res, path order) -J R_DIR -F RES_APK
 *          --extra-packages APP_EXTRA_PACKAGES --output-text-symbols ...
 *     which writes the full R.java of the manifest package and of each ':'-separated APP_EXTRA_PACKAGES (same ids),
 *     then writes for every AAR package with an R.txt an R.java that holds only that library's symbols
 *     (with this app's ids), and skips all of it when nothing changed since the last run.
 * </pre>
 */
public final class AndroidPrep {

    public static void main(String[] args) throws Exception {
        if (args.length == 4 && args[0].equals("unpack")) {
            unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        } else if (args.length == 10 && args[0].equals("aapt")) {
            aapt(args[1], Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]), Paths.get(args[5]),
                    Paths.get(args[6]), Paths.get(args[7]), args[8], Paths.get(args[9]));
        } else {
            System.err.println("usage: see the comment at the top of AndroidPrep.java");
            System.exit(2);
        }
    }

    // ------------------------------------------------------------------------------------------ unpack

    static void unpack(Path aarFiles, Path unpackDir, Path classesDir) throws IOException {
        Files.createDirectories(unpackDir);
        Files.createDirectories(classesDir);
        List<Path> aars = list(aarFiles, p -> p.toString().endsWith(".aar"));
        List<String> current = new ArrayList<>();
        boolean changed = false;
        for (Path aar : aars) {
            String rel = aarFiles.relativize(aar).toString();
            current.add(rel + " " + Files.getLastModifiedTime(aar).toMillis());
            Path dest = unpackDir.resolve(rel.substring(0, rel.length() - 4));
            Path stamp = dest.resolve(".unpacked");
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
                continue;
            }
            deleteTree(dest);
            try (InputStream in = Files.newInputStream(aar)) {
                unzip(in, dest, null, true);
            }
            Files.write(stamp, new byte[0]);
            changed = true;
        }
        // unpacked folders of AARs that are gone (version changed, dependency removed) are deleted
        for (Path stamp : list(unpackDir, p -> p.getFileName().toString().equals(".unpacked"))) {
            Path dir = stamp.getParent();
            if (!Files.exists(aarFiles.resolve(unpackDir.relativize(dir) + ".aar"))) {
                deleteTree(dir);
                changed = true;
            }
        }
        // class files: re-extracted whenever the set of AARs changed (files of the previous set are removed first)
        // the record lives in CLASSES_DIR itself, so a deleted target/classes is refilled
        Path index = classesDir.resolve(".aar-set");
        Path extracted = classesDir.resolve(".aar-files");
        String currentSet = String.join("\n", current);
        if (!changed && Files.exists(index) && Files.readString(index).equals(currentSet)) {
            System.out.println("[AndroidPrep] AAR classes up to date in " + classesDir);
            return;
        }
        if (Files.exists(extracted)) {
            for (String f : Files.readAllLines(extracted)) {
                if (!f.isEmpty()) Files.deleteIfExists(classesDir.resolve(f));
            }
        }
        Set<String> written = new LinkedHashSet<>();
        int jars = 0;
        for (Path aar : aars) {
            String rel = aarFiles.relativize(aar).toString();
            Path dest = unpackDir.resolve(rel.substring(0, rel.length() - 4));
            List<Path> classJars = new ArrayList<>();
            if (Files.exists(dest.resolve("classes.jar"))) classJars.add(dest.resolve("classes.jar"));
            if (Files.isDirectory(dest.resolve("libs"))) classJars.addAll(list(dest.resolve("libs"), p -> p.toString().endsWith(".jar")));
            for (Path jar : classJars) {
                jars++;
                try (InputStream in = Files.newInputStream(jar)) {
                    unzip(in, classesDir, written, false);
                }
            }
        }
        Files.write(extracted, written, StandardCharsets.UTF_8);
        Files.writeString(index, currentSet);
        System.out.println("[AndroidPrep] " + aars.size() + " AARs, " + jars + " jars, " + written.size()
                + " files extracted into " + classesDir);
    }

    /** Unzips; when {@code written} is given, skips files already written (first wins) and records new ones. */
    static void unzip(InputStream in, Path dest, Set<String> written, boolean all) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (!all && (name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class"))) continue;
                Path out = dest.resolve(name).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad zip entry " + name);
                if (written != null) {
                    if (written.contains(name)) continue; // duplicate across AARs: the first one wins
                    written.add(name);
                }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ------------------------------------------------------------------------------------------ aapt

    static void aapt(String aaptExe, Path frameworkApk, Path manifest, Path appRes, Path unpackDir, Path rDir,
            Path resApk, String appExtraPackages, Path appAssets) throws Exception {
        // every unpacked AAR is a folder holding the .unpacked stamp; path order = priority order after the app
        List<Path> aarDirs = list(unpackDir, p -> p.getFileName().toString().equals(".unpacked"))
                .stream().map(Path::getParent).collect(Collectors.toList());
        List<Path> resDirs = new ArrayList<>();
        Set<String> appPackages = new LinkedHashSet<>();
        for (String p : appExtraPackages.split(":")) if (!p.isBlank()) appPackages.add(p.trim());
        String appPackage = packageOf(manifest);
        // library package -> AAR folders (their R.txt lists the symbols that the library's code uses)
        java.util.Map<String, List<Path>> libPackages = new java.util.LinkedHashMap<>();
        for (Path aar : aarDirs) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && !list(res, Files::isRegularFile).isEmpty()) resDirs.add(res);
            Path rTxt = aar.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = packageOf(aar.resolve("AndroidManifest.xml"));
                if (!pkg.equals(appPackage) && !appPackages.contains(pkg)) {
                    libPackages.computeIfAbsent(pkg, k -> new ArrayList<>()).add(aar);
                }
            }
        }

        // 1. aapt v1 fix-ups, in place in the unpacked copies (the app's own res is read, never changed)
        Set<String> definedAttrs = new HashSet<>();
        int fixedFiles = fixNewerResources(aaptExe, frameworkApk, resDirs);
        for (Path values : valuesFiles(appRes)) collectAttrDefinitions(parse(values), definedAttrs);
        for (Path res : resDirs) {
            for (Path values : valuesFiles(res)) {
                if (fixValuesFile(values, definedAttrs)) fixedFiles++;
            }
            for (Path xml : list(res, p -> p.toString().endsWith(".xml") && !p.getParent().getFileName().toString().startsWith("values"))) {
                if (fixForwardIds(xml)) fixedFiles++;
            }
        }
        if (fixedFiles > 0) System.out.println("[AndroidPrep] rewrote " + fixedFiles + " AAR res files for aapt v1");

        // 2. up to date?
        long newestInput = Math.max(newest(appRes), Files.getLastModifiedTime(manifest).toMillis());
        for (Path res : resDirs) newestInput = Math.max(newestInput, newest(res));
        Path argsFile = rDir.resolveSibling(rDir.getFileName() + ".aapt-args");
        Path symbols = rDir.resolveSibling(rDir.getFileName() + ".symbols");
        List<String> cmd = new ArrayList<>(List.of(aaptExe, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkApk.toString(),
                "-S", appRes.toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(appAssets) && !list(appAssets, Files::isRegularFile).isEmpty()) {
            cmd.add("-A"); cmd.add(appAssets.toString());
            newestInput = Math.max(newestInput, newest(appAssets));
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", resApk.toString(), "--output-text-symbols", symbols.toString()));
        if (!appPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", appPackages)));
        String cmdLine = String.join(" ", cmd) + " # libraries: " + libPackages.keySet();
        if (Files.exists(resApk) && Files.exists(argsFile) && Files.readString(argsFile).equals(cmdLine)
                && Files.getLastModifiedTime(resApk).toMillis() >= newestInput) {
            System.out.println("[AndroidPrep] aapt: resources up to date (" + resApk + ")");
            return;
        }

        // 3. run aapt
        Files.deleteIfExists(argsFile);
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(resApk.getParent());
        deleteTree(symbols);
        Files.createDirectories(symbols);
        System.out.println("[AndroidPrep] aapt: app res + " + resDirs.size() + " AAR res folders");
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = proc.waitFor();
        if (!out.isBlank()) System.out.println(out);
        if (rc != 0) {
            System.err.println("[AndroidPrep] aapt failed (" + rc + "): " + cmdLine);
            System.exit(rc);
        }

        // 4. R classes: full ones (aapt's R.java) for the app packages; for each library package one that holds
        //    only the symbols in its R.txt, with the ids of this app (like the Android Gradle plugin does)
        java.util.Map<String, String> table = new java.util.HashMap<>(); // "type name" -> "int 0x7f.." / "int[] { .. }"
        java.util.Map<String, String> anyOfType = new java.util.HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], f[0] + " " + f[3]);
            if (f.length == 4 && f[0].equals("int")) anyOfType.putIfAbsent(f[1], f[0] + " " + f[3]);
        }
        int missing = 0;
        List<String> missingNames = new ArrayList<>();
        for (var e : libPackages.entrySet()) {
            java.util.TreeMap<String, java.util.TreeMap<String, String>> byType = new java.util.TreeMap<>();
            for (Path aar : e.getValue()) {
                for (String line : Files.readAllLines(aar.resolve("R.txt"))) {
                    String[] f = line.split(" ", 4);
                    if (f.length < 3) continue;
                    String value = table.get(f[1] + " " + f[2]);
                    if (value == null && f[1].equals("styleable") && f[2].contains("_android_")) {
                        // a framework attr that API 29 lacks was dropped from the styleable (android:lStar):
                        // the library reads it through the same-named app attr of that styleable, if any
                        value = table.get(f[1] + " " + f[2].replace("_android_", "_"));
                    }
                    if (value == null && !f[1].equals("styleable")) {
                        // a resource that only API 30+ folders or another version of a library define: the field
                        // keeps an id of its type, so that library code that names it still links
                        value = anyOfType.get(f[1]);
                    }
                    if (value == null) { missing++; missingNames.add(e.getKey() + " " + f[1] + " " + f[2]); continue; }
                    byType.computeIfAbsent(f[1], k -> new java.util.TreeMap<>()).put(f[2], value);
                }
            }
            StringBuilder java = new StringBuilder("/* Generated by buildtools/AndroidPrep.java from aapt's symbols. */\n");
            java.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (var t : byType.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (var s : t.getValue().entrySet()) {
                    String v = s.getValue();
                    boolean array = v.startsWith("int[]");
                    java.append("    public static final ").append(array ? "int[] " : "int ").append(s.getKey()).append(" = ")
                            .append(v.substring(v.indexOf(' ') + 1)).append(";\n");
                }
                java.append("  }\n");
            }
            java.append("}\n");
            Path rJava = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(rJava.getParent());
            Files.writeString(rJava, java.toString());
        }
        Files.write(symbols.resolve("missing-library-symbols.txt"), missingNames);
        System.out.println("[AndroidPrep] R classes: " + (appPackages.size() + 1) + " app packages (full), "
                + libPackages.size() + " library packages (own symbols only)"
                + (missing > 0 ? "; " + missing + " library symbols not in this app's table, left out" : ""));
        Files.writeString(argsFile, cmdLine);
    }

    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>");
    static final Pattern ANDROID_ATTR = Pattern.compile("(\\s*<attr name=\"android:([A-Za-z_]+)\"\\s*/>)"
            + "|(\\s*<item name=\"android:([A-Za-z_]+)\">[^<]*</item>)|(\\s+android:([A-Za-z_]+)=\"[^\"]*\")");

    /**
     * Makes the res of AARs built for newer Android (material 1.9, core 1.12 ...) digestible for aapt v1 and the
     * API 29 framework: folders for API 30 and up are dropped (Robolectric then uses the unversioned values),
     * AAPT2 macros are replaced by their values, percentage dimens become fraction-format items, and framework
     * attributes that API 29 lacks (android:lStar ...) are removed.
     */
    static int fixNewerResources(String aaptExe, Path frameworkApk, List<Path> resDirs) throws Exception {
        Process dump = new ProcessBuilder(aaptExe, "dump", "resources", frameworkApk.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String table = new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int dumpRc = dump.waitFor();
        if (dumpRc != 0) {
            System.err.println("[AndroidPrep] aapt dump resources failed (" + dumpRc + "): " + frameworkApk);
            System.exit(dumpRc);
        }
        Set<String> frameworkAttrs = new HashSet<>();
        Matcher a = Pattern.compile("android:attr/([A-Za-z_]+)").matcher(table);
        while (a.find()) frameworkAttrs.add(a.group(1));
        int fixed = 0;
        java.util.Map<String, String> macros = new java.util.HashMap<>();
        for (Path res : resDirs) {
            try (Stream<Path> dirs = Files.list(res)) {
                for (Path dir : dirs.collect(Collectors.toList())) {
                    Matcher v = VERSION_QUALIFIER.matcher(dir.getFileName().toString());
                    if (v.find() && Integer.parseInt(v.group(1)) > 29) { deleteTree(dir); fixed++; }
                }
            }
            for (Path values : valuesFiles(res)) {
                Matcher m = MACRO.matcher(Files.readString(values));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path res : resDirs) {
            for (Path xml : list(res, p -> p.toString().endsWith(".xml"))) {
                String text = Files.readString(xml);
                String out = MACRO.matcher(text).replaceAll("");
                for (int depth = 0; depth < 5 && MACRO_REF.matcher(out).find(); depth++) {
                    out = MACRO_REF.matcher(out).replaceAll(r -> Matcher.quoteReplacement(
                            macros.getOrDefault(r.group(1), r.group(0))));
                }
                out = FRACTION_DIMEN.matcher(out).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                out = ANDROID_ATTR.matcher(out).replaceAll(r -> {
                    String name = r.group(2) != null ? r.group(2) : r.group(4) != null ? r.group(4) : r.group(6);
                    return frameworkAttrs.contains(name) ? Matcher.quoteReplacement(r.group(0)) : "";
                });
                if (!out.equals(text)) { Files.writeString(xml, out); fixed++; }
            }
        }
        return fixed;
    }

    /** Records attr definitions (not references) made by a values file. */
    static void collectAttrDefinitions(Document doc, Set<String> defined) {
        for (Element attr : attrElements(doc)) {
            if (isDefinition(attr)) defined.add(attr.getAttribute("name"));
        }
    }

    /**
     * Rewrites one AAR values file so that aapt v1 takes it:
     * - {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};
     * - an attr already defined by a file of higher priority is turned into a reference (format and enum/flag
     *   values dropped) or, at top level, removed: aapt v1 rejects a second definition ("already defined with
     *   incompatible format"), even an identical one;
     * - {@code android:} attrs inside a declare-styleable lose their format (aapt v1: "already been defined");
     * - a repeated attr inside one declare-styleable is dropped.
     */
    static boolean fixValuesFile(Path file, Set<String> defined) throws Exception {
        Document doc = parse(file);
        Element root = doc.getDocumentElement();
        if (root == null || !root.getTagName().equals("resources")) return false;
        boolean changed = false;
        List<Element> ids = children(root, "id");
        for (Element id : ids) {
            Element item = doc.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", id.getAttribute("name"));
            if (!id.getTextContent().isBlank()) item.setTextContent(id.getTextContent());
            root.replaceChild(item, id);
            changed = true;
        }
        Set<String> definedHere = new HashSet<>();
        for (Element styleable : children(root, "declare-styleable")) {
            Set<String> seen = new HashSet<>();
            for (Element attr : children(styleable, "attr")) {
                String name = attr.getAttribute("name");
                if (!seen.add(name)) { styleable.removeChild(attr); changed = true; continue; }
                if (!isDefinition(attr)) continue;
                if (name.startsWith("android:") || defined.contains(name)) {
                    stripDefinition(attr);
                    changed = true;
                } else {
                    definedHere.add(name);
                }
            }
        }
        for (Element attr : children(root, "attr")) {
            String name = attr.getAttribute("name");
            if (defined.contains(name) && !definedHere.contains(name)) {
                root.removeChild(attr);
                changed = true;
            } else {
                definedHere.add(name);
            }
        }
        defined.addAll(definedHere);
        if (changed) write(doc, file);
        return changed;
    }

    /** aapt v1 cannot resolve {@code @id/x} before the {@code @+id/x} that declares it later in the same file. */
    static boolean fixForwardIds(Path xml) throws IOException {
        String text = Files.readString(xml);
        String fixed = text.replace("\"@id/", "\"@+id/");
        if (fixed.equals(text)) return false;
        Files.writeString(xml, fixed);
        return true;
    }

    static boolean isDefinition(Element attr) {
        if (attr.getParentNode() instanceof Element && ((Element) attr.getParentNode()).getTagName().equals("resources")) {
            return true; // a top-level <attr> always defines
        }
        return attr.hasAttribute("format") || !children(attr, "enum").isEmpty() || !children(attr, "flag").isEmpty();
    }

    static void stripDefinition(Element attr) {
        attr.removeAttribute("format");
        while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
    }

    static List<Element> attrElements(Document doc) {
        List<Element> out = new ArrayList<>();
        NodeList all = doc.getElementsByTagName("attr");
        for (int i = 0; i < all.getLength(); i++) out.add((Element) all.item(i));
        return out;
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) out.add((Element) n);
        }
        return out;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        if (!Files.isDirectory(res)) return List.of();
        List<Path> out = new ArrayList<>();
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.filter(d -> d.getFileName().toString().startsWith("values")).sorted()
                    .collect(Collectors.toList())) {
                out.addAll(list(dir, p -> p.toString().endsWith(".xml")));
            }
        }
        return out;
    }

    static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package= in " + manifest);
        return m.group(1);
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        try (InputStream in = Files.newInputStream(file)) {
            return f.newDocumentBuilder().parse(in);
        }
    }

    static void write(Document doc, Path file) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream out = Files.newOutputStream(file)) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    static List<Path> list(Path dir, java.util.function.Predicate<Path> filter) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(filter).sorted(Comparator.comparing(Path::toString)).collect(Collectors.toList());
        }
    }

    static long newest(Path dir) throws IOException {
        long max = 0;
        for (Path p : list(dir, Files::isRegularFile)) max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
        return max;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
