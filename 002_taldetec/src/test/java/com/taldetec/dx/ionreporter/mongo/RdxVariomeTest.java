package com.taldetec.dx.ionreporter.mongo;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.FilterChain;
import com.taldetec.ngs.decisionsupport.Variant;
import com.taldetec.ngs.decisionsupport.VariomeSearch;
import com.taldetec.stubs.mongo.MongoStandIn;

/** Variants stored on the MongoDB stand-in, read back through RdxVariome and its filter chains. */
public class RdxVariomeTest {

	private static MongoStandIn mongo;
	private static MongoClient client;
	private static RdxVariome variome;

	@BeforeClass
	public static void storeVariants() throws Exception {
		// the store's client is opened once per JVM: use the stand-in of the started program when there is one
		int port;
		if (System.getProperty("mongo.port") != null) {
			port = Integer.parseInt(System.getProperty("mongo.port"));
		} else {
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			mongo = MongoStandIn.start(port);
			System.setProperty("mongo.host", "127.0.0.1");
			System.setProperty("mongo.port", String.valueOf(port));
		}
		client = new MongoClient("127.0.0.1", port);
		DBCollection table = client.getDB("Variome").getCollection("LibPrep7_42");
		// The meta document holds the sample QC that getVariomeMetaInfo reads. It is not counted
		// as a variant: ten documents are inserted and the count is nine.
		table.insert(new BasicDBObject("_id", "meta").append("sampleqc", "PASS").append("overallcall", "POSITIVE"));
		// SNV/indel fixtures: a hotspot SNP, a deletion, a TYPE given as a list, a long deletion
		// marked only by SVTYPE, and a 0/0 hotspot SNP.
		table.insert(variant("7", 55249071, "snp", "0/1", 1).append("OID", "COSM6240").append("OMAPALT", Arrays.asList("T")));
		table.insert(variant("12", 25398284, "del", "0/1", null).append("OID", "."));
		table.insert(variant("3", 178936091, Arrays.asList("mnp", "snp"), "1/1", null).append("OID", "."));
		table.insert(variant("17", 7577000, null, "0/1", null).append("SVTYPE", "LongDel"));
		table.insert(variant("5", 1295228, "snp", "0/0", 1).append("OID", "COSM1716559"));
		// Three CNVs follow: one with HS and no marker, one with HS and a Target marker in its
		// annotation, and one without HS. A fusion comes last.
		table.insert(variant("8", 128748315, null, "0/1", 1).append("SVTYPE", "CNV"));
		BasicDBObject target = variant("11", 69455855, null, "0/1", 1).append("SVTYPE", "CNV");
		((BasicDBObject) target.get("a")).append("Oncomine", Arrays.asList(new BasicDBObject("oncomineMarkerType", "Target")));
		table.insert(target);
		table.insert(variant("9", 133589268, null, "0/1", null).append("SVTYPE", "CNV"));
		table.insert(variant("2", 29446394, null, "0/1", 1).append("SVTYPE", "Fusion"));
		// Set up for the same library prep and analysis as the collection filled above.
		variome = new RdxVariome("LibPrep7", "42", DxConstants.APPLICATION_MODE_TYPE.DX.getValue());
	}

	/**
	 * Each variant's _id is its chromosome and position. All of them share reference C, alternate
	 * T, frequency 0.25, depth 1200 and a gene named after the chromosome. HS is left out, not set
	 * to null, when no hotspot is given.
	 */
	private static BasicDBObject variant(String chromosome, int position, Object type, String genotype, Integer hotspot) {
		BasicDBObject v = new BasicDBObject("_id", new BasicDBObject("c", chromosome).append("p", position));
		v.append("TYPE", type).append("GT", genotype).append("r", "C").append("o", Arrays.asList("T"))
				.append("AF", Arrays.asList(0.25)).append("DP", 1200)
				.append("a", new BasicDBObject("refgene", new BasicDBObject("g", "GENE" + chromosome)));
		return hotspot == null ? v : v.append("HS", hotspot);
	}

	@AfterClass
	public static void stop() {
		client.close();
		if (mongo != null) {
			mongo.close();
		}
	}

	/**
	 * A sorted set of "locus type" strings, so the assertions don't depend on row order.
	 */
	private static TreeSet<String> loci(List<RdxVariant> rows) {
		TreeSet<String> loci = new TreeSet<String>();
		for (RdxVariant row : rows) {
			loci.add(row.getLocus() + " " + row.getSnpAndChotSpotType());
		}
		return loci;
	}

	@Test
	public void snvIndelTableHotspotFilterAndCounts() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// With no filter, the 0/0 call, the CNVs and the fusion are absent. A TYPE given as a
		// string and one given as a list both come out as snv/mnv.
		assertEquals(new TreeSet<String>(Arrays.asList("chr12:25398284 del", "chr17:7577000 LongDel",
				"chr3:178936091 snv/mnv", "chr7:55249071 snv/mnv")), loci(variome.getRdxSNPVariants(null, params)));

