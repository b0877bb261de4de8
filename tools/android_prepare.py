#!/usr/bin/env python3
"""The Android prepare step. Run from the project root before Maven:  python3 tools/android_prepare.py && mvn -B test

1. Android libraries (AARs) are served, but Maven puts no AAR on a class path, and many POMs name them as plain
   jars. This step makes the jar Maven asks for: for every g:a:jar:v that does not resolve, it fetches g:a:v:aar with
   the ordinary client and writes its classes.jar beside it in the local repository as a-v.jar. Repeats until
   `mvn dependency:resolve` passes.
2. It unpacks res/ of every AAR on the test class path (highest version of each artifact), rewrites what Debian's
   aapt (v1) can't read, writes values/public.xml for the hard-coded R.java files (their ids keep their values), and
   runs aapt once: R classes for the app's package and for every --extra-packages name, and target/resources.ap_ for
   Robolectric's binary resources (see src/test/resources/com/android/tools/test_config.properties).
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
RES_DIRS = ["src/main/res", "stubs/res"]     # the project's own resources and the stand-ins' ones
SOURCE_DIRS = ["src/main/java", "src/unbuilt/java", "stubs/java"]  # scanned for `import x.y.R`: the R packages to make
FIXED_R = ["src/main/java/com/torsano/R.java",       # hard-coded R classes: their ids are kept through public.xml
           "src/main/java/com/dranotix/retail/R.java"]
OUT = "target"
LSTAR = 0x01010647        # android.R.attr.lStar (API 31), absent from Debian's framework-res: aapt drops it
LSTAR_STYLEABLES = set()  # styleables that named android:lStar before sanitize removed it
RENAMED = {}              # library package -> [(layout name, the name its own copy got)]: see separate_layouts


def mvn(*args):
    r = subprocess.run(["mvn", "-B", *args], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def vkey(v):
    return [int(x) if x.isdigit() else 0 for x in re.split(r"[.\-]", v)]


def jars_from_aars():
    for _ in range(40):
        rc, out = mvn("-q", "dependency:resolve")
        if rc == 0:
            return
        err = " ".join(l for l in out.splitlines() if "ERROR" in l and
                       ("not be resolved" in l or "was not found" in l or "Could not find" in l))
        missing = set(re.findall(r"([\w.\-]+):([\w.\-]+):jar:([\w.\-]+)", err))
        if not missing:
            sys.exit(out[-4000:])
        made = 0
        for g, a, v in sorted(missing):
            d = os.path.join(M2, *g.split("."), a, v)
            aar = os.path.join(d, f"{a}-{v}.aar")
            if not os.path.exists(aar):
                mvn("-q", "dependency:get", "-Dtransitive=false", f"-Dartifact={g}:{a}:{v}:aar")
            if not os.path.exists(aar):
                print(f"not served as jar or aar: {g}:{a}:{v}", file=sys.stderr)
                continue
            with zipfile.ZipFile(aar) as z, open(os.path.join(d, f"{a}-{v}.jar"), "wb") as jar:
                if "classes.jar" in z.namelist():
                    jar.write(z.read("classes.jar"))
                else:
                    zipfile.ZipFile(jar, "w").close()
            for f in glob.glob(os.path.join(d, "*.lastUpdated")):
                os.remove(f)
            made += 1
        if not made:
            sys.exit(out[-4000:])
    sys.exit("dependencies still unresolved")


def aar_resources():
    shutil.rmtree(os.path.join(OUT, "aar-classes"), ignore_errors=True)
    rc, out = mvn("-q", "dependency:list", "-DoutputAbsoluteArtifactFilename=true",
                  f"-DoutputFile={OUT}/deps.list", "-DincludeScope=test")
    if rc:
        sys.exit(out[-4000:])
    best = {}
    for line in open(f"{OUT}/deps.list"):
        m = re.search(r"(/\S+\.aar)(?::|$)", line.strip())
        if m:
            aar_classes(m.group(1))
        m = re.search(r"(/\S+)\.(?:jar|aar)(?::|$)", line.strip())
        if m and os.path.exists(m.group(1) + ".aar"):
            aar = m.group(1) + ".aar"
            ver, ga = os.path.basename(os.path.dirname(aar)), os.path.dirname(os.path.dirname(aar))
            if ga not in best or vkey(ver) > vkey(best[ga][0]):
                best[ga] = (ver, aar)
    dirs, pkgs, owner = [], set(), {}
    for _, aar in sorted(best.values()):
        d = os.path.join(OUT, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            pkgs.add(pkg)
            names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if names:
                shutil.rmtree(os.path.join(d, "res"), ignore_errors=True)  # renamed files of an earlier run
                z.extractall(d, names)
                dirs.append(os.path.join(d, "res"))
                owner[dirs[-1]] = pkg
    for r in dirs:
        sanitize(r)
    dedup_attrs(dirs)
    separate_layouts(dirs, owner)
    return dirs, pkgs


def aar_classes(aar):
    """Where a POM asks for an AAR, Maven keeps it off the test class path: its classes go to target/aar-classes,
    which surefire adds (additionalClasspathElements)."""
    with zipfile.ZipFile(aar) as z:
        if "classes.jar" not in z.namelist():
            return
        classes = z.read("classes.jar")
    with zipfile.ZipFile(io.BytesIO(classes)) as c:
        c.extractall(os.path.join(OUT, "aar-classes"), [n for n in c.namelist() if n.endswith(".class")])


def rewrite(path, fn):
    s = open(path, encoding="utf-8").read()
    t = fn(s)
    if t != s:
        open(path, "w", encoding="utf-8").write(t)


def dedup_styleable(m):
    seen, out = set(), []
    for line in m.group(0).split("\n"):
        a = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if a and a.group(1) in seen:
            continue
        if a:
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)


def sanitize(res):
    """What aapt v1 can't read in newer libraries."""
    def values(s):
        s = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
        s = re.sub(r"<macro [^>]*>.*?</macro>", "", s, flags=re.S)
        LSTAR_STYLEABLES.update(re.findall(r'<declare-styleable name="(\w+)">(?:(?!</declare-styleable>).)*'
                                           r'<attr name="android:lStar"', s, flags=re.S))
        s = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", s)
        s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        return re.sub(r"<declare-styleable.*?</declare-styleable>", dedup_styleable, s, flags=re.S)
    for f in glob.glob(res + "/values*/*.xml"):
        rewrite(f, values)
    for f in glob.glob(res + "/layout*/*.xml"):
        rewrite(f, lambda s: s.replace('"@id/', '"@+id/'))
    for f in glob.glob(res + "/color*/*.xml"):
        rewrite(f, lambda s: re.sub(r'\s(android|app):lStar="[^"]*"', "", s))


