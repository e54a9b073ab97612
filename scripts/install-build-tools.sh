#!/usr/bin/env bash
# One-time machine setup for the Maven build: Debian's aapt (v1) and the API 29 framework-res.apk
# it links against. Run as root (CI and developer machines are root here). Idempotent.
set -euo pipefail
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