		// the hotspot filter goes through a stored filter chain and back
		FilterChain stored = new FilterChain();
		stored.addFilter(variome.getSNPHotSpotFilter());
		FilterChain chain = new FilterChain();
		chain.deserialize(stored.getContent());
		List<Filter> hotspot = new ArrayList<Filter>(chain.getFilters());
		// With hsFlag set, the 0/0 hotspot at chr5 is listed, while the deletion and the
		// list-typed SNP, which have no HS, drop out.
		params.put("hsFlag", "true");
		assertEquals(new TreeSet<String>(Arrays.asList("chr17:7577000 LongDel", "chr5:1295228 snv/mnv", "chr7:55249071 snv/mnv")),
				loci(variome.getRdxSNPVariants(hotspot, params)));

		// Two CNV documents carry HS, yet the hotspot CNV count is 1. The negated filter counts 1
		// and the target table counts 1.
		assertEquals(1, variome.getVariantCount(variome.getFilterChain(hotspot, "CNV_TABLE").combineFilters()));
		List<Filter> notHotspot = Arrays.asList(FilterBuilder.negateFilter(hotspot.get(0)));
		assertEquals(1, variome.getVariantCount(variome.getFilterChain(notHotspot, "CNV_TABLE").combineFilters()));
		assertEquals(1, variome.getVariantCount(variome.getFilterChain(null, "TARGET_CNV_TABLE").combineFilters()));
		assertEquals(2, variome.getVariantCount(variome.getFilterChain(notHotspot, "SNIP_INDEL_TABLE").combineFilters()));
		// A null filter counts every variant document: nine, with the meta document left out.
		assertEquals(9, variome.getVariantCount(null));
		assertEquals("PASS", variome.getVariomeMetaInfo().getSampleQc());
	}

	@Test
	public void hotspotDetailRowsReadTheirOwnOid() throws Exception {
		// A separate collection, so these two variants leave the counts of the other test
		// unchanged.
		DBCollection table = client.getDB("Variome").getCollection("LibPrep8_43");
		BasicDBObject oncomine = new BasicDBObject("oncomineMarkerType", "Target").append("custom", new BasicDBObject("Therapy", "drugA"));
		// OMAPALT orders the alleles other than "o"; the called allele G backs H2 only
		BasicDBObject called = variant("7", 1, "snp", "0/1", null).append("o", Arrays.asList("G", "T")).append("AF", Arrays.asList(0.3, 0.05))
				.append("OMAPALT", Arrays.asList("T", "G")).append("OID", Arrays.asList("H1", "H2"));
		BasicDBObject reference = variant("7", 2, "snp", "0/0", null).append("o", Arrays.asList("G", "T")).append("AF", Arrays.asList(0.3, 0.05))
				.append("OMAPALT", Arrays.asList("G", "T")).append("OID", Arrays.asList("H3", "H4"));
		((BasicDBObject) called.get("a")).append("Oncomine", Arrays.asList(oncomine));
		((BasicDBObject) reference.get("a")).append("Oncomine", Arrays.asList(oncomine));
		table.insert(called);
		table.insert(reference);
		Map<String, String> ids = new HashMap<String, String>();
		for (String id : Arrays.asList("H1", "H2", "H3", "H4")) {
			ids.put(id, id);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// Every OID is mapped to itself under the key geneListMutationIdsMap.
		params.put("geneListMutationIdsMap", ids);
		List<String> rows = new ArrayList<String>();
		// One row per OID entry, in document order and then in OID list order.
		for (RdxVariant row : new RdxVariome("LibPrep8", "43", DxConstants.APPLICATION_MODE_TYPE.DX.getValue()).getRdxClinicalHotSpotVariants(null, false, params)) {
			rows.add(row.getSnpAndChotSpotID() + " " + row.getSnpAndChotSpotTestResult() + " " + row.getSnpAndChotSpotVarFrq() + " "
					+ row.getClinicalHotSpotFdaAprDrug() + " " + row.getTargetCustomFields().get("Therapy"));
		}
		// H1 is T, which sits at position 1 of "o", so its frequency is 0.05. H2 is G at position
		// 0, so 0.3, and as the called allele it is Pos with the drug. On the 0/0 document every
		// row is Neg: H3 (G) gets 0.3 and H4 (T) gets 0.05.
		assertEquals(Arrays.asList("H1 Neg 0.05 NA NA", "H2 Pos 0.3 drugA drugA", "H3 Neg 0.3 NA NA", "H4 Neg 0.05 NA NA"), rows);
	}

	@Test
	public void classificationIsSavedOnTheVariantFoundByLocus() throws Exception {
		// The search text is turned into a filter, and next() gives the first matching variant.
		Iterator<Variant> found = variome.filter(VariomeSearch.convertToFilter("locus:chr7:55249071"));
		variome.saveClassification(found.next(), "Pathogenic");
		Variant saved = variome.filter(VariomeSearch.convertToFilter("locus:chr7:55249071")).next();
		assertEquals("Pathogenic", saved.get("clsf"));
		// With no match, next() returns null instead of throwing.
		assertEquals(null, variome.filter(VariomeSearch.convertToFilter("locus:chr7:1")).next());
	}
}
