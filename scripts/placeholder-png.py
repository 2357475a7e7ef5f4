#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid colour (a filled square, or a circle with -c).
Usage: placeholder-png.py OUT.png RRGGBB [SIZE] [-c]"""
import sys, zlib, struct

def png(path, rgb, size=48, circle=False):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    c = (size - 1) / 2.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = not circle or (x - c) ** 2 + (y - c) ** 2 <= c * c
            row += bytes([r, g, b, 255 if inside else 0])
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows))) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

if __name__ == '__main__':
    args = [a for a in sys.argv[1:] if a != '-c']
    png(args[0], args[1], int(args[2]) if len(args) > 2 else 48, '-c' in sys.argv)
