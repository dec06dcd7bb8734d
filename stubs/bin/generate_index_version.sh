#!/bin/bash
# Stand-in for the script that names the index format of genome references (see README, stubs/): a
# genome's folder lies under the reference root in a folder of that name. The index that the stand-in
# builder build_genome_index.pl writes is the FASTA index (.fai) of format 1, so this prints fai-1.
echo fai-1
