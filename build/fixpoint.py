#!/usr/bin/env python3
"""Keeps build/left-out.txt true: compiles the tree, moves every file with a compile error into the left-out list, and repeats
until the rest compiles. Usage: fixpoint.py LIST BUILD_DIR [--keep FILE_OF_PATHS]
Files named in --keep are never left out: their errors are printed and the loop stops."""
import re, subprocess, sys, os
lst, bdir = sys.argv[1], sys.argv[2]
keep = set()
prefer = set()
if '--prefer' in sys.argv:
    prefer = {l.strip() for l in open(sys.argv[sys.argv.index('--prefer') + 1]) if l.strip()}
if '--keep' in sys.argv:
    keep = {l.strip() for l in open(sys.argv[sys.argv.index('--keep') + 1]) if l.strip()}
AREAS = [('src/main/java/com/bitmovin/', 'player SDK'), ('src/main/java/com/valdano/top/auth', 'sign-in'),
         ('src/main/java/com/adobe/', 'sign-in'), ('src/main/java/com/valdano/top/', 'playback'),
         ('src/main/java/com/valdano/nexus', 'playback'), ('src/main/java/com/yospace', 'ads'),
         ('src/main/java/lorveno', 'ads'), ('src/main/java/com/ralranex', 'ads'), ('src/main/java/com/mux', 'ads'),
         ('src/main/java/com/valdano/cnvideoapp/tv/', 'TV app'), ('src/main/java/com/valdano/cnvideoapp/apps/', 'older app'),
         ('src/main/java/com/jalsator', 'older app'), ('src/main/java/com/valdano/cnvideoapp/data/', 'data'),
         ('src/main/java/com/valdano/cnvideoapp/domain/', 'data'), ('src/main/java/com/nexstreaming', 'other programs'),
         ('src/main/java/com/valdano/cnvideoapp/databinding/', 'screens')]
def area(p):
    for pre, a in AREAS:
        if p.startswith(pre): return a
    return 'not compiled yet'
def read():
    d = {}
    if os.path.exists(lst):
        for l in open(lst):
            s = l.split('#')[0].strip()
            if s: d[s] = l.rstrip('\n')
    return d
def write(d):
    with open(lst, 'w') as f:
        for k in sorted(d): f.write(d[k] + '\n')
it = 0
while True:
    it += 1
    r = subprocess.run(['mvn', '-o', '-q', 'test-compile', '-Dleft.out=' + os.path.abspath(lst), '-Dbuild.dir=' + os.path.abspath(bdir)],
                       capture_output=True, text=True, cwd=os.environ.get('REPO', os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
    out = r.stdout + r.stderr
    open(os.path.abspath(bdir) + '.log', 'w').write(out)
    if r.returncode == 0:
        print('compiles after', it, 'passes'); break
    staged = os.path.abspath(bdir) + '/staged-src/'
    bad = {}
    for m in re.finditer(r'file://(\S+?):(\d+):\d+ (.*)', out):
        bad.setdefault(m.group(1), m.group(3))
    for m in re.finditer(r'^\[ERROR\] (/\S+\.java):\[(\d+),\d+\] (.*)$', re.sub(r'\x1b\[[0-9;]*m', '', out), re.M):
        bad.setdefault(m.group(1), m.group(3))
    # javac stops at a class it cannot access: leave out every staged file that names it at once
    for f, msg in list(bad.items()):
        m = re.match(r'cannot access ([\w.]+)', msg)
        if m and f.endswith('.java'):
            simple = m.group(1).split('.')[-1]
            g = subprocess.run(['grep', '-rlw', simple, os.path.abspath(bdir) + '/staged-src', os.path.abspath(bdir) + '/staged-stubs'], capture_output=True, text=True)
            for hit in g.stdout.split():
                if hit.endswith('.java'): bad.setdefault(hit, msg)
    if not bad:
        print(out[-3000:]); sys.exit(1)
    d = read(); stop = False
    # files that compiled before (--prefer) are left out only when nothing else failed this pass
    def repo_path(f):
        for pre, to in ((staged, 'src/main/java/'), (os.path.abspath(bdir) + '/staged-test/', 'src/test/java/'), (os.path.abspath(bdir) + '/staged-stubs/', 'stubs/')):
            if f.startswith(pre): return to + f[len(pre):]
        return f
    others = {f: m for f, m in bad.items() if repo_path(f) not in prefer}
    if others: bad = others
    for f, msg in bad.items():
        if f.startswith(staged): p = 'src/main/java/' + f[len(staged):]
        elif f.startswith(os.path.abspath(bdir) + '/staged-test/'): p = 'src/test/java/' + f[len(os.path.abspath(bdir) + '/staged-test/'):]
        elif f.startswith(os.path.abspath(bdir) + '/staged-stubs/'): p = 'stubs/' + f[len(os.path.abspath(bdir) + '/staged-stubs/'):]
        else:
            print('error outside staged sources:', f, msg); stop = True; continue
        if p in keep:
            print('KEEP', p, msg); stop = True; continue
        d[p] = f'{p}  # {area(p)}: {msg[:110]}'
    write(d)
    print('pass', it, 'left out', len(bad), 'more; total', len(d), flush=True)
    if stop: sys.exit(2)
