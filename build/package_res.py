#!/usr/bin/env python3
"""Packages src/main/res and the manifest with Debian's aapt into <target>/resources.ap_.

R is committed (com/aldaza/baomu/Main/R.java), so no R is generated: a copy of res under <target>
gets values/ids.xml declaring every R.id and values/public.xml pinning every resource that res
defines to its value in R. A resource that res defines and R lacks stops the build.
"""
import os, re, shutil, subprocess, sys

target = sys.argv[1]
R = 'src/main/java/com/aldaza/baomu/Main/R.java'
res = os.path.join(target, 'res')
shutil.rmtree(res, ignore_errors=True)
shutil.copytree('src/main/res', res)

values, kind = {}, None
for line in open(R, encoding='utf-8'):
    m = re.search(r'class (\w+) \{', line)
    if m:
        kind = m.group(1)
    m = re.search(r'int (\w+)=(0x[0-9a-f]+);', line)
    if m:
        values[(kind, m.group(1))] = m.group(2)

ids = sorted(n for t, n in values if t == 'id')
defined = {('id', n) for n in ids}
value_tags = r'<(string|color|dimen|style|string-array|integer-array|array|bool|integer|plurals)\s+name="([^"]+)"'
for folder in os.listdir(res):
    kind = folder.split('-')[0]
    for f in os.listdir(os.path.join(res, folder)):
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            continue
        text = open(os.path.join(res, folder, f), encoding='utf-8').read()
        for tag, name in re.findall(value_tags, text):
            defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name))
        defined.update(re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text))

missing = sorted(d for d in defined if d not in values)
if missing:
    sys.exit('resources missing from R.java: %s' % missing)
with open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % n for n in ids))
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<resources>\n%s</resources>\n' % ''.join(
        '<public type="%s" name="%s" id="%s"/>\n' % (t, n, values[(t, n)]) for t, n in sorted(defined)))

command = ['aapt', 'package', '-f', '-M', 'src/main/AndroidManifest.xml', '-S', res,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', os.path.join(target, 'resources.ap_')]
if os.path.isdir('src/main/assets'):
    command += ['-A', 'src/main/assets']
subprocess.run(command, check=True)
