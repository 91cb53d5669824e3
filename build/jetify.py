#!/usr/bin/env python3
"""Jetifier for class files: rewrites support-library type names (android/support/..., android.arch...) to their
androidx names in the constant pools of a jar's classes, with the type map of Jetifier's own default.generated.config
(from the jetifier-core jar). Usage: jetify.py <jetifier-core.jar> <in.jar> <out.jar>
Exits 0 and copies nothing when the jar names no mapped type (out.jar is then not written)."""
import io, json, re, sys, zipfile

core, src, dst = sys.argv[1:4]
with zipfile.ZipFile(core) as z:
    text = z.read('default.generated.config').decode('utf-8')
types = json.loads('\n'.join(l for l in text.splitlines() if not l.lstrip().startswith('#')))['map']['types']
slash = {k.encode(): v.encode() for k, v in types.items() if k != v}
dotted = {k.replace(b'/', b'.'): v.replace(b'/', b'.') for k, v in slash.items()}
name_re = re.compile(rb'android[/.](?:support|arch)[/.][A-Za-z0-9_/.$]+')


def map_name(m):
    name = m.group(0)
    table = dotted if b'/' not in name else slash
    # longest known outer class wins; inner classes ($...) and a trailing member part keep their suffix
    cut = len(name)
    while cut > 0:
        head = name[:cut]
        if head in table:
            return table[head] + name[cut:]
        cut = max(name.rfind(b'$', 0, cut), name.rfind(b'.' if table is dotted else b'/', 0, cut))
    return name


def rewrite_class(data):
    out = io.BytesIO(); out.write(data[:10])
    count = int.from_bytes(data[8:10], 'big'); i = 10; k = 1; changed = False
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], 'big'); s = data[i + 3:i + 3 + n]
            t = name_re.sub(map_name, s)
            changed |= t != s
            out.write(bytes([1]) + len(t).to_bytes(2, 'big') + t); i += 3 + n
        else:
            out.write(data[i:i + 1 + sizes[tag]]); i += 1 + sizes[tag]
            if tag in (5, 6): k += 1
        k += 1
    out.write(data[i:])
    return out.getvalue(), changed


any_change = False
entries = []
with zipfile.ZipFile(src) as zin:
    for info in zin.infolist():
        data = zin.read(info)
        if info.filename.endswith('.class'):
            data, changed = rewrite_class(data)
            any_change |= changed
        entries.append((info, data))
if any_change:
    with zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for info, data in entries:
            zout.writestr(info, data)
