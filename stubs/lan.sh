#!/bin/bash
# Stand-in LAN for the locator, run as root: namespace "locator" holds a bridge at 10.33.0.1/24,
# and each reply given gets a stand-in unit (stubs/Unit.java) in namespace unitN at 10.33.0.(10+N).
# Then it runs the locator in "locator", broadcasting to 10.33.0.255, and removes it all on exit.
# Usage: sudo stubs/lan.sh IMS1K:00-11-22-33-44-55 NODE:00-20-4A-10-20-30 ...
set -e
cd "$(dirname "$0")/.."
[ $# -gt 0 ] || { echo "usage: $0 <model prefix>:<hardware address>..." >&2; exit 2; }
command -v ip >/dev/null || { apt-get update && apt-get install -y iproute2; }

cleanup() {
	for ns in $(ip netns list | awk '$1 == "locator" || $1 ~ /^unit[0-9]+$/ {print $1}'); do
		ip netns pids "$ns" | xargs -r kill 2>/dev/null || true
		ip netns del "$ns" 2>/dev/null || true
	done
}
cleanup
trap cleanup EXIT
trap 'exit 130' INT TERM

ip netns add locator
ip -n locator link set lo up
ip -n locator link add br0 type bridge
ip -n locator addr add 10.33.0.1/24 brd + dev br0
ip -n locator link set br0 up
ip -n locator route add default dev br0

n=0
for reply in "$@"; do
	n=$((n + 1))
	ip netns add unit$n
	ip -n unit$n link set lo up
	ip -n locator link add veth$n type veth peer name eth0 netns unit$n
	ip -n locator link set veth$n master br0 up
	ip -n unit$n addr add 10.33.0.$((10 + n))/24 brd + dev eth0
	ip -n unit$n link set eth0 up
	ip netns exec unit$n java stubs/Unit.java "$reply" &
done

# the units answer only once they hold UDP 3300
for i in $(seq 1 $n); do
	until ip netns exec unit$i ss -Hlun 'sport = :3300' | grep -q .; do sleep 0.2; done
done

ip netns exec locator java -DbroadcastIP=10.33.0.255 -jar target/locator.jar
