#!/usr/bin/env bash
# Builds the native stand-ins (stubs/native/*.c) into $1 as lib<Name>.so, for java.library.path.
set -euo pipefail
out="$1"; mkdir -p "$out"
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
for c in "$(dirname "$0")"/*.c; do
  n="$(basename "$c" .c)"
  if [ ! -f "$out/lib$n.so" ] || [ "$c" -nt "$out/lib$n.so" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$n.so" "$c"
  fi
done
