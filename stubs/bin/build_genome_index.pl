#!/usr/bin/perl
# Stand-in for the genome index builder that SettingsService runs in the genome's folder (see README,
# stubs/). Instead of the aligner's index it checks the FASTA and writes its sequence index
# <fasta>.fai (name, bases, offset of the first base, bases and bytes a line, as samtools faidx does)
# and <short name>.info with the short name, description and version.
# Usage: build_genome_index.pl <fasta> <short name> <description> <version>
use strict;
use warnings;

@ARGV == 4 or die "usage: build_genome_index.pl <fasta> <short name> <description> <version>\n";
my ($fasta, $short, $description, $version) = @ARGV;
open(my $in, '<', $fasta) or die "cannot read $fasta: $!\n";
my ($offset, $current, @index) = (0);
while (my $line = <$in>) {
    my $bytes = length $line;
    if ($line =~ /^>(\S+)/) {
        $current = [$1, 0, $offset + $bytes, 0, 0];
        push @index, $current;
    } else {
        (my $bases = $line) =~ s/\s+$//;
        $current or die "$fasta: sequence before the first header\n";
        $bases =~ /^[A-Za-z*-]*$/ or die "$fasta: not a sequence line: $line";
        $current->[3] ||= length $bases;
        $current->[4] ||= $bytes;
        $current->[1] += length $bases;
    }
    $offset += $bytes;
}
close $in;
@index or die "$fasta: no sequence\n";
open(my $fai, '>', "$fasta.fai") or die "cannot write $fasta.fai: $!\n";
print $fai join("\t", @$_), "\n" for @index;
close $fai;
open(my $info, '>', "$short.info") or die "cannot write $short.info: $!\n";
print $info "name=$short\ndescription=$description\nversion=$version\n";
close $info;
