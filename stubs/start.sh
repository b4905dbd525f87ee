#!/bin/sh
# Stand-in server start (not part of the plug-in): puts the built plug-in and stand-in plug-ins into server/plugins and
# starts the stand-in server there. Build first (README command); this script builds nothing.
cd "$(dirname "$0")/.." || exit 1
mkdir -p server/plugins
for dir in stubs/*/; do
	m=$(basename "$dir")
	[ "$m" != bukkit ] && [ -f "stubs/$m/target/$m-1.0.jar" ] && cp "stubs/$m/target/$m-1.0.jar" server/plugins/
done
cp target/questcreator-1.0.jar server/plugins/
exec java -jar stubs/bukkit/target/bukkit-1.0.jar server
