#!/bin/bash
# Runs the workbench UI scenarios: builds the test driver fragment uitest/ (javac of uitest/src/test/java against
# host/target/plugins and the plug-in jar) into OUT_DIR/bundle, starts its own Xvfb, then
# scripts/start-workbench.sh with the driver (-Dcimero.uitest=RESULTS), which runs every *Scenarios class and
# closes the workbench. Prints the results ("N passed, N failed"); exits non-zero on any failure.
# env: OUT_DIR (default <repo>/run/uitest: results.txt, eclipse.log, workspace), ONLY=ClassA,ClassB (run only these scenario classes), TIMEOUT (seconds, default 600), PLUGIN_JAR, NO_SERVICES=1
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
OUT=${OUT_DIR:-$ROOT/run/uitest}
JAR=${PLUGIN_JAR:-$ROOT/001_com/target/com.norrinor.cimero.pluginEditor-1.0.0.jar}
export PLUGIN_JAR=$JAR
B=$OUT/bundle
rm -rf "$OUT"; mkdir -p "$OUT"

# the host and the plug-in first (start-workbench.sh builds what is missing)
BUILD_ONLY=1 "$ROOT/scripts/start-workbench.sh" || { echo "build failed"; echo "0 passed, 1 failed"; exit 1; }
[ -f "$JAR" ] || { echo "no plug-in jar $JAR"; echo "0 passed, 1 failed"; exit 1; }

rm -rf "$B"; mkdir -p "$B"
# the driver and helpers, plus every *Scenarios class (or only those named in ONLY)
find "$ROOT/uitest/src/test/java" -name '*.java' \( ! -name '*Scenarios.java' -o -name UiScenarios.java \) > "$OUT/sources.txt"
if [ -n "${ONLY:-}" ]; then
  for c in ${ONLY//,/ }; do find "$ROOT/uitest/src/test/java" -name "$c.java" >> "$OUT/sources.txt"; done
else
  find "$ROOT/uitest/src/test/java" -name '*Scenarios.java' ! -name UiScenarios.java >> "$OUT/sources.txt"
fi
javac --release 17 -nowarn -encoding UTF-8 -d "$B" \
  -cp "$ROOT/host/target/plugins/*:$JAR:$(dirname "$JAR")/classes/lib/*" @"$OUT/sources.txt" || {
  echo "uitest does not compile"; echo "0 passed, 1 failed"; exit 1; }
cp -r "$ROOT/uitest/META-INF" "$ROOT/uitest/fragment.xml" "$B/"

D=
for n in $(seq 90 119); do
  if [ ! -e /tmp/.X11-unix/X$n ] && [ ! -e /tmp/.X$n-lock ]; then D=:$n; break; fi
done
[ -n "$D" ] || { echo "no free X display number"; exit 2; }
Xvfb $D -screen 0 1600x1000x24 -nolisten tcp > "$OUT/xvfb.log" 2>&1 &
XPID=$!
trap 'kill $XPID 2>/dev/null' EXIT
for _ in $(seq 1 100); do xdpyinfo -display $D >/dev/null 2>&1 && break; sleep 0.1; done

T0=$(date +%s)
DISPLAY=$D RUN_DIR="$OUT" EXTRA_BUNDLES="$B" \
  JAVA_OPTS="-Dcimero.uitest=$OUT/results.txt ${ONLY:+-Dcimero.uitest.only=$ONLY}" \
  timeout -k 10 "${TIMEOUT:-600}" "$ROOT/scripts/start-workbench.sh" > "$OUT/eclipse.log" 2>&1
RC=$?
echo "workbench exited with $RC after $(( $(date +%s) - T0 )) s (log: $OUT/eclipse.log)"
if [ ! -f "$OUT/results.txt" ]; then
  echo "no results (timeout or crash); last log lines:"; tail -30 "$OUT/eclipse.log"
  echo "0 passed, 1 failed"; exit 1
fi
cat "$OUT/results.txt"
tail -1 "$OUT/results.txt" | grep -q ' 0 failed$'
