#!/usr/bin/env python3
"""Build step run by Maven before compiling: copies the sources less the excluded ones, packs the
resources with Debian's aapt (resource apk for Robolectric, library R classes) and builds the GMIot
stand-in library with gcc. Arguments: java.home, then the excluded source paths."""
import glob, os, re, shutil, subprocess, sys

java_home, excluded = sys.argv[1], " ".join(sys.argv[2:]).split()
target = "target"
framework = "/usr/share/android-framework-res/framework-res.apk"

# 1. Sources less those kept out of the build.
src = os.path.join(target, "src-main")
shutil.rmtree(src, ignore_errors=True)
shutil.copytree("src/main/java", src)
for path in excluded:
    os.remove(os.path.join(src, path))

# 2. The AARs that Maven copied: classes.jar on the class path, res/ for aapt.
import zipfile
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    folder = aar[:-4]
    if not os.path.exists(os.path.join(folder, "AndroidManifest.xml")):
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
    if not os.path.exists(os.path.join(folder, "classes.jar")):
        zipfile.ZipFile(os.path.join(folder, "classes.jar"), "w").close()
    # SmartRefreshLayout's AARs were built against the old support library: move them onto AndroidX.
    support = os.path.join(folder, "classes-support.jar")
    if os.path.basename(folder).startswith("io.github.scwang90_") and not os.path.exists(support):
        os.rename(os.path.join(folder, "classes.jar"), support)
        tools = os.path.join(target, "tools")
        subprocess.run(["java", "-cp", os.path.join(tools, "asm.jar") + os.pathsep + os.path.join(tools, "asm-commons.jar"),
                        "build/Jetify.java", support, os.path.join(folder, "classes.jar")], check=True)

# Library resources, rewritten where aapt 1 rejects them.
def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr ([^>]*name="android:[^"]+"[^>]*)>',
                  lambda m: "<attr " + re.sub(r'\s*format="[^"]*"', "", m.group(1)) + ">", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    def dedupe(match):
        seen, out = set(), []
        for line in match.group(0).split("\n"):
            m = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if m:
                if m.group(1) in seen:
                    continue
                seen.add(m.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*/"))):
    aar = aar.rstrip("/")
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m:
            packages.append(m.group(1))
    res = os.path.join(aar, "res")
    if not os.path.isdir(res):
        continue
    fixed = os.path.join(target, "aars-res", os.path.basename(aar))
    if not os.path.isdir(fixed):
        for folder in sorted(os.listdir(res)):
            v = re.search(r"-v(\d+)", folder)
            if v and int(v.group(1)) >= 31:
                continue
            os.makedirs(os.path.join(fixed, folder), exist_ok=True)
            for name in os.listdir(os.path.join(res, folder)):
                data = open(os.path.join(res, folder, name), "rb").read()
                if name.endswith(".xml"):
                    text = data.decode("utf-8")
                    text = fix_values(text) if folder.startswith("values") else text.replace('"@id/', '"@+id/')
                    data = text.encode("utf-8")
                open(os.path.join(fixed, folder, name), "wb").write(data)
    if os.path.isdir(fixed):
        res_dirs.append(fixed)

gen = os.path.join(target, "generated-sources", "r")
def aapt(manifest, app_res):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-J", gen,
           "-M", manifest, "-I", framework, "-F", os.path.join(target, "resources.ap_")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-S", "src/main/res"] if app_res else []  # last, so that aapt orders the app's styleable attrs as R.java does
    if app_res and os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(result.stdout)
    sys.stderr.write(result.stderr)
    return result.returncode == 0
if not aapt("src/main/AndroidManifest.xml", True):
    if not os.environ.get("PREPARE_LENIENT"):
        sys.exit("aapt failed")
    # While the app's resources are unfinished, the library R classes alone still let the code compile.
    print("AAPT FAILED on the app's resources; library R classes only")
    os.makedirs(os.path.join(target, "bare"), exist_ok=True)
    bare = os.path.join(target, "bare", "AndroidManifest.xml")
    open(bare, "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.calleza.redfile"/>')
    aapt(bare, False)
# The first commit's R.java is compiled, not aapt's: the two must agree on every id.
generated = os.path.join(gen, "com", "calleza", "redfile", "R.java")
ids = lambda path: dict(re.findall(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", open(path).read()))
made = ids(generated)
wrong = [n for n, v in ids("src/main/java/com/calleza/redfile/R.java").items() if made.get(n, v) != v]
if wrong:
    print("ERROR: R.java and aapt disagree on: " + " ".join(wrong))
    if not os.environ.get("PREPARE_LENIENT"):
        sys.exit(1)
os.remove(generated)

# Robolectric reads the resource apk through this file.
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(target, "resources.ap_")))
    f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
    f.write("android_merged_assets=%s\n" % os.path.abspath("src/main/assets"))
    f.write("android_custom_package=com.calleza.redfile\n")

# 3. The key device's stand-in library (JNI), for this machine's architecture.
native = glob.glob("stubs/native/*.c")
if native:
    os.makedirs(os.path.join(target, "native"), exist_ok=True)
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", os.path.join(java_home, "include"),
                    "-I", os.path.join(java_home, "include", "linux"), "-o",
                    os.path.join(target, "native", "libGMIot.so")] + native, check=True)
