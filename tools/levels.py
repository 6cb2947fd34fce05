#!/usr/bin/env python3
"""Writes the world files: python3 tools/levels.py (from the project root).

src/main/assets/cc/rpg/physics/Levels.pwd (120 levels) and Body.pwd .. Body3.pwd (a ragdoll
each), in the layout that DataManager reads. Coordinates are screen px, y down (32 px a metre).
Level 1 is cleared by one shot: a touch on its target, at (560, 330).
"""
import os, random, struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src/main/assets/cc/rpg/physics')
# texture (its size in Regions) or animation: (width, height, kind): c circle, b box, t triangle, h hexagon
T = {'ball0.png': (61, 60, 'c'), 'box0.png': (93, 35, 'b'), 'box1.png': (43, 35, 'b'), 'box2.png': (43, 35, 'b'),
     'box3.png': (18, 18, 'b'), 'box4.png': (35, 34, 'b'), 'box5.png': (43, 35, 'b'), 'hexagon.png': (64, 49, 'h'),
     'stick0.png': (11, 153, 'b'), 'stick6.png': (254, 11, 'b'), 'triangle.png': (38, 40, 't'), 'target.png': (41, 39, 'c'),
     'target1.png': (93, 35, 'b'), 'hexagonTarget.png': (64, 49, 'h'), 'triangleTarger.png': (38, 40, 't'),
     'bomb.png': (14, 16, 'c'), 'trans.png': (97, 70, 'b'), 'grass1.png': (246, 25, 'b'), 'body0.png': (16, 16, 'c'),
     'body1.png': (17, 4, 'b'), 'body2.png': (4, 17, 'b'), 'body3.png': (7, 22, 'b'), 'Explo': (60, 60, 'b'), '': (1, 1, 'b')}
GEO = {'c': lambda w, h: [min(w, h) / 2], 'b': lambda w, h: [-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2],
       't': lambda w, h: [-w / 2, h / 2, w / 2, h / 2, 0, -h / 2],
       'h': lambda w, h: [-w / 2, 0, -w / 4, -h / 2, w / 4, -h / 2, w / 2, 0, w / 4, h / 2, -w / 4, h / 2]}
GY = 460  # top of the ground


def S(tex, x, y, w=None, h=None, pt=1, name='', dens=1, fr=.8, rest=.1, bomb=(0, 0, 0)):
    """A shape of w x h px (the texture's size by default) at (x, y); pt 0 static, 1 dynamic, 2 sensor, 5 bomb."""
    tw, th, k = T[tex.replace('_1', '').replace('_2', '').replace('_3', '')]
    w, h = w or tw, h or th
    return dict(name=name or tex, tex=tex, geo=GEO[k](w, h), x=x, y=y, dens=dens, fr=fr, rest=rest, pt=pt,
                bomb=bomb, zoom=(w / tw, h / th), box=(x - w / 2, y - h / 2, x + w / 2, y + h / 2))


def utf(s):
    b = s.encode()
    return struct.pack('>H', len(b)) + b


def body(rects, shapes, joints=()):
    d = struct.pack('>i', len(rects)) + b''.join(struct.pack('>4f', *r) for r in rects)
    d += struct.pack('>i', len(shapes))
    for s in shapes:
        d += utf(s['name']) + utf(s['tex']) + struct.pack('>i%df' % len(s['geo']), len(s['geo']), *s['geo'])
        d += struct.pack('>6fi5f', s['x'], s['y'], 0, s['dens'], s['fr'], s['rest'], s['pt'], *s['bomb'], *s['zoom'])
    return d + struct.pack('>i', len(joints)) + b''.join(struct.pack('>2i2f', *j) for j in joints)


def write(name, bodies):
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(struct.pack('>i', len(bodies)) + b''.join(bodies))


def clear(box, tx, ty, m=45):
    """True when box lies m px clear of the straight shot from the cannon (50, 445) to (tx, ty)."""
    return all(not (box[0] - m < 50 + (tx - 50) * i / 20 < box[2] + m and box[1] - m < 445 + (ty - 445) * i / 20 < box[3] + m)
               for i in range(3, 21))


def free(boxes, sh):
    """True when no box comes within 5 px of a shape of sh but the ground."""
    return not any(b[0] - 5 < q['box'][2] and q['box'][0] - 5 < b[2] and b[1] - 5 < q['box'][3] and q['box'][1] - 5 < b[3]
                   for b in boxes for q in sh[1:])


def stack(R, x, n):
    """n movable shapes piled on the ground at x."""
    out, y = [], GY
    for j in range(n):
        tex = R.choice(['box0.png', 'box1.png', 'box2.png', 'box4.png', 'box5.png', 'hexagon.png'] if j < n - 1 else
                       ['ball0.png', 'triangle.png', 'box3.png', 'box4.png'])
        tw, th, k = T[tex]
        z = .6 if k == 'c' else 1
        out.append(S(tex, x, y - th * z / 2, tw * z, th * z))
        y -= th * z
    return out


