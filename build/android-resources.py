#!/usr/bin/env python3
"""Android build step for Maven (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path, so this step unpacks the AARs that maven-dependency-plugin
copied to <out>/aars: their classes (and libs/*.jar) go to <out>/aar-classes, their res/ to a copy
that Debian's aapt 10 can read. It merges the app's manifest with the libraries' <application>
entries and permissions, gathers the assets (with Tesseract's chi_sim data from Debian), runs aapt
to make R.java for the app and each library package, and the resource .ap_ that Robolectric reads,
and writes Robolectric's test_config.properties.

usage: android-resources.py <project dir> <out dir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
TESSDATA = "/usr/share/tesseract-ocr/5/tessdata/chi_sim.traineddata"
APP_PACKAGE = "com.vallanex.sst"
# androidx/cardview/R.java ships with the app's sources; a second one would clash.
NO_R = {"androidx.cardview"}
# refresh-layout-kernel is built against the old support library: its classes are moved onto
# the androidx classes (as Android's jetifier does) by rewriting their constant pools.
JETIFY = [("android/support/annotation/", "androidx/annotation/"),
          ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
          ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
          ("android/support/v4/content/", "androidx/core/content/"),
          ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
          ("android/support/v4/view/", "androidx/core/view/"),
          ("android/support/v4/widget/", "androidx/core/widget/"),
          ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView")]


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', text)
    return re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)


def jetify(data):
    """Returns the class file with its support-library names replaced (constant pool Utf8 entries)."""
    out, pos, i = bytearray(data[:10]), 10, 1
    count = int.from_bytes(data[8:10], "big")
    while i < count:
        tag = data[pos]
        if tag == 1:
            end = pos + 3 + int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:end]
            for old, new in JETIFY:
                for a, b in ((old, new), (old.replace("/", "."), new.replace("/", "."))):
                    text = text.replace(a.encode(), b.encode())
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos = end
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            i += 1 if tag in (5, 6) else 0
        i += 1
    return bytes(out + data[pos:])


def copy_res(src, dst):
    for root, _, names in os.walk(src):
        folder = os.path.basename(root)
        for name in names:
            target = os.path.join(dst, os.path.relpath(root, src), name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            path = os.path.join(root, name)
            if name.endswith(".xml") and (folder.startswith("values") or folder.split("-")[0] in ("layout", "xml", "menu")):
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                text = fix_values(text) if folder.startswith("values") else text.replace('"@id/', '"@+id/')
                with open(target, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copyfile(path, target)


def unpack(aar, out, manifests):
    """Unpacks one AAR; returns its package when aapt must make an R for it."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
            tmp = os.path.join(out, "tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as classes:
                for entry in [n for n in classes.namelist() if not n.startswith("META-INF/") and not n.endswith("/")]:
                    data = classes.read(entry)
                    if name.startswith("refresh-layout-kernel") and entry.endswith(".class"):
                        data = jetify(data)
                    target = os.path.join(out, "aar-classes", entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(data)
            os.remove(tmp)
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        manifests.append(manifest)
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
        if not has_res:
            return None, None
        z.extractall(os.path.join(out, "aar-src", name), [n for n in names if n.startswith("res/")])
        r_txt = z.read("R.txt").decode("utf-8").strip() if "R.txt" in names else ""
    res = os.path.join(out, "res", name)
    copy_res(os.path.join(out, "aar-src", name, "res"), res)
    return res, (package if r_txt and package not in NO_R else None)


def merge_manifest(app_manifest, manifests):
    with open(app_manifest, encoding="utf-8") as f:
        merged = f.read()
    permissions, components = [], []
    for m in manifests:
        m = re.sub(r"<!--.*?-->", "", m, flags=re.S)
        permissions += [p for p in re.findall(r"<uses-permission\b[^>]*?/>", m, re.S) if p not in permissions]
        body = re.search(r"<application\b[^>]*?(?:/>|>(.*?)</application>)", m, re.S)
        if body and body.group(1):
            components.append(body.group(1))
    merged = re.sub(r"(<application\b)", "\n".join(permissions) + r"\n    \1", merged, count=1)
    merged = merged.replace("</application>", "\n".join(components) + "\n    </application>")
    merged = merged.replace("${applicationId}", APP_PACKAGE)
    merged = re.sub(r'\s+tools:[\w]+="[^"]*"', "", merged)
    return merged


def main(project, out):
    for d in ("aar-classes", "aar-src", "res", "r", "assets", "test-config"):
        shutil.rmtree(os.path.join(out, d), ignore_errors=True)
    os.makedirs(os.path.join(out, "aar-classes"))
    manifests, res_dirs, packages = [], [], []
    for aar in sorted(glob.glob(os.path.join(out, "aars", "*.aar"))):
        res, package = unpack(aar, out, manifests)
        if res:
            res_dirs.append(res)
        if package and package not in packages:
            packages.append(package)
    manifest = os.path.join(out, "AndroidManifest.xml")
    with open(manifest, "w", encoding="utf-8") as f:
        f.write(merge_manifest(os.path.join(project, "src/main/AndroidManifest.xml"), manifests))

    assets = os.path.join(out, "assets")
    shutil.copytree(os.path.join(project, "src/main/assets"), assets)
    if not os.path.exists(TESSDATA):
        sys.exit("missing %s: install tesseract-ocr-chi-sim" % TESSDATA)
    os.makedirs(os.path.join(assets, "tessdata"))
    shutil.copyfile(TESSDATA, os.path.join(assets, "tessdata", os.path.basename(TESSDATA)))

    apk = os.path.join(out, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--max-res-version", "29", "-M", manifest, "-S", os.path.join(project, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", assets, "-I", FRAMEWORK_RES, "-J", os.path.join(out, "r"),
            "--extra-packages", ":".join(packages), "-F", apk]
    os.makedirs(os.path.join(out, "r"))
    subprocess.run(cmd, check=True)

    config = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(config)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, APP_PACKAGE))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
