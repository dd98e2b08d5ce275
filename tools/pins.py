#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that src/main/java/com/gardavik/cjversion/R.java
gives it, so that the com.gardavik.R that aapt generates agrees with that file.

Usage: pins.py <R.java> <res dir> <out res dir>
Writes <out res dir>/values/public.xml (and ids.xml for the pinned ids that only layouts create with @+id),
which the build hands to aapt as an overlay beside the project's res dir.
"""
import os
import re
import sys
from xml.etree import ElementTree

FILE_TYPES = {"drawable", "layout", "anim", "raw", "xml", "menu", "color", "animator", "mipmap"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "bool": "bool", "integer": "integer",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def given_ids(r_java):
    ids, kind = {}, None
    for line in open(r_java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined(res):
    found, plus_ids = {}, set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            if kind == "values":
                if name in ("public.xml",):
                    continue
                for el in ElementTree.parse(file).getroot().iter():
                    tag = el.tag
                    kind_of = el.get("type") if tag == "item" else VALUE_TAGS.get(tag)
                    if kind_of and el.get("name") and not el.get("name").startswith("android:"):
                        found[(kind_of, el.get("name"))] = True
            elif kind in FILE_TYPES:
                found[(kind, name.split(".")[0])] = True
                if name.endswith(".xml"):
                    plus_ids.update(re.findall(r"@\+id/(\w+)", open(file, encoding="utf-8").read()))
    for name in plus_ids:
        found.setdefault(("id", name), False)
    return found


def main(r_java, res, out):
    ids = given_ids(r_java)
    public, declare = [], []
    for (kind, name), in_values in sorted(defined(res).items()):
        key = (kind, name.replace(".", "_"))
        if key in ids:
            public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[key]))
            if kind == "id" and not in_values:
                declare.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    for file, lines in (("public.xml", public), ("ids.xml", declare)):
        with open(os.path.join(out, "values", file), "w", encoding="utf-8") as f:
            f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines))


if __name__ == "__main__":
    main(*sys.argv[1:4])
