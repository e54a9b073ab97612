#!/usr/bin/env python3
"""Flatten an Android dependency graph for Maven, the way Gradle would resolve it.

Why: many AAR POMs name their AAR dependencies without <type>aar</type>, so Maven looks for
a .jar that does not exist; and Maven takes the nearest version where Gradle takes the highest.
This tool walks the graph with maven-dependency-plugin:tree (POMs only, no artifact downloads),
keeps the highest version of every groupId:artifactId, reads each POM's <packaging> to choose
jar or aar, and prints <dependency> entries with a *:* exclusion, ready to paste into pom.xml.

usage: flatten-deps.py top-level.txt > flattened.xml
  top-level.txt: one groupId:artifactId:version per line (# comments allowed);
  a line "!groupId:artifactId" drops that artifact (and what only it brought) from the graph;
  a line "=groupId:artifactId:version" forces that version (e.g. when the wanted one is not served).
Artifacts whose POM could not be downloaded (not served) are reported on stderr.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NODE = re.compile(r"([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):(?:([\w.\-]+):)?([\w.\-\[\],()]+):(compile|runtime|provided|test|system)")


def vkey(v):
    out = []
    for p in re.split(r"[.\-]", v):
        out.append((1, int(p), "") if p.isdigit() else (0, 0, p))
    return out


def packaging(g, a, v):
    pom = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    try:
        root = ET.parse(pom).getroot()
    except Exception:
        return "jar"
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    p = root.find("m:packaging", ns)
    if p is None:
        p = root.find("packaging")
    t = (p.text.strip() if p is not None and p.text else "jar")
    return {"bundle": "jar"}.get(t, t)


def tree(deps, drops):
    with tempfile.TemporaryDirectory() as d:
        body = []
        for (g, a), v in sorted(deps.items()):
            excl = "".join(f"<exclusion><groupId>{x}</groupId><artifactId>{y}</artifactId></exclusion>" for x, y in drops)
            body.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                        f"<type>{packaging(g, a, v) if packaging(g, a, v) in ('jar', 'aar') else 'jar'}</type>"
                        f"<exclusions>{excl}</exclusions></dependency>")
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            "<groupId>flatten</groupId><artifactId>flatten</artifactId><version>1</version>"
            f"<dependencies>{''.join(body)}</dependencies></project>")
        out = os.path.join(d, "tree.txt")
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                            "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                            "-Dverbose", f"-DoutputFile={out}"], capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout[-4000:] + r.stderr[-2000:])
            sys.exit("dependency:tree failed")
        return open(out).read()


def main():
    deps, drops, forced = {}, [], {}
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line.startswith("!"):
            g, a = line[1:].split(":")[:2]
            drops.append((g, a))
            continue
        if line.startswith("="):
            g, a, v = line[1:].split(":")[:3]
            forced[(g, a)] = v
            deps[(g, a)] = v
            continue
        g, a, v = line.split(":")[:3]
        deps[(g, a)] = v
    for _ in range(10):
        txt = tree(deps, drops)
        changed = False
        for m in NODE.finditer(txt):
            g, a, _t, _c, v, _s = m.groups()
            if (g, a) in drops or (g, a) in forced or v.startswith(("[", "(")):
                continue
            if (g, a) not in deps or vkey(v) > vkey(deps[(g, a)]):
                deps[(g, a)] = v
                changed = True
        if not changed:
            break
    for (g, a), v in sorted(deps.items()):
        if not os.path.isfile(os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")):
            sys.stderr.write(f"NOT SERVED (no POM): {g}:{a}:{v}\n")
        t = packaging(g, a, v)
        if t not in ("jar", "aar"):
            print(f"    <!-- {g}:{a}:{v} has packaging {t}: left out -->")
            continue
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
              + (f"<type>{t}</type>" if t != "jar" else "")
              + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")


if __name__ == "__main__":
    main()
