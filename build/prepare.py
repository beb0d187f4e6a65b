#!/usr/bin/env python3
"""Runs before javac (Maven's generate-sources): unpacks the AARs that Maven copied, links the app's
and the libraries' resources with Debian's aapt v1 into R.java and the resource APK, and writes the
config by which Robolectric finds them. Run from the project's root."""
import glob, os, re, shutil, subprocess, zipfile

APP = "can.hijab.music.player"
T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes):
    """Puts the AAR's classes on a class path folder; returns (res folder, package with an R)."""
    out = os.path.join(T, "aar-x", os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])
    rtxt = os.path.join(out, "R.txt")
    package = None
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    res = os.path.join(out, "res")
    return (res if os.path.isdir(res) else None), package


ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)


def rewrite(res, defined):
    """Rewrites what aapt v1 can't read in newer libraries' values; an attr that a library read
    before (aapt reads the -S folders from the last) defines is reduced to a reference."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

        styleables = [s.span() for s in re.finditer(r"<declare-styleable.*?</declare-styleable>", text, re.S)]

        def attr(m):
            rest, body = m.group(1), m.group(3)
            name = re.search(r'name="([^"]+)"', rest).group(1)
            if name.startswith("android:"):
                return "<attr" + re.sub(r'\s*format="[^"]*"', "", rest) + m.group(2)
            if "format=" not in rest and not (body or "").strip():
                return m.group(0)
            if name in defined:
                inside = any(a < m.start() < b for a, b in styleables)
                return '<attr name="%s"/>' % name if inside else ""
            defined.add(name)
            return m.group(0)
        text = ATTR.sub(attr, text)
        open(path, "w", encoding="utf-8").write(text)


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    main_aars = sorted(glob.glob(os.path.join(T, "aar", "main", "*.aar")),
                       key=lambda a: ("com.android.support" in a or "material-dialogs" in a or "android.arch" in a, a))
    names = {os.path.basename(a) for a in main_aars}
    res_dirs, packages = [], set()
    for aar in main_aars:
        res, package = unpack(aar, classes)
        if res:
            res_dirs.append(res)
        if package:
            packages.add(package)
    for aar in glob.glob(os.path.join(T, "aar", "test", "*.aar")):
        if os.path.basename(aar) not in names:
            unpack(aar, test_classes)
    defined = set()
    for res in reversed(res_dirs):
        rewrite(res, defined)
    # Every @+id in any layout is declared up front: some library layouts use an id above the
    # line that creates it.
    ids = set()
    for path in glob.glob("src/main/res/*/*.xml") + [p for r in res_dirs for p in glob.glob(r + "/*/*.xml")]:
        ids.update(re.findall(r'"@\+id/([A-Za-z0-9_]+)"', open(path, encoding="utf-8").read()))
    gen_res = os.path.join(T, "gen-res")
    os.makedirs(os.path.join(gen_res, "values"), exist_ok=True)
    with open(os.path.join(gen_res, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res", "-S", gen_res]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--custom-package", APP, "-J", gen, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # The app's R keeps final ids (switch statements need them); each library package gets an R
    # whose nested classes inherit the app's fields.
    r_java = os.path.join(gen, *APP.split("."), "R.java")
    text = open(r_java).read().replace("public static final class", "public static class")
    open(r_java, "w").write(text)
    kinds = re.findall(r"public static class (\w+) \{", text)
    for package in packages - {APP}:
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\npublic final class R {\n%s}\n" % (package, "".join(
                "  public static class %s extends %s.R.%s {}\n" % (k, APP, k) for k in kinds)))
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.abspath("src/main/AndroidManifest.xml"), os.path.abspath(os.path.join(T, "resources.ap_")), APP))
    # copy-dependencies never removes an AAR of an older version: it copies into empty folders.
    shutil.rmtree(os.path.join(T, "aar"))


main()