def add_lstar(java):
    """Put android:lStar back into the R classes' styleables (AndroidX reads R.styleable.ColorStateListItem_android_lStar),
    keeping each attribute array sorted as aapt writes it."""
    def fix(s):
        for name in LSTAR_STYLEABLES:
            m = re.search(r"int\[\] %s = \{([^}]*)\};" % name, s)
            if not m or f"int {name}_android_lStar " in s:
                continue
            ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
            at = sum(1 for i in ids if i < LSTAR)
            ids.insert(at, LSTAR)
            s = (s[:m.start()] + f"int[] {name} = {{ " + ", ".join(f"0x{i:08x}" for i in ids) + " };"
                 + f"\n        public static final int {name}_android_lStar = {at};" + s[m.end():])
            s = re.sub(r"(int %s_(?!android_lStar )\w+ = )(\d+);" % name,
                       lambda x: x.group(1) + str(int(x.group(2)) + (int(x.group(2)) >= at)) + ";", s)
        return s
    for f in glob.glob(java + "/**/R.java", recursive=True):
        rewrite(f, fix)


def separate_layouts(dirs, owner):
    """Layouts that two libraries ship under one name (exoplayer2-ui and media3-ui: exo_player_view...): aapt keeps
    one, and the other library's views inflate a layout that isn't theirs. The later library's copies get its package
    as a prefix (and its own references follow); after aapt, point_renamed gives its R class their ids."""
    seen = set()
    for r in dirs:
        names = {os.path.splitext(f)[0] for f in glob.glob(r + "/layout*/*.xml") for f in [os.path.basename(f)]}
        clash = names & seen
        seen |= names
        if not clash:
            continue
        prefix = owner[r].replace(".", "_")
        ref = re.compile(r"@layout/(%s)\b" % "|".join(sorted(clash)))
        for f in glob.glob(r + "/*/*.xml"):
            rewrite(f, lambda s: ref.sub(rf"@layout/{prefix}_\1", s))
            n = os.path.splitext(os.path.basename(f))[0]
            if os.path.basename(os.path.dirname(f)).startswith("layout") and n in clash:
                os.rename(f, os.path.join(os.path.dirname(f), f"{prefix}_{n}.xml"))
        RENAMED[owner[r]] = [(n, f"{prefix}_{n}") for n in sorted(clash)]


def point_renamed(java):
    for pkg, pairs in RENAMED.items():
        f = os.path.join(java, *pkg.split("."), "R.java")
        def fix(s):
            for n, new in pairs:
                v = re.search(r"int %s=(0x[0-9a-f]+);" % new, s)
                s = re.sub(r"(int %s=)0x[0-9a-f]+;" % n, lambda m: m.group(1) + v.group(1) + ";", s) if v else s
            return s
        if os.path.exists(f):
            rewrite(f, fix)


