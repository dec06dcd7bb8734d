#!/bin/bash
# Stand-in for the remote start script of the analysis engine's install tree (see README, stubs/):
# the Grid Engine job that DrmaaAnalysisStarter submits runs "startAnalysis.sh <analysisDir>
# <installDir>". It starts the stand-in launcher on the folder's analysis.xml, as run.sh does.
[ $# -eq 2 ] || { echo "usage: startAnalysis.sh <analysisDir> <installDir>" >&2; exit 2; }
source "$2/bin/lscope-setenv.sh" || exit 1
cd "$1" || exit 1
exec java com.taldetec.cgr.service.NewAnalysisLauncher -l analysis.log analysis.xml