def level(i):
    R = random.Random(i)
    sh = [S('grass1.png', 400, GY + 10, 800, 20, pt=0), S('', -10, 0, 20, 960, pt=0, name='wall'),
          S('', 810, 0, 20, 960, pt=0, name='wall')]
    tel = ['right', 'left', 'up', 'down'][i // 10 % 4] if i % 10 == 7 else None
    keep = []  # room that piles leave free
    if i in (0, 2, 59):  # level 1, the first bomb, the six bombs
        tx, ty, tex, z = {0: (560, 330, 'target.png', 1.4), 2: (650, 400, 'hexagonTarget.png', 1.2), 59: (680, 250, 'target1.png', 1)}[i]
    elif tel:
        tx, ty, tex, z = {'right': (680, 400), 'left': (560, 300), 'up': (620, 150), 'down': (620, 400)}[tel] + ('target.png', 1.2)
    else:
        tex = ['target.png', 'target1.png', 'hexagonTarget.png', 'triangleTarger.png'][R.randrange(4)]
        z = 1.3 - min(i, 100) / 250
        tx, ty = R.randrange(330, 740), R.randrange(130, 410)
    tw, th, _ = T[tex]
    t = S(tex, tx, ty, tw * z, th * z, pt=0, name='target')
    sh.append(t)
    if t['box'][3] < GY - 20 and tel != 'up':  # a post under the target
        sh.append(S('stick0.png', tx, (t['box'][3] + GY) / 2, 12, GY - t['box'][3], pt=0))
    if tel:
        sh.append(S('stick0.png', 430, 265, 14, 390, pt=0))
        ox, oy = {'right': (tx - 150, ty), 'left': (tx + 150, ty), 'up': (tx, ty + 170), 'down': (tx, ty - 170)}[tel]
        sh += [S('trans.png', 250, 260, 78, 56, pt=2, name='trans-in-' + tel), S('trans.png', ox, oy, 78, 56, pt=2, name='trans-out-' + tel)]
        keep = [dict(box=(min(ox, tx) - 50, min(oy, ty) - 50, max(ox, tx) + 50, max(oy, ty) + 50))]
        tx, ty = 250, 260

    def place(make, tries):
        """Adds the first group that make gives (shapes, a point shot at or None) clear of the shots and other shapes."""
        for _ in range(tries):
            p, aim = make(R.randrange(180, 640), R.randrange(100, 430))
            if all(s['box'][0] > 160 and s['box'][1] > 60 and clear(s['box'], tx, ty) for s in p) and free([s['box'] for s in p], sh + keep) \
                    and (aim is None or all(clear(s['box'], *aim, 30) for s in sh[3:])):
                return sh.extend(p)

    def bombs(bx, by, n):  # a stair of bombs, each blast throwing a box into the next (achievements 3 and 8)
        p = []
        for k in range(n):
            x, y = bx + 48 * k, by - 48 * k
            p += [S('bomb.png', x, y, 28, 32, pt=5, name='bomb', bomb=(4, 300, 4 if n == 1 else .5))]
            p += [S('box3.png', x + 24, y - 24), S('stick6.png', x + 24, y - 12, 20, 6, pt=0)] if k < n - 1 else []
        return p, (bx, by)
    if i in (7, 59):
        place(lambda x, y: bombs(x, y, 3 if i == 7 else 6), 900)
    if i % 6 == 2:  # a bomb by a pile on a ledge
        place(lambda x, y: (bombs(x, y, 1)[0] + [S('stick6.png', x + 85, y + 19, 130, 10, pt=0), S('box1.png', x + 45, y - 4),
                                                 S('box1.png', x + 92, y - 4), S('box4.png', x + 68, y - 37)], (x, y)), 900)
    if i % 5 == 3:  # a fire, drawn by the Explo animation
        sh.append(S('Explo', R.randrange(150, 750), GY - 18, 36, 36, pt=2, name='fire'))
    for _ in range(2 + i // 15):  # piles
        place(lambda x, y: (stack(R, x + R.randrange(120), R.randrange(1, 4 + i // 40)), None), 30)
    rects = [(10, 6, 150, 30), (200, 6, 220, 30), (440, 6, 220, 30), (680, 4, 110, 40)]
    return body(rects, sh)


def ragdoll(head, down):
    """Head first about the screen centre: head (body 0), torso, two arms, two legs, a joint each."""
    arms = [S('body2.png', 394, 261), S('body2.png', 406, 261)] if down else \
        [S('body1.png', 388, 252), S('body1.png', 412, 252)]
    sh = [S(head, 400, 240, dens=3, fr=.5, rest=.2), S('body3.png', 400, 259, fr=.5)] + arms + \
         [S('body2.png', 397.5, 278.5, fr=.5), S('body2.png', 402.5, 278.5, fr=.5)]
    return body([], sh, [(0, 1, 400, 248), (1, 2, 396, 252), (1, 3, 404, 252), (1, 4, 398, 270), (1, 5, 402, 270)])


write('Levels.pwd', [level(i) for i in range(120)])
for n, h in enumerate(['body0.png', 'body0_1.png', 'body0_2.png', 'body0_3.png']):
    write('Body%s.pwd' % (n or ''), [ragdoll(h, n % 2)])
