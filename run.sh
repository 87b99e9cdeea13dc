#!/bin/bash
# Runs backend.ear (built by mvn -B verify) on WildFly 26.1.3.Final and calls the bean from its application client container.
cd "$(dirname "$0")" || exit
W=target/wildfly-26.1.3.Final
[ -d $W ] || mvn -B -q -N dependency:unpack -Dartifact=org.wildfly:wildfly-dist:26.1.3.Final:zip -DoutputDirectory=target || exit
cp 003_ear/target/backend.ear $W/standalone/deployments/ || exit
$W/bin/standalone.sh > target/server.log 2>&1 &
for i in $(seq 120); do grep -q 'Deployed "backend.ear"' target/server.log && break; sleep 1; done
$W/bin/appclient.sh $W/standalone/deployments/backend.ear#de.lorsatec-appclient-1.0.jar
$W/bin/jboss-cli.sh -c :shutdown
wait
grep -a '\*\*\* hello from slsb' target/server.log
