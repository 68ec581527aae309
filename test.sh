#!/usr/bin/env bash
# Builds and runs the tests: installs MariaDB and PostgreSQL from Debian's packages when they are
# missing, starts them on loopback, creates the test user and database (dravilio/dravilio on
# both), loads src/main/resources/schema.sql into each, then runs the Maven tests.
set -euo pipefail
cd "$(dirname "$0")"

missing=""
command -v mariadbd >/dev/null 2>&1 || missing="$missing mariadb-server mariadb-client"
command -v pg_ctlcluster >/dev/null 2>&1 || missing="$missing postgresql"
command -v mvn >/dev/null 2>&1 || missing="$missing maven"
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi

# MariaDB on 127.0.0.1:3306
if mariadb-admin ping >/dev/null 2>&1 && [ "$(mariadb -N -e 'select @@lower_case_table_names')" != 1 ]; then
  mariadb-admin shutdown
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 >/tmp/mariadb.log 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb <<'SQL'
DROP DATABASE IF EXISTS dravilio;
CREATE DATABASE dravilio;
CREATE USER IF NOT EXISTS 'dravilio'@'localhost' IDENTIFIED BY 'dravilio';
CREATE USER IF NOT EXISTS 'dravilio'@'127.0.0.1' IDENTIFIED BY 'dravilio';
GRANT ALL ON dravilio.* TO 'dravilio'@'localhost';
GRANT ALL ON dravilio.* TO 'dravilio'@'127.0.0.1';
SQL
mariadb dravilio < src/main/resources/schema.sql

# PostgreSQL on 127.0.0.1:5432
ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$ver main" || pg_createcluster "$ver" main >/dev/null
pg_lsclusters -h | grep -q "^$ver main .* online" || pg_ctlcluster "$ver" main start
for i in $(seq 1 60); do su postgres -c "psql -qc 'select 1'" >/dev/null 2>&1 && break; sleep 1; done
su postgres -c "psql -q" <<'SQL'
DROP DATABASE IF EXISTS dravilio;
DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'dravilio') THEN CREATE ROLE dravilio LOGIN PASSWORD 'dravilio'; END IF; END $$;
CREATE DATABASE dravilio OWNER dravilio;
SQL
PGPASSWORD=dravilio psql -q -h 127.0.0.1 -U dravilio -d dravilio -v ON_ERROR_STOP=1 -f src/main/resources/schema.sql

mvn -B test
