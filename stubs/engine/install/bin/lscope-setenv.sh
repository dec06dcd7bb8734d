# Stand-in for the environment script of the analysis engine's install tree (see README, stubs/):
# run.sh sources it as "source <installDir>/bin/lscope-setenv.sh <version digits>". It sets
# BIOSCOPEROOT to this install tree, puts a java on PATH ($JAVA_HOME/bin when JAVA_HOME is set) and
# the compiled stand-in launcher (stubs/engine/target/classes) on CLASSPATH. The version is not used:
# this tree serves every version.
BIOSCOPEROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
export BIOSCOPEROOT
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/java" ]; then
    export PATH="$JAVA_HOME/bin:$PATH"
fi
command -v java >/dev/null || echo "lscope-setenv.sh: no java on PATH; set JAVA_HOME" >&2
export CLASSPATH="$BIOSCOPEROOT/../target/classes${CLASSPATH:+:$CLASSPATH}"
