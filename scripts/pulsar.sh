#!/usr/bin/env bash
# Starts or stops a standalone Apache Pulsar broker (the real one, from Maven Central's
# pulsar-server-distribution) under .pulsar/, with the tenant and namespace the app's topics use.
# Usage: scripts/pulsar.sh start|stop
set -euo pipefail
version=4.0.8
root=$(cd "$(dirname "$0")/.." && pwd)/.pulsar
home=$root/apache-pulsar-$version
admin=http://127.0.0.1:8081/admin/v2

case "${1:-}" in
start)
  if [ ! -d "$home" ]; then
    mvn -q -B dependency:copy -Dartifact=org.apache.pulsar:pulsar-server-distribution:$version:tar.gz:bin \
      -DoutputDirectory="$root"
    tar xzf "$root/pulsar-server-distribution-$version-bin.tar.gz" -C "$root"
    rm "$root/pulsar-server-distribution-$version-bin.tar.gz"
    # The app serves on 8080: move the broker's web port off it, and keep the broker on loopback.
    sed -i -e 's/^webServicePort=.*/webServicePort=8081/' -e 's/^bindAddress=.*/bindAddress=127.0.0.1/' \
      -e 's/^advertisedAddress=.*/advertisedAddress=127.0.0.1/' "$home/conf/standalone.conf"
  fi
  "$home/bin/pulsar-daemon" start standalone -nss
  for _ in $(seq 120); do
    curl -sf "$admin/clusters" >/dev/null && break
    sleep 2
  done
  curl -sf "$admin/clusters" >/dev/null || { echo "broker did not start: see $home/logs" >&2; exit 1; }
  # 409 means it exists already.
  for path in tenants/pulsar-9r8ar7mn39 namespaces/pulsar-9r8ar7mn39/Test; do
    code=$(curl -s -o /dev/null -w '%{http_code}' -X PUT -H 'Content-Type: application/json' \
      -d '{"allowedClusters":["standalone"]}' "$admin/$path")
    case $code in 2*|409) ;; *) echo "PUT $path answered $code" >&2; exit 1 ;; esac
  done
  echo "broker up: pulsar://127.0.0.1:6650, admin $admin"
  ;;
stop)
  [ -d "$home" ] && "$home/bin/pulsar-daemon" stop standalone
  ;;
*)
  echo "usage: $0 start|stop" >&2; exit 2
  ;;
esac