def dedup_attrs(dirs):
    """Attributes that two libraries both define (exoplayer-ui and media3-ui): aapt v1 refuses the second."""
    seen = set()
    top = re.compile(r'<attr\s[^>]*?name="([^"]+)"(?:[^>]*?format="[^"]*"[^>]*?/>|[^>]*?(?<!/)>.*?</attr>)', re.S)
    for r in dirs:
        for f in sorted(glob.glob(r + "/values/*.xml")):
            s = open(f, encoding="utf-8").read()
            parts = re.split(r"(<declare-styleable.*?</declare-styleable>)", s, flags=re.S)
            mine = set()
            for i, p in enumerate(parts):
                def drop(m):
                    mine.add(m.group(1))
                    if m.group(1) not in seen or m.group(1).startswith("android:"):
                        return m.group(0)
                    return f'<attr name="{m.group(1)}"/>' if i % 2 else ""
                parts[i] = top.sub(drop, p)
            seen |= mine
            open(f, "w", encoding="utf-8").write("".join(parts))


def public_xml(res_dirs):
    """values/public.xml that gives each resource named in a hard-coded R.java the id written there."""
    defined = set()
    for r in res_dirs:
        for f in glob.glob(r + "/*/*"):
            kind = os.path.basename(os.path.dirname(f)).split("-")[0]
            if kind == "values":
                s = open(f, encoding="utf-8").read()
                for t, n in re.findall(r'<(string|color|dimen|bool|integer|style|plurals|array|string-array|attr|drawable)\s[^>]*?name="([^"]+)"', s):
                    defined.add(({"string-array": "array"}.get(t, t), n.replace(".", "_")))
                for n in re.findall(r'<item type="id" name="([^"]+)"', s):
                    defined.add(("id", n))
            else:
                defined.add((kind, os.path.splitext(os.path.basename(f))[0].split(".")[0]))
                defined.update(("id", n) for n in re.findall(r'@\+id/(\w+)', open(f, encoding="utf-8", errors="replace").read()))
    entries, ids = [], set()
    for rfile in FIXED_R:
        kind = None
        for line in open(rfile, encoding="utf-8"):
            m = re.search(r"class (\w+) \{", line)
            if m:
                kind = m.group(1)
            m = re.search(r"int (\w+) = (\d+);", line)
            if m and kind != "styleable" and (kind, m.group(1)) in defined and (kind, m.group(1)) not in ids:
                ids.add((kind, m.group(1)))
                entries.append(f'  <public type="{kind}" name="{m.group(1)}" id="0x{int(m.group(2)):08x}"/>')
    d = os.path.join(OUT, "generated-res", "values")
    os.makedirs(d, exist_ok=True)
    # ids made by @+id in layouts don't count as defined for public.xml: declare them as items too
    items = "".join(f'  <item type="id" name="{n}"/>\n' for k, n in sorted(ids) if k == "id")
    open(os.path.join(d, "public.xml"), "w").write("<resources>\n" + "\n".join(entries) + "\n" + items + "</resources>\n")
    return os.path.join(OUT, "generated-res")


def own_r_packages():
    pkgs = set()
    for d in SOURCE_DIRS:
        for f in glob.glob(d + "/**/*.*", recursive=True) if os.path.isdir(d) else []:
            if f.endswith((".kt", ".java")):
                s = open(f, encoding="utf-8", errors="replace").read()
                imported = re.findall(r"^import ([\w.]+)\.R;?$", s, re.M)
                pkgs.update(imported)
                own = re.search(r"^package ([\w.]+)", s, re.M)
                if own and not imported and re.search(r"(?<![\w.])R\.[a-z]+\.\w", s):
                    pkgs.add(own.group(1))
    fixed = {os.path.dirname(os.path.relpath(f, SOURCE_DIRS[0])).replace("/", ".") for f in FIXED_R}
    return pkgs - fixed, fixed


def main():
    os.makedirs(OUT, exist_ok=True)
    jars_from_aars()
    lib_res, lib_pkgs = aar_resources()
    own = [d for d in RES_DIRS if os.path.isdir(d)]
    gen = public_xml(own)
    r_pkgs, fixed = own_r_packages()
    java = os.path.join(OUT, "generated-sources", "aapt")
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-J", java, "-F", os.path.join(OUT, "resources.ap_")]
    for r in own + [gen] + lib_res:
        cmd += ["-S", r]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["--extra-packages", ":".join(sorted((lib_pkgs | r_pkgs) - fixed))]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stderr[-6000:])
    add_lstar(java)
    point_renamed(java)
    for p in fixed:  # their R.java is hand-written in the sources
        os.remove(os.path.join(java, *p.split("."), "R.java")) if os.path.exists(os.path.join(java, *p.split("."), "R.java")) else None
    print(f"aapt: {len(lib_res)} library resource sets, R for {len(lib_pkgs | r_pkgs)} packages")


if __name__ == "__main__":
    main()
