#!/usr/bin/env bash
# Starts the local MariaDB (Debian mariadb-server, installed by .ci/run) and creates the metadb
# database `smx` with user smx/smx on localhost if they are missing. Installs nothing; safe to rerun.
# Works as root without systemd.
set -euo pipefail

answers() { mysqladmin --protocol=socket ping >/dev/null 2>&1; }

if ! answers; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do answers && break; sleep 1; done
  answers || { echo "mariadb.sh: MariaDB does not answer" >&2; exit 1; }
fi

mysql --protocol=socket -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS smx;
CREATE USER IF NOT EXISTS 'smx'@'localhost' IDENTIFIED BY 'smx';
CREATE USER IF NOT EXISTS 'smx'@'127.0.0.1' IDENTIFIED BY 'smx';
GRANT ALL PRIVILEGES ON smx.* TO 'smx'@'localhost';
GRANT ALL PRIVILEGES ON smx.* TO 'smx'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "mariadb.sh: MariaDB up, database smx, user smx"
