#!/bin/bash
# The UDDI v3 registry of the service-registry jobs: Apache jUDDI 3.1.3 (Tomcat bundle from Maven Central),
# patched to run on Java 17, listening on 127.0.0.1 only.
# usage: uddi-server.sh install|start|stop|status
# env: UDDI_HOME (default <repo>/run/uddi), UDDI_PORT (default 8880), JAVA (default java)
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
UDDI_HOME=${UDDI_HOME:-$ROOT/run/uddi}
UDDI_PORT=${UDDI_PORT:-8880}
SHUTDOWN_PORT=$((UDDI_PORT + 1))
H="$UDDI_HOME/juddi-tomcat-3.1.3"
PIDFILE="$UDDI_HOME/server.pid"
URL="http://127.0.0.1:$UDDI_PORT/juddiv3/services"
DEP=org.apache.maven.plugins:maven-dependency-plugin:3.6.1

# Java EE APIs that left the JDK in 11 and that jUDDI 3.1.3 / CXF 2.3.1 need
J17_LIBS="javax.xml.bind:jaxb-api:2.2.12 javax.activation:activation:1.1.1 javax.jws:jsr181-api:1.0-MR1
 jakarta.xml.soap:jakarta.xml.soap-api:1.4.2 com.sun.xml.messaging.saaj:saaj-impl:1.5.3
 org.jvnet.mimepull:mimepull:1.9.14 org.jvnet.staxex:stax-ex:1.8.3"

running() { [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; }

install() {
  if [ -f "$H/.installed" ]; then echo "jUDDI already installed in $H"; return 0; fi
  mkdir -p "$UDDI_HOME/dl/j17"
  mvn -q -B $DEP:copy -Dartifact=org.apache.juddi:juddi-tomcat:3.1.3:zip -DoutputDirectory="$UDDI_HOME/dl"
  for a in $J17_LIBS; do mvn -q -B $DEP:copy -Dartifact="$a" -DoutputDirectory="$UDDI_HOME/dl/j17"; done
  rm -rf "$H"; unzip -q "$UDDI_HOME/dl/juddi-tomcat-3.1.3.zip" -d "$UDDI_HOME"
  cp "$UDDI_HOME"/dl/j17/*.jar "$H/webapps/juddiv3/WEB-INF/lib/"
  rm -rf "$H/webapps/docs" "$H/webapps/examples" "$H/webapps/host-manager" "$H/webapps/manager"
  cat > "$H/conf/server.xml" <<XML
<?xml version='1.0' encoding='utf-8'?>
<Server port="$SHUTDOWN_PORT" shutdown="SHUTDOWN">
  <Listener className="org.apache.catalina.core.JasperListener" />
  <Service name="Catalina">
    <Connector address="127.0.0.1" port="$UDDI_PORT" protocol="HTTP/1.1" connectionTimeout="20000" />
    <Engine name="Catalina" defaultHost="localhost">
      <Host name="localhost" appBase="webapps" unpackWARs="true" autoDeploy="false" />
    </Engine>
  </Service>
</Server>
XML
  local P="$H/webapps/juddiv3/WEB-INF/classes/juddiv3.properties"
  sed -i "s#^juddi.server.baseurl=.*#juddi.server.baseurl=http://127.0.0.1:$UDDI_PORT/juddiv3/#" "$P"
  # publisher limits off (-1): the defaults (25 businesses, 100 tModels per publisher...) break repeated runs
  sed -i -E 's/^(juddi\.max(BusinessesPerPublisher|ServicesPerBusiness|BindingsPerService|TModelsPerPublisher))=.*/\1=-1/' "$P"
  touch "$H/.installed"
  echo "jUDDI installed in $H"
}

start() {
  if running; then echo "jUDDI already running (pid $(cat "$PIDFILE"))"; return 0; fi
  [ -f "$H/.installed" ] || { echo "jUDDI not installed: run $0 install"; return 1; }
  # not bin/catalina.sh: it passes -Djava.endorsed.dirs, which Java 9+ refuses. cd: Derby's path is relative.
  cd "$H"
  "${JAVA:-java}" \
    --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
    --add-opens java.base/java.util.concurrent=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED \
    --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.rmi/sun.rmi.transport=ALL-UNNAMED \
    -Xmx512m -Dcatalina.home="$H" -Dcatalina.base="$H" -Djava.io.tmpdir="$H/temp" \
    -Djava.util.logging.manager=org.apache.juli.ClassLoaderLogManager \
    -Djava.util.logging.config.file="$H/conf/logging.properties" -Dderby.system.home="$H" \
    -cp "$H/bin/bootstrap.jar" org.apache.catalina.startup.Bootstrap start > "$H/logs/stdout.log" 2>&1 &
  echo $! > "$PIDFILE"
  for i in $(seq 1 300); do   # up to 60 s
    if curl -sf -o /dev/null -m 2 "$URL/inquiry?wsdl"; then
      echo "jUDDI up on $URL (pid $(cat "$PIDFILE"))"; return 0; fi
    running || { echo "jUDDI died"; tail -50 "$H/logs/stdout.log"; rm -f "$PIDFILE"; return 1; }
    sleep 0.2
  done
  echo "jUDDI did not answer within 60 s"; return 1
}

stop() {
  [ -f "$PIDFILE" ] || return 0
  local p; p=$(cat "$PIDFILE")
  kill "$p" 2>/dev/null || true
  for i in $(seq 1 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.2; done
  kill -0 "$p" 2>/dev/null && kill -9 "$p" || true
  rm -f "$PIDFILE"
  echo "jUDDI stopped"
}

case "${1:-}" in
  install) install ;; start) start ;; stop) stop ;;
  status) if running; then echo "running (pid $(cat "$PIDFILE")) on $URL"; else echo stopped; exit 1; fi ;;
  *) echo "usage: $0 install|start|stop|status"; exit 2 ;;
esac
