#!/usr/bin/env python3
"""Android steps of the Maven build (Gradle's job, done with Debian's aapt and gcc).

usage: android.py TARGET_DIR FRAMEWORK_RES_APK

1. unpacks every AAR copied to TARGET/aars: classes into TARGET/classes, resources into
   TARGET/aar/<name>/res, rewritten so that aapt 1 with the API-29 framework reads them;
2. compiles src/main/res with them into TARGET/resources.ap_ and writes R for the app package
   and, from each library's R.txt, for each library package (TARGET/generated-sources/r);
3. builds the native library src/main/c/*.c into TARGET/native/libgalvavel.so;
4. writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET, FRAMEWORK = os.path.abspath(sys.argv[1]), sys.argv[2]
APP_PACKAGE = "honghac.mod.com"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")


def framework_attrs():
    cache = os.path.join(TARGET, "framework-attrs.txt")
    if not os.path.exists(cache):
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], check=True,
                             stdout=subprocess.PIPE).stdout.decode()
        names = sorted(set(re.findall(r"android:attr/([A-Za-z0-9_]+):", out)))
        with open(cache, "w") as f:
            f.write("\n".join(names))
    return set(open(cache).read().split())


def unpack_aars():
    libs = []
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar", name)
        stamp = os.path.join(out, ".unpacked")
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if re.match(r"META-INF/.*\.(SF|RSA|DSA)$", entry) or entry.endswith("/"):
                                continue
                            z.extract(entry, classes)
            open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((name, out, package))
    return libs


def rewrite_resources(libs, known_attrs):
    """Copies each library's res/ with the rewrites aapt 1 needs; returns the res dirs."""
    macros, res_dirs, referenced_ids = {}, [], set()
    for _, out, _ in libs:
        for path in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
    unknown_attr = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
    for name, out, _ in libs:
        src = os.path.join(out, "res")
        if not os.path.isdir(src):
            continue
        dst = os.path.join(out, "res-aapt")
        res_dirs.append(dst)
        if os.path.exists(os.path.join(out, ".res-done")):
            for path in glob.glob(os.path.join(dst, "*", "*.xml")):
                referenced_ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', open(path, encoding="utf-8").read()))
            continue
        shutil.rmtree(dst, ignore_errors=True)
        os.makedirs(dst)
        for folder in os.listdir(src):
            m = re.search(r"-v(\d+)", folder)
            if m and int(m.group(1)) > 29:
                continue
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            for file in os.listdir(os.path.join(src, folder)):
                s, d = os.path.join(src, folder, file), os.path.join(dst, folder, file)
                if not file.endswith(".xml"):
                    shutil.copy(s, d)
                    continue
                text = open(s, encoding="utf-8").read()
                text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros[m.group(1)], text)
                if folder.startswith("values"):
                    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

                    def attr(m):
                        attr_name = m.group(2)
                        if attr_name not in known_attrs:
                            return '<attr name="android_%s"%s' % (attr_name, m.group(3))
                        return '<attr name="android:%s"%s' % (attr_name, re.sub(r'\s*format="[^"]*"', "", m.group(3)))
                    text = re.sub(r'<attr( format="[^"]*")? name="android:([A-Za-z0-9_]+)"([^>]*>)', attr, text)
                    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                                  lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
                else:
                    text = unknown_attr.sub(lambda m: m.group(0) if m.group(1) in known_attrs else "", text)
                referenced_ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
                open(d, "w", encoding="utf-8").write(text)
        open(os.path.join(out, ".res-done"), "w").close()
    return res_dirs, referenced_ids


def local_attrs(res_dirs):
    """Framework attrs newer than API 29 that styleables name become local attrs android_x."""
    names = set()
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "values*", "*.xml")):
            names.update(re.findall(r'<attr name="android_([A-Za-z0-9_]+)"', open(path, encoding="utf-8").read()))
    return names


def aapt(res_dirs, referenced_ids, extra_attrs):
    gen = os.path.join(TARGET, "aapt-extra", "values")
    os.makedirs(gen, exist_ok=True)
    with open(os.path.join(gen, "generated.xml"), "w") as f:
        f.write("<resources>\n")
        for i in sorted(referenced_ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        for a in sorted(extra_attrs):
            f.write('  <attr name="android_%s" format="float"/>\n' % a)
        f.write("</resources>\n")
    java = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-S", os.path.join(BASE, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-S", os.path.dirname(gen), "-J", java, "--output-text-symbols", TARGET,
            "-F", os.path.join(TARGET, "resources.ap_")]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    subprocess.run(cmd, check=True)
    return java


def library_r(libs, java):
    values = {}
    for line in open(os.path.join(TARGET, "R.txt"), encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
    done = {APP_PACKAGE}
    for _, out, package in libs:
        rtxt = os.path.join(out, "R.txt")
        if package in done or not os.path.exists(rtxt):
            continue
        done.add(package)
        classes = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) < 4:
                continue
            kind, rtype, name, _ = parts
            if (rtype, name) in values:
                kind, value = values[(rtype, name)]
            else:
                value = "{ }" if kind == "int[]" else "0"
            classes.setdefault(rtype, []).append("    public static final %s %s = %s;" % (kind, name, value))
        path = os.path.join(java, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, fields in sorted(classes.items()):
                f.write("  public static final class %s {\n%s\n  }\n" % (rtype, "\n".join(fields)))
            f.write("}\n")


def native():
    sources = glob.glob(os.path.join(BASE, "src/main/c/*.c"))
    if not sources:
        return
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(
        os.path.realpath(shutil.which("javac"))))
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-Wall", "-I", os.path.join(java_home, "include"),
                    "-I", os.path.join(java_home, "include", "linux")] + sources
                   + ["-o", os.path.join(out, "libgalvavel.so")], check=True)


def test_config():
    path = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


def main():
    libs = unpack_aars()
    res_dirs, ids = rewrite_resources(libs, framework_attrs())
    java = aapt(res_dirs, ids, local_attrs(res_dirs))
    library_r(libs, java)
    native()
    test_config()


if __name__ == "__main__":
    main()
