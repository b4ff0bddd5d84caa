#!/bin/sh
# Fights tortafen.Neo (built into target/classes by mvn) against sample robots in Robocode from
# Debian's package robocode, 1 on 1, 10 rounds on 800x600 each. Robocode runs from a working dir
# of its own, target/robocode, so the user's own Robocode settings stay untouched.
#   ./battle.sh [-window] [ENEMY ...]   (default enemies: sample.Walls sample.Fire sample.SittingDuck)
# Without -window each battle runs without display and prints its results; with it, each battle is
# shown in the Robocode window (close the window for the next one).
set -e
cd "$(dirname "$0")"
W="$PWD/target/robocode"
mkdir -p "$W/config" "$W/battles"
mkdir -p "$W/robots"
ln -sfn /usr/share/games/robocode/robots/sample "$W/robots/sample"
echo "robocode.options.development.path=$PWD/target/classes" > "$W/config/robocode.properties"
SHOW="-nodisplay -results /dev/stdout"
if [ "$1" = "-window" ]; then SHOW=""; shift; fi
[ $# -gt 0 ] || set -- sample.Walls sample.Fire sample.SittingDuck
for ENEMY in "$@"; do
	printf 'robocode.battleField.width=800\nrobocode.battleField.height=600\nrobocode.battle.numRounds=10\nrobocode.battle.selectedRobots=tortafen.Neo*,%s\n' "$ENEMY" > "$W/battles/neo.battle"
	java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED -DWORKINGDIRECTORY="$W" \
		-cp /usr/share/java/robocode.jar robocode.Robocode -battle "$W/battles/neo.battle" $SHOW 2>/dev/null \
		| grep -v '^Loaded '
done
