#!/bin/bash
# Starts the Eclipse 4.30 workbench (host/) with the Cimero plug-in (001_com), pointed at the local services.
# Builds what is missing (host/target/plugins, the 002 jar in ~/.m2, the plug-in jar), starts MariaDB
# (scripts/mariadb.sh) and jUDDI (scripts/uddi-server.sh install + start), and Xvfb when no DISPLAY is set.
# Runs in the foreground; exits with the workbench's exit code.
# env: RUN_DIR (default <repo>/run/workbench: config, workspace), PLUGIN_JAR (default the 001_com build),
#      EXTRA_BUNDLES (more bundle jars/folders to install, space separated), JAVA_OPTS (more JVM options),
#      NO_SERVICES=1 (do not start MariaDB/jUDDI), BUILD_ONLY=1 (stop after the build). Further arguments go to
#      the workbench.
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
RUN=${RUN_DIR:-$ROOT/run/workbench}
PLUGINS=$ROOT/host/target/plugins
JAR=${PLUGIN_JAR:-$ROOT/001_com/target/com.norrinor.cimero.pluginEditor-1.0.0.jar}
cd "$ROOT"

if [ ! -f "$PLUGINS/org.eclipse.equinox.launcher-1.6.600.jar" ]; then
  mvn -B -q -pl host -am package -DskipTests
fi
if [ ! -f "$JAR" ]; then
  [ -f ~/.m2/repository/com/norrinor/cimero/serviceregistry/1.0.0/serviceregistry-1.0.0.jar ] \
    || mvn -B -q -pl 002_serviceregistry -am install -DskipTests
  mvn -B -q -pl 001_com package -DskipTests
fi
[ "${BUILD_ONLY:-}" = 1 ] && exit 0

if [ "${NO_SERVICES:-}" != 1 ]; then
  "$ROOT/scripts/mariadb.sh"
  "$ROOT/scripts/uddi-server.sh" install
  "$ROOT/scripts/uddi-server.sh" start
fi

mkdir -p "$RUN"
XPID=
if [ -z "${DISPLAY:-}" ]; then
  for n in $(seq 90 119); do
    if [ ! -e /tmp/.X11-unix/X$n ] && [ ! -e /tmp/.X$n-lock ]; then DISPLAY=:$n; break; fi
  done
  Xvfb "$DISPLAY" -screen 0 1600x1000x24 -nolisten tcp > "$RUN/xvfb.log" 2>&1 &
  XPID=$!
  trap 'kill $XPID 2>/dev/null' EXIT
  for _ in $(seq 1 100); do xdpyinfo -display "$DISPLAY" >/dev/null 2>&1 && break; sleep 0.1; done
  echo "Xvfb on $DISPLAY (pid $XPID)"
fi
export DISPLAY

EXTRA=()
for b in ${EXTRA_BUNDLES:-}; do EXTRA+=("+$b"); done
java "$ROOT/host/tools/GenConfig.java" "$RUN/config" org.eclipse.ui.ide.workbench "$PLUGINS" "+$JAR" "${EXTRA[@]}" \
  > "$RUN/genconfig.log"

set +e
GDK_BACKEND=x11 NO_AT_BRIDGE=1 java -Xmx1g ${JAVA_OPTS:-} \
  -Dosgi.framework=file:"$PLUGINS/org.eclipse.osgi-3.18.600.jar" \
  -jar "$PLUGINS/org.eclipse.equinox.launcher-1.6.600.jar" \
  -install "$RUN/install" -configuration "file:$RUN/config/" -data "$RUN/ws" \
  -pluginCustomization "$ROOT/scripts/plugin_customization.ini" \
  -nosplash -consoleLog "$@"
