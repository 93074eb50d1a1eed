// Run by exec-maven-plugin at generate-sources (java tools/PrepareAndroid.java ...: a JDK runs it from source).
// 1. unpacks every AAR dependency (list from dependency:build-classpath) into target/android/aar/<name>/
// 2. copies the AARs' classes.jar and libs/*.jar classes into target/classes (javac, kotlinc and surefire see them)
// 3. makes the AARs' res/ readable by Debian's aapt 1 (rewrites aapt2-only syntax) and builds a small "android"
//    shim package with the public framework resources of API 30-35 that the API 29 framework-res.apk lacks
// 4. runs aapt: app res first, then each AAR's res as overlay (Maven resolution order) -> resources.ap_, the app's
//    R.java and R.txt; writes each AAR's R.java from its own R.txt with the app's ids; compiles all R into target/classes
// 5. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class PrepareAndroid {

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    Path base = Paths.get(o.get("basedir")), out = Paths.get(o.get("out"));
    Path classes = Paths.get(o.get("classes")), testClasses = Paths.get(o.get("testClasses"));
    Path manifest = base.resolve("src/main/AndroidManifest.xml"), res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
    String pkg = o.get("package");
    String aapt = o.getOrDefault("aapt", "aapt");
    String framework = o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    Path androidAll = Paths.get(o.get("androidAll"));
    List<Path> aars = new ArrayList<>();
    for (String s : Files.readString(Paths.get(o.get("aarList"))).trim().split(Pattern.quote(File.pathSeparator)))
      if (!s.isBlank()) aars.add(Paths.get(s.trim()));

    // up-to-date check: list of AARs + app manifest/res/assets file names and mtimes
    StringBuilder key = new StringBuilder(pkg + " " + o.get("extraPackages") + "\n" + androidAll + "\n"
        + base.resolve("tools/PrepareAndroid.java").toFile().lastModified() + "\n");
    for (Path p : aars) key.append(p).append('\n');
    for (Path root : List.of(manifest, res, assets))
      if (Files.exists(root)) try (Stream<Path> s = Files.walk(root)) {
        s.filter(Files::isRegularFile).sorted().forEach(p -> key.append(p).append(' ').append(p.toFile().lastModified()).append('\n'));
      }
    Path stamp = out.resolve("inputs.txt");
    Path rClass = classes.resolve(pkg.replace('.', '/') + "/R.class");
    Path merged = out.resolve("AndroidManifest.xml"), apk = out.resolve("resources.ap_");
    if (Files.exists(stamp) && Files.readString(stamp).equals(key.toString()) && Files.exists(rClass)) {
      System.out.println("[android] resources up to date");
    } else {
      build(aars, out, classes, manifest, res, assets, pkg, o.get("extraPackages"), aapt, framework, androidAll, merged, apk);
      Files.writeString(stamp, key);
    }
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", merged.toString());
    p.setProperty("android_resource_apk", apk.toString());
    p.setProperty("android_custom_package", pkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by tools/PrepareAndroid.java"); }
  }

  static void build(List<Path> aars, Path out, Path classes, Path manifest, Path res, Path assets, String pkg,
                    String extraPackages, String aapt, String framework, Path androidAll, Path merged, Path apk) throws Exception {
    long t0 = System.currentTimeMillis();
    deleteTree(out.resolve("aar"));
    deleteTree(out.resolve("r"));
    Files.createDirectories(classes);
    Path shim = buildFrameworkShim(aapt, framework, androidAll, out.resolve("shim"));
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-I", shim.toString(), "-F", apk.toString(), "-J", out.resolve("r").toString()));
    if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
    if (extraPackages != null) cmd.addAll(List.of("--extra-packages", extraPackages));  // own code under other packages imports R
    List<String> assetDirs = new ArrayList<>();
    if (Files.isDirectory(assets)) assetDirs.add(assets.toString());
    Map<String, Path> libRTxt = new LinkedHashMap<>();  // AAR package -> its R.txt (the symbols its code uses)
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = out.resolve("aar").resolve(name);
      unzip(aar, dir, e -> true);
      for (Path jar : jarsOf(dir)) unzip(jar, classes, e -> e.endsWith(".class") && !e.startsWith("META-INF/versions/") && !e.equals("module-info.class") || e.startsWith("META-INF/") && (e.endsWith(".kotlin_module") || e.startsWith("META-INF/services/")));
      Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
      if (m.find() && !m.group(1).equals(pkg) && Files.exists(dir.resolve("R.txt"))) libRTxt.put(m.group(1), dir.resolve("R.txt"));
      Path libRes = dir.resolve("res");
      if (Files.isDirectory(libRes) && fixRes(libRes)) cmd.addAll(List.of("-S", libRes.toString()));
      if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
    }
    for (String d : assetDirs) cmd.addAll(List.of("-A", d));
    cmd.addAll(List.of("--output-text-symbols", out.toString()));
    Files.createDirectories(out.resolve("r"));
    run(cmd);
    writeLibraryRs(out.resolve("R.txt"), libRTxt, out.resolve("r"));
    // no manifest merging: the app's manifest is what Robolectric reads (library components are not declared)
    Files.copy(manifest, merged, StandardCopyOption.REPLACE_EXISTING);
    // compile all R.java (final ids: same aapt run as resources.ap_, so inlining is safe and switch/case works)
    List<File> rs;
    try (Stream<Path> s = Files.walk(out.resolve("r"))) { rs = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      boolean ok = javac.getTask(null, fm, null, List.of("-nowarn", "-g:none", "--release", "11", "-d", classes.toString()), null,
          fm.getJavaFileObjectsFromFiles(rs)).call();
      if (!ok) throw new IllegalStateException("javac failed on R.java");
    }
    System.out.println("[android] " + aars.size() + " AARs, " + libRTxt.size() + " library R classes, resources.ap_ in "
        + (System.currentTimeMillis() - t0) + " ms");
  }

  // Debian's framework-res.apk is API 29. AARs built against newer SDKs name public framework resources added later
  // (android:lStar in androidx.core >= 1.7, ...). Build a second "android" package (aapt -x) holding just the public
  // resources that android-all (API 35, the framework Robolectric runs) has and API 29 lacks, at their real ids, and
  // give it to aapt as a second -I. Robolectric resolves those ids against its own android-all at run time.
  static Path buildFrameworkShim(String aapt, String framework, Path androidAll, Path dir) throws Exception {
    Set<Integer> have = new HashSet<>();
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) {
        l = l.trim();  // "spec resource 0x01010000 android:attr/theme: flags=0x40000000" (0x40000000 = public)
        if (l.startsWith("spec resource 0x") && (Long.parseLong(l.substring(l.lastIndexOf("0x") + 2), 16) & 0x40000000L) != 0)
          have.add((int) Long.parseLong(l.substring(16, 24), 16));
      }
    }
    if (p.waitFor() != 0 || have.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
    StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder();
    int n = 0;
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String type : List.of("attr", "id", "style", "string", "dimen", "color", "array", "drawable", "bool", "integer")) {
        Class<?> c;
        try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
        // ids of resources finalized from a staged public group (type byte 0xb7...) can't be placed by aapt: skip them
        Map<Integer, Integer> typeBytes = new HashMap<>();
        for (Field f : c.getFields()) if (f.getType() == int.class) typeBytes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
        int typeByte = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
        for (Field f : c.getFields()) {
          if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
          int id = f.getInt(null);
          if (have.contains(id) || ((id >> 16) & 0xff) != typeByte) continue;
          String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
          switch (type) {
            case "attr": values.append("<attr name=\"").append(name).append("\"/>\n"); break;
            case "id": values.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
            case "style": values.append("<style name=\"").append(name).append("\" parent=\"\"/>\n"); break;
            case "array": values.append("<array name=\"").append(name).append("\"/>\n"); break;
            default:
              String v = Map.of("string", "x", "dimen", "0dp", "color", "#0000", "drawable", "#0000", "bool", "false", "integer", "0").get(type);
              values.append("<item type=\"").append(type).append("\" name=\"").append(name).append("\">").append(v).append("</item>\n");
          }
          pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
          n++;
        }
      }
    }
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/values.xml"), values + pub.toString() + "</resources>\n");
    Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
    Path apk = dir.resolve("android-shim.apk");
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    System.out.println("[android] framework shim: " + n + " public resources of API 30+ for aapt");
    return apk;
  }

  static void run(List<String> cmd) throws Exception {
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; )  // the two "android" packages make aapt warn about entry counts
        if (!l.matches("ResourceType W .*(entry count inconsistent|is beyond type entryCount).*")) System.out.println(l);
    }
    if (pr.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
  }

  // Like AGP: each library gets an R class with just the symbols of its own R.txt, valued from the app's R.txt
  // (final ids from this aapt run, so javac may inline them; the AARs' bytecode reads the fields).
  static void writeLibraryRs(Path appRTxt, Map<String, Path> libs, Path srcDir) throws IOException {
    Map<String, String> values = new HashMap<>();  // "type name" -> value as in R.txt
    for (String l : Files.readAllLines(appRTxt)) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
    }
    for (Map.Entry<String, Path> lib : libs.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String l : Files.readAllLines(lib.getValue())) {
        String[] f = l.split(" ", 4);
        if (f.length < 4) continue;
        String v = values.get(f[1] + " " + f[2]);
        if (v == null) continue;  // not in the merged resources (should not happen)
        boolean array = f[0].equals("int[]");
        types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ").append(f[0]).append(' ')
            .append(f[2]).append(" = ").append(array ? v.replace("{", "{ ").replace("}", " }") : v).append(";\n");
      }
      StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
      types.forEach((t, body) -> java.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
      Path file = srcDir.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, java.append("}\n"));
    }
  }

  static List<Path> jarsOf(Path dir) throws IOException {
    List<Path> l = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) l.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
      s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(l::add);
    }
    return l;
  }

  // Returns false when nothing is left to give aapt.
  static boolean fixRes(Path res) throws IOException {
    expandMacros(res);
    boolean any = false;
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
      for (Path d : ds) {
        any = true;
        if (!d.getFileName().toString().startsWith("values")) {
          // aapt2 accepts @id/x before x is declared in the same layout; aapt 1 wants @+id/x
          try (DirectoryStream<Path> xs = Files.newDirectoryStream(d, "*.xml")) {
            for (Path x : xs) {
              String s = Files.readString(x);
              if (s.contains("=\"@id/")) Files.writeString(x, s.replace("=\"@id/", "=\"@+id/"));
            }
          }
          continue;
        }
        try (DirectoryStream<Path> xs = Files.newDirectoryStream(d, "*.xml")) {
          for (Path x : xs) {
            String s = Files.readString(x), t = s
                // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
                .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                // aapt 1 rejects a format on an android: attr re-declared in a declare-styleable
                .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>")
                .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>")
                // aapt2 takes a percentage in <dimen>; aapt 1 only as an explicit fraction-format item
                .replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            if (!t.equals(s)) Files.writeString(x, t);
          }
        }
      }
    }
    return any;
  }

  // aapt2's <macro name="m">value</macro> (Material >= 1.6) is unknown to aapt 1: inline @macro/m everywhere, drop the macros.
  static void expandMacros(Path res) throws IOException {
    Map<String, String> macros = new HashMap<>();
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Pattern def = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    for (Path x : xmls) {
      String s = Files.readString(x);
      if (!s.contains("<macro")) continue;
      Matcher m = def.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      Files.writeString(x, def.matcher(s).replaceAll(""));
    }
    if (macros.isEmpty()) return;
    Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    for (Path x : xmls) {
      String s = Files.readString(x);
      if (!s.contains("@macro/")) continue;
      for (int i = 0; i < 5 && s.contains("@macro/"); i++)  // macros may name macros
        s = use.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      Files.writeString(x, s);
    }
  }

  interface Filter { boolean take(String entry); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.take(e.getName())) continue;
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) continue;
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
