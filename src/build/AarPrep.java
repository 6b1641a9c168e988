// Run by exec-maven-plugin as a Java single-file program (java AarPrep.java --k=v ...), no compile step needed.
// 1. unzips every AAR in --aars into --work/<name>/ (classes.jar + libs/*.jar are unpacked into --classes)
// 2. runs aapt v1: R.java for the app package and, via --extra-packages, for every library package;
//    plus a resources apk (-F) that Robolectric loads in binary-resources mode
// 3. writes com/android/tools/test_config.properties for Robolectric
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Turns the AAR dependencies into inputs that aapt v1 and Robolectric can use; main runs every
 * step in order, and the static helpers below are the steps it calls.
 */
public class AarPrep {
  public static void main(String[] argv) throws Exception {
    // Each argument must look like --key=value: the first two characters are dropped and the text
    // is split at the first '=', so "--res=src/main/res" gives key "res" and value "src/main/res".
    // An argument without '=' throws. Every key read with get below is required, because Paths.get
    // on a missing (null) value throws.
    Map<String, String> a = new HashMap<>();
    for (String s : argv) {
      int i = s.indexOf('=');
      a.put(s.substring(2, i), s.substring(i + 1));
    }
    Path aars = Paths.get(a.get("aars"));
    Path work = Paths.get(a.get("work"));
    Path classes = Paths.get(a.get("classes"));
    Path gen = Paths.get(a.get("gen"));
    Path manifest = Paths.get(a.get("manifest"));
    Path res = Paths.get(a.get("res"));
    Path assets = Paths.get(a.get("assets"));
    Path apk = Paths.get(a.get("apk"));
    Path testConfig = Paths.get(a.get("testconfig"));
    String framework = a.get("framework");
    // May install packages before anything else runs; the returned command name is what the aapt
    // call below uses.
    String aapt = ensureAapt(a.getOrDefault("aapt", "aapt"), framework);

    Files.createDirectories(classes);
    Files.createDirectories(gen);
    // App assets are copied here first and each AAR's assets after them with REPLACE_EXISTING, so
    // a same-path file from a later AAR replaces the earlier copy.
    Path mergedAssets = work.resolve("_merged-assets");
    Files.createDirectories(mergedAssets);
    if (Files.isDirectory(assets)) copyTree(assets, mergedAssets);

    String appPackage = manifestPackage(manifest);
    List<String> resDirs = new ArrayList<>();
    // The set drops a package that more than one AAR names and keeps first-seen order, which
    // becomes the --extra-packages order.
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    List<Path> aarFiles;
    try (Stream<Path> s = Files.list(aars)) {
      // Sorting by file name fixes, from run to run, the order of the -S dirs, the extra packages
      // and the asset copies.
      aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aarFiles) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve(name);
      Path marker = dir.resolve(".unpacked");
      // An AAR is unpacked again when its marker is missing, when the marker is older than the AAR
      // (the AAR was replaced), or when its marker in classes is gone (classes was cleared while
      // work was kept). Otherwise the earlier unpacked dir and classes are reused.
      if (!Files.exists(marker) || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) < 0
          || !Files.exists(classes.resolve(".aar-" + name))) {
        unzip(aar, dir);
        Path cj = dir.resolve("classes.jar");
        if (Files.exists(cj)) unzip(cj, classes);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
          try (Stream<Path> s = Files.list(libs)) {
            for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, classes);
          }
        }
        // The markers are written only after all unzips succeed, so an exception halfway leaves
        // them absent and the next run unpacks again.
        Files.write(marker, new byte[0]);
        Files.write(classes.resolve(".aar-" + name), new byte[0]);
      }
      Path m = dir.resolve("AndroidManifest.xml");
      if (Files.exists(m)) {
        String p = manifestPackage(m);
        // Manifests without a package attribute (null) and the app's own package are skipped, so
        // no second R is requested for the app.
        if (p != null && !p.equals(appPackage)) packages.add(p);
      }
      Path r = dir.resolve("res");
      // A res tree with no regular file at any depth is left out; the kept ones are rewritten in
      // place before being passed to aapt.
      if (Files.isDirectory(r) && hasFiles(r)) {
        sanitizeValues(r);
        sanitizeLayouts(r);
        resDirs.add(r.toString());
      }
      Path as = dir.resolve("assets");
      if (Files.isDirectory(as)) copyTree(as, mergedAssets);
    }

    // test-scoped AARs: classes only, into test-classes (their resources are not merged)
    if (a.containsKey("test-aars") && Files.isDirectory(Paths.get(a.get("test-aars")))) {
      Path testClasses = Paths.get(a.get("test-classes"));
      Files.createDirectories(testClasses);
      try (Stream<Path> s = Files.list(Paths.get(a.get("test-aars")))) {
        for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
          // Only the marker's presence is checked here, not its age as for the main AARs, and
          // nothing under libs/ is unpacked.
          if (Files.exists(testClasses.resolve(".aar-" + name))) continue;
          Path dir = work.resolve("test-" + name);
          unzip(aar, dir);
          Path cj = dir.resolve("classes.jar");
          if (Files.exists(cj)) unzip(cj, testClasses);
          Files.write(testClasses.resolve(".aar-" + name), new byte[0]);
        }
      }
    }

    // -f overwrites the outputs, -m makes package dirs under gen for R.java, -I adds the framework
    // as the base package, and -F writes the resource apk.
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-J", gen.toString(), "-M", manifest.toString(), "-I", framework, "-F", apk.toString()));
    // The app's own res comes first, followed by the library res dirs in sorted AAR order.
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    // -A is added only when the merged assets hold at least one file.
    if (hasFiles(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
    // The packages are joined with ':', so "a.b" and "c.d" become "a.b:c.d", and an R.java is
    // generated for each.
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.createDirectories(apk.getParent());
    System.out.println("[AarPrep] " + aarFiles.size() + " AARs, " + resDirs.size() + " res dirs, "
        + packages.size() + " library R packages");
    // inheritIO sends aapt's output to the build log, and waitFor blocks until it ends.
    Process proc = new ProcessBuilder(cmd).inheritIO().start();
    int rc = proc.waitFor();
    // On a nonzero exit the full command is printed and the JVM exits with the same code, so the
    // test config is not written.
    if (rc != 0) {
      System.err.println("[AarPrep] aapt failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }

    Files.createDirectories(testConfig.getParent());
    // The paths are made absolute so they resolve no matter which directory the tests run from.
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_merged_assets", mergedAssets.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPackage);
    try (OutputStream o = Files.newOutputStream(testConfig)) {
      p.store(o, "generated by src/build/AarPrep.java");
    }
  }

  // aapt2-era resource XML that aapt v1 rejects:
  //  - <id name="x"/>                       -> <item type="id" name="x"/>
  //  - <attr name="android:foo" format=".."/> inside declare-styleable -> drop format (framework attr is already defined)
  //  - the same attr listed twice in one declare-styleable -> keep the first
  static void sanitizeValues(Path res) throws Exception {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Only .xml files whose direct parent dir name starts with "values" are taken, such as
      // values or values-v21.
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    for (Path f : files) {
      org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(f.toFile());
      boolean changed = false;
      org.w3c.dom.NodeList ids = doc.getElementsByTagName("id");
      // getElementsByTagName returns a live list, and each replaceChild drops one <id> from it.
      // Walking from the end keeps the remaining indexes valid.
      for (int i = ids.getLength() - 1; i >= 0; i--) {
        org.w3c.dom.Element e = (org.w3c.dom.Element) ids.item(i);
        org.w3c.dom.Element item = doc.createElement("item");
        item.setAttribute("type", "id");
        // Only the name is carried over; any other attribute or content of the <id> is dropped.
        item.setAttribute("name", e.getAttribute("name"));
        e.getParentNode().replaceChild(item, e);
        changed = true;
      }
      org.w3c.dom.NodeList styleables = doc.getElementsByTagName("declare-styleable");
      for (int i = 0; i < styleables.getLength(); i++) {
        // seen is reset for each styleable, so the same attr name in two different styleables is
        // kept in both.
        Set<String> seen = new HashSet<>();
        org.w3c.dom.NodeList kids = styleables.item(i).getChildNodes();
        List<org.w3c.dom.Element> attrs = new ArrayList<>();
        // Direct attr children are copied into a plain list first, because removing from the live
        // child list while indexing it would shift entries.
        for (int k = 0; k < kids.getLength(); k++) {
          if (kids.item(k) instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) kids.item(k)).getTagName().equals("attr")) {
            attrs.add((org.w3c.dom.Element) kids.item(k));
          }
        }
        for (org.w3c.dom.Element e : attrs) {
          String name = e.getAttribute("name");
          // The duplicate check runs before the format check. For attrs "a", "android:b" with
          // format, "a", the second "a" is removed and android:b only loses its format.
          if (!seen.add(name)) {
            e.getParentNode().removeChild(e);
            changed = true;
            continue;
          }
          if (name.startsWith("android:") && e.hasAttribute("format")) {
            e.removeAttribute("format");
            changed = true;
          }
        }
      }
      // A file is rewritten through an identity Transformer only when something changed.
      if (changed) {
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(f.toFile()));
      }
    }
  }

  // aapt2 lets a layout name an id (@id/x) that only a later view declares; aapt v1 wants @+id/x there
  static void sanitizeLayouts(Path res) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
    for (Path f : files) {
      String text = Files.readString(f);
      // This is a plain text replace: layout_below="@id/title" becomes "@+id/title". Only
      // double-quoted values with nothing between '=' and the quote match, and "@android:id/" is
      // untouched because it lacks "=\"@id/".
      String fixed = text.replace("=\"@id/", "=\"@+id/");
      if (!fixed.equals(text)) Files.writeString(f, fixed);
    }
  }

  // Debian packages aapt + android-framework-res are needed; on a fresh Debian machine (root) install them.
  static String ensureAapt(String aapt, String framework) throws Exception {
    // A name containing '/' is treated as a path and checked directly; otherwise each PATH entry
    // is searched for an executable of that name.
    boolean haveAapt = aapt.contains("/") ? Files.isExecutable(Paths.get(aapt))
        : Arrays.stream(System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
            .anyMatch(d -> Files.isExecutable(Paths.get(d, aapt)));
    // Returns without installing only when both the tool and the framework file are present.
    if (haveAapt && Files.exists(Paths.get(framework))) return aapt;
    // Boolean.getBoolean reads a system property, so running with -Daapt.noinstall=true turns a
    // missing tool into an error instead of an install.
    if (!Files.isExecutable(Paths.get("/usr/bin/apt-get")) || Boolean.getBoolean("aapt.noinstall")) {
      throw new IllegalStateException("need " + aapt + " and " + framework + ": apt-get install aapt android-framework-res");
    }
    System.out.println("[AarPrep] installing Debian packages aapt android-framework-res");
    String[] install = {"apt-get", "install", "-y", "-q", "--no-install-recommends", "aapt", "android-framework-res"};
    // If the first install fails, the package lists are refreshed once and the install is retried;
    // a second failure throws.
    if (new ProcessBuilder(install).inheritIO().start().waitFor() != 0) {
      new ProcessBuilder("apt-get", "update", "-q").inheritIO().start().waitFor();
      if (new ProcessBuilder(install).inheritIO().start().waitFor() != 0) {
        throw new IllegalStateException("apt-get install aapt android-framework-res failed");
      }
    }
    // When the configured name was not found, the installed /usr/bin/aapt is used instead.
    return haveAapt ? aapt : "/usr/bin/aapt";
  }

  static String manifestPackage(Path manifest) throws IOException {
    // Takes the first match anywhere in the text, and \s* allows spaces around '='. Returns null
    // when there is none.
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Stops at the first regular file, so a tree holding only empty subdirectories returns
      // false.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void unzip(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // Jar manifests are skipped so none ends up in the output dir.
        if (e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves dest, such as "../x", are skipped.
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // ZipInputStream yields only the current entry's bytes. REPLACE_EXISTING lets a re-unpack
        // overwrite earlier files.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      // Files.walk lists a directory before its contents, so target dirs exist before files are
      // copied into them; the root itself maps to `to`.
      for (Path f : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
