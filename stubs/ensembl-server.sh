#!/bin/bash
# Stand-in Ensembl MySQL server for Sockeye: starts a throwaway MariaDB bound to 127.0.0.1 and
# loads stubs/ensembl.sql (the stand-in Ensembl databases and the read-only user 'anonymous').
#
#   stubs/ensembl-server.sh [PORT [DIR]]     start (if not running) and (re)load the databases
#   stubs/ensembl-server.sh stop [DIR]       stop the server this script started
#
# PORT defaults to $ENSEMBL_DB_PORT or 3306, DIR (data, socket, pid and log) to $ENSEMBL_DB_DIR or
# /tmp/sockeye-ensembl-db. Needs Debian's mariadb-server installed; the packaged service is not
# used (mariadbd is started directly, so policy-rc.d does not matter). Running it again reuses
# the server that is already up and loads the SQL again.
set -euo pipefail

here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
sql="$here/ensembl.sql"

if [ "${1:-}" = "stop" ]; then
    dir="${2:-${ENSEMBL_DB_DIR:-/tmp/sockeye-ensembl-db}}"
    if [ -s "$dir/mariadbd.pid" ] && kill -0 "$(cat "$dir/mariadbd.pid")" 2>/dev/null; then
        pid="$(cat "$dir/mariadbd.pid")"
        kill "$pid"
        for _ in $(seq 1 60); do
            kill -0 "$pid" 2>/dev/null || { echo "ensembl-server: stopped"; exit 0; }
            sleep 0.5
        done
        echo "ensembl-server: server $pid did not stop" >&2
        exit 1
    fi
    echo "ensembl-server: not running"
    exit 0
fi

port="${1:-${ENSEMBL_DB_PORT:-3306}}"
dir="${2:-${ENSEMBL_DB_DIR:-/tmp/sockeye-ensembl-db}}"
datadir="$dir/data"
socket="$dir/mariadbd.sock"
pidfile="$dir/mariadbd.pid"
log="$dir/mariadbd.log"

pick() { for c in "$@"; do command -v "$c" >/dev/null 2>&1 && { command -v "$c"; return 0; }; done
         for c in "$@"; do [ -x "/usr/sbin/$c" ] && { echo "/usr/sbin/$c"; return 0; }; done
         echo "ensembl-server: none of $* found (apt-get install mariadb-server)" >&2; return 1; }
server="$(pick mariadbd mysqld)"
installdb="$(pick mariadb-install-db mysql_install_db)"
client="$(pick mariadb mysql)"
admin="$(pick mariadb-admin mysqladmin)"

userarg=()
[ "$(id -u)" = 0 ] && userarg=(--user=root)

ping() { "$admin" --no-defaults --socket="$socket" -uroot ping >/dev/null 2>&1; }

mkdir -p "$dir"
if ping; then
    echo "ensembl-server: already running (socket $socket)"
else
    if [ ! -d "$datadir/mysql" ]; then
        rm -rf "$datadir"
        "$installdb" --no-defaults "${userarg[@]}" --datadir="$datadir" \
            --auth-root-authentication-method=normal --skip-test-db >"$dir/install.log" 2>&1 \
            || { cat "$dir/install.log" >&2; exit 1; }
    fi
    # setsid + nohup: the server outlives this script and its terminal.
    setsid nohup "$server" --no-defaults "${userarg[@]}" --datadir="$datadir" --socket="$socket" \
        --pid-file="$pidfile" --log-error="$log" --bind-address=127.0.0.1 --port="$port" \
        --skip-name-resolve </dev/null >/dev/null 2>&1 &
    for _ in $(seq 1 120); do
        ping && break
        sleep 0.5
    done
    if ! ping; then
        echo "ensembl-server: MariaDB did not start; its log ($log):" >&2
        tail -n 30 "$log" >&2 || true
        exit 1
    fi
    echo "ensembl-server: MariaDB started on 127.0.0.1:$port (pid $(cat "$pidfile"), dir $dir)"
fi

"$client" --no-defaults --socket="$socket" -uroot <"$sql"
echo "ensembl-server: loaded $sql; connect to 127.0.0.1:$port as user 'sockeye' (password 'sockeye') or 'anonymous' (no password)"
