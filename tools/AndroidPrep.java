/*
 * Turns a folder of AAR files into inputs that the aapt v1 tool can use, then runs aapt for the
 * app. The work happens in a fixed order: unpack fills one Lib per archive, frameworkStub and
 * mergeManifests read those Lib fields, the aapt run writes R.txt, and libraryRs reads that R.txt
 * back. The static arg map is filled once by main and read by every later step, so the steps only
 * work after main has parsed the arguments. Every output folder is wiped before it is rebuilt, so
 * files left over from an earlier run cannot leak into this one.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Android build steps that Maven has no plugin for: merges the AARs' classes into one jar, prepares their
 * resources for Debian's aapt (v1), merges their manifests into the app's, runs aapt for the app's R and
 * resource table, and writes one R class per library package from its R.txt with the app's final ids.
 * Run by exec-maven-plugin: java tools/AndroidPrep.java key=value...
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Holds the key=value arguments. Keys read here are out, aars, gen, res, assets, framework and
     * manifest; a missing key gives null, and Paths.get then fails on it.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so out=a=b gives the key out and the value a=b. An argument
        // with no '=' makes indexOf return -1, and substring then throws.
        for (String a : args) arg.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        Path out = Paths.get(arg.get("out")), work = out.resolve("aars");
        Files.createDirectories(out);
        deleteTree(work);
        List<Path> aars;
        try (Stream<Path> s = Files.list(Paths.get(arg.get("aars")))) {
            // Sorting fixes the unpack order, which decides which archive wins when two archives
            // hold the same class entry.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Lib> libs = new ArrayList<>();
        // The jar is written under a .tmp name and renamed only after the stream has closed, so a
        // run that fails part way never leaves a partial aar-classes.jar.
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(out.resolve("aar-classes.jar.tmp")))) {
            Set<String> seen = new HashSet<>();
            for (Path aar : aars) libs.add(unpack(aar, work, jar, seen));
        }
        Files.move(out.resolve("aar-classes.jar.tmp"), out.resolve("aar-classes.jar"), StandardCopyOption.REPLACE_EXISTING);
        Path stub = frameworkStub(libs, out);
        Path manifest = mergeManifests(libs, out);
        // -m makes aapt generate R java sources into the -J folder. --auto-add-overlay lets
        // resources that exist only in a later -S folder be added rather than rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString()));
        Path gen = Paths.get(arg.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        // The app's res folder is added ahead of every library folder in the -S order.
        if (Files.isDirectory(Paths.get(arg.get("res")))) cmd.addAll(List.of("-S", arg.get("res")));
        for (Lib l : libs) if (l.res != null) cmd.addAll(List.of("-S", l.res.toString()));
        // The stub apk supplies the framework attrs that framework-res lacks;
        // --output-text-symbols writes the R.txt that is read just below.
        cmd.addAll(List.of("-I", arg.get("framework"), "-I", stub.toString(), "-J", gen.toString(),
                "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Paths.get(arg.get("assets")))) cmd.addAll(List.of("-A", arg.get("assets")));
        run(cmd);
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // The split limit of 4 keeps an array value such as "{ 0x7f010000, 0x7f010001 }" whole
            // in p[3]. For the line "int attr colorPrimary 0x7f010000", the key becomes "attr
            // colorPrimary" and the value 0x7f010000.
            String[] p = line.split(" ", 4);
            ids.put(p[1] + " " + p[2], p[3]);
        }
        libraryRs(libs, ids, gen, out);
    }

    /**
     * res, pkg, manifest and rtxt stay null when the archive lacks that part, and each later step
     * skips a Lib whose field it needs is null.
     */
    static class Lib {
        String name, pkg;
        Path dir, res, manifest, rtxt;
    }

    static Lib unpack(Path aar, Path work, ZipOutputStream jar, Set<String> seen) throws IOException {
        Lib lib = new Lib();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = work.resolve(lib.name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Only class jars, res/ entries, the manifest and R.txt are taken from an archive;
                // every other entry is left out.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    mergeJar(zip.getInputStream(e), jar, seen);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    // The second path segment is the resource folder, for example values-v31.
                    if (n.startsWith("res/") && tooNew(n.split("/")[1])) continue;
                    Path target = lib.dir.resolve(n).normalize();
                    // An entry name such as res/../../x normalizes to a path outside lib.dir and
                    // stops the run.
                    if (!target.startsWith(lib.dir.normalize())) throw new IOException("entry outside library folder: " + n);
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        if (Files.isDirectory(lib.dir.resolve("res"))) {
            lib.res = lib.dir.resolve("res");
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(lib.res)) {
                xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            Map<String, String> macros = new HashMap<>();
            // Macros from every XML file are gathered before any file is rewritten, because a file
            // may use a macro defined in another file. The pattern only matches macro bodies that
            // contain no tags.
            Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
            for (Path x : xmls) {
                Matcher m = macro.matcher(Files.readString(x));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (Path x : xmls) fixResXml(x, x.getParent().getFileName().toString(), macros);
        }
        if (Files.exists(lib.dir.resolve("AndroidManifest.xml"))) {
            lib.manifest = lib.dir.resolve("AndroidManifest.xml");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        if (Files.exists(lib.dir.resolve("R.txt"))) lib.rtxt = lib.dir.resolve("R.txt");
        return lib;
    }

    /** Folders qualified for API 30 and above hold resources aapt v1 cannot compile. */
    static boolean tooNew(String folder) {
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        // Takes the first -v followed by digits: values-v31 is dropped, while values-v21 and
        // drawable-anydpi-v26 are kept.
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    static void mergeJar(InputStream in, ZipOutputStream jar, Set<String> seen) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // seen is shared across all archives, so the first entry with a given name wins and
            // later duplicates are skipped without notice.
            if (e.isDirectory() || !seen.add(e.getName())) continue;
            // A new entry carries only the name, so the source entry's time and other metadata are
            // not copied.
            jar.putNextEntry(new ZipEntry(e.getName()));
            // The stream returned by getNextEntry ends at the end of the current entry, so only
            // that entry is copied.
            z.transferTo(jar);
            jar.closeEntry();
        }
    }

    /** Rewrites aapt2-only constructs into aapt v1 form; macros are those of the library's values. */
    static void fixResXml(Path file, String folder, Map<String, String> macros) throws IOException {
        String s = Files.readString(file), before = s;
        // Up to five passes expand macros whose values name other macros. A reference is replaced
        // only when it is followed by '<' or '"', so the macro foo does not match inside
        // @macro/foobar.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++)
            for (Map.Entry<String, String> e : macros.entrySet())
                s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
        if (folder.startsWith("values")) {
            // Macro definitions are dropped once they have been expanded.
            s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // For example, <dimen name="w">50%p</dimen> becomes <item type="dimen"
            // format="fraction" name="w">50%p</item>.
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            m.appendTail(sb);
            s = dedupeStyleables(sb.toString());
        } else if (folder.startsWith("layout")) {
            // Turning @id/ into @+id/ makes aapt create an id that a layout refers to before
            // anything declares it.
            s = s.replaceAll("\"@id/", "\"@+id/");
        }
        // A file is rewritten only when its text changed, so untouched files keep their
        // timestamps.
        if (!s.equals(before)) Files.writeString(file, s);
    }

    static String dedupeStyleables(String s) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> names = new HashSet<>();
            // Matches both the self-closing and the bodied forms of attr. Within one styleable,
            // the second <attr name="android:gravity"/> is removed; repeats across different
            // styleables are kept.
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(names.add(a.group(1)) ? a.group() : ""));
            a.appendTail(block);
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** A stub "android" package with the framework attrs that library styleables use and framework-res lacks. */
    static Path frameworkStub(List<Lib> libs, Path out) throws Exception {
        Set<String> known = new HashSet<>();
        // Stderr is merged into stdout so the single reader drains both streams; the exit status
        // of the dump is not checked.
        Process p = new ProcessBuilder("aapt", "dump", "resources", arg.get("framework")).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            Matcher m = Pattern.compile("spec resource 0x\\S+ android:attr/(\\S+):").matcher("");
            for (String line; (line = r.readLine()) != null; ) if (m.reset(line).find()) known.add(m.group(1));
        }
        p.waitFor();
        Map<String, String> missing = new TreeMap<>();
        for (Lib l : libs) {
            if (l.rtxt == null) continue;
            Map<String, String[]> arrays = new HashMap<>();
            List<String> lines = Files.readAllLines(l.rtxt);
            for (String line : lines) {
                String[] f = line.split(" ", 4);
                // A line such as "int[] styleable Foo { 0x1, 0x2 }" becomes the entry Foo mapped
                // to ["0x1","0x2"].
                if (f[0].equals("int[]")) arrays.put(f[2], f[3].replaceAll("[{} ]", "").split(","));
            }
            for (String line : lines) {
                String[] f = line.split(" ", 4);
                if (!f[0].equals("int") || !f[1].equals("styleable")) continue;
                // "int styleable Foo_android_gravity 3" splits at _android_ (9 characters) into
                // the array Foo and the attr gravity. Index 3 of Foo is the id the library was
                // built with, and it is recorded only if the framework lacks gravity.
                int i = f[2].indexOf("_android_");
                if (i < 0) continue;
                String[] arr = arrays.get(f[2].substring(0, i));
                String attr = f[2].substring(i + 9);
                // The TreeMap gives a sorted, stable output; when two libraries name the same
                // attr, the one read last sets its id.
                if (arr != null && !known.contains(attr)) missing.put(attr, arr[Integer.parseInt(f[3].trim())]);
            }
        }
        Path dir = out.resolve("fw-stub"), values = dir.resolve("res/values");
        deleteTree(dir);
        Files.createDirectories(values);
        StringBuilder attrs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, String> e : missing.entrySet()) {
            // The wide format list lets the attr accept any kind of value.
            attrs.append("  <attr name=\"").append(e.getKey()).append("\" format=\"reference|color|dimension|float|integer|string|boolean|fraction\"/>\n");
            // public.xml pins each attr to the id found in the library's R.txt, so the library's
            // compiled code and the stub agree on it.
            pub.append("  <public type=\"attr\" name=\"").append(e.getKey()).append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        Files.writeString(values.resolve("attrs.xml"), attrs + "</resources>\n");
        Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Path apk = out.resolve("fw-stub.apk");
        // -x asks aapt for non-application resource ids, as the stub stands in for the android
        // package.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", arg.get("framework"), "-F", apk.toString()));
        return apk;
    }

    /** Adds the libraries' application components and permissions to the app manifest, by android:name. */
    static Path mergeManifests(List<Lib> libs, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups below.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(arg.get("manifest")));
        Element root = app.getDocumentElement();
        String pkg = root.getAttribute("package");
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Map<String, Element> byName = new HashMap<>();
        // Keys look like activity:com.example.MainActivity; the app's own components are
        // registered first, so a library entry never replaces one of them.
        for (Element e : children(application)) byName.put(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"), e);
        Set<String> perms = new HashSet<>();
        for (Element e : children(root)) if (e.getTagName().startsWith("uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        for (Lib l : libs) {
            if (l.manifest == null) continue;
            Document d = f.newDocumentBuilder().parse(l.manifest.toFile());
            for (Element e : children(d.getDocumentElement())) {
                // perms.add is false for a name already present, so each permission is inserted
                // once, ahead of the application element.
                if (e.getTagName().equals("uses-permission") && perms.add(e.getAttributeNS(ANDROID_NS, "name"))) {
                    root.insertBefore(app.importNode(clean(e), true), application);
                } else if (e.getTagName().equals("application")) {
                    for (Element c : children(e)) {
                        // Library components marked tools:node="remove" are not copied at all.
                        if (c.getAttributeNS(TOOLS_NS, "node").equals("remove")) continue;
                        String key = c.getTagName() + ":" + c.getAttributeNS(ANDROID_NS, "name");
                        Element have = byName.get(key);
                        if (have == null) {
                            Element copy = (Element) app.importNode(clean(c), true);
                            application.appendChild(copy);
                            byName.put(key, copy);
                        } else {
                            // Only children whose android:name is new are merged into an existing
                            // component, and its attributes are left alone. A nameless child such
                            // as intent-filter counts as the name "", so once one nameless child
                            // is present, no further nameless children are added.
                            Set<String> names = new HashSet<>();
                            for (Element h : children(have)) names.add(h.getAttributeNS(ANDROID_NS, "name"));
                            for (Element cc : children(c))
                                if (names.add(cc.getAttributeNS(ANDROID_NS, "name"))) have.appendChild(app.importNode(clean(cc), true));
                        }
                    }
                }
            }
        }
        Path merged = out.resolve("AndroidManifest.xml");
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(w));
        // Placeholders such as ${applicationId}.provider become the app's package name.
        Files.writeString(merged, w.toString().replace("${applicationId}", pkg));
        return merged;
    }

    static Element clean(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Runs backwards because removing an attribute shrinks the live NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--)
            if (TOOLS_NS.equals(attrs.item(i).getNamespaceURI())) e.removeAttributeNode((Attr) attrs.item(i));
        for (Element c : children(e)) clean(c);
        return e;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    /** One R per library package: its R.txt symbols with the app's final values (0 where absent). */
    static void libraryRs(List<Lib> libs, Map<String, String> ids, Path gen, Path out) throws IOException {
        String appPkg = null;
        // A library sharing the app's package is skipped, because aapt has already generated that
        // R into gen.
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(arg.get("manifest"))));
        if (pm.find()) appPkg = pm.group(1);
        Map<String, TreeMap<String, TreeMap<String, String>>> byPkg = new TreeMap<>();
        for (Lib l : libs) {
            if (l.rtxt == null || l.pkg == null || l.pkg.equals(appPkg)) continue;
            TreeMap<String, TreeMap<String, String>> types = byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(l.rtxt)) {
                String[] f = line.split(" ", 4);
                // Lines with fewer than four fields, such as blank lines, are skipped.
                if (f.length < 4) continue;
                // Keeps each symbol's Java type, int or int[]; libraries that share a package
                // merge into one R class.
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[0]);
            }
        }
        List<String> unresolved = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> p : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : p.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> s : t.getValue().entrySet()) {
                    // Looks the symbol up in the app's R.txt by "type name". A miss gives 0 or an
                    // empty array and is listed in unresolved-symbols.txt; a hit is pasted
                    // verbatim, so an int[] value becomes an array initializer.
                    String v = ids.get(t.getKey() + " " + s.getKey());
                    boolean array = s.getValue().equals("int[]");
                    if (v == null) {
                        unresolved.add(p.getKey() + " " + t.getKey() + " " + s.getKey());
                        v = array ? "{ }" : "0";
                    }
                    sb.append("    public static final ").append(s.getValue()).append(' ').append(s.getKey())
                            .append(" = ").append(v).append(";\n");
                }
                sb.append("  }\n");
            }
            Path file = gen.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n").toString());
        }
        // The list is written on every run, even when it is empty.
        Files.write(out.resolve("unresolved-symbols.txt"), unresolved);
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output; a non-zero exit stops the build and names the command.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes each folder's contents before the folder itself.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
