/*
 * Stand-in for MongoDB's command-line tools mongoexport and mongoimport, run through the commands
 * stubs/bin/mongoexport and stubs/bin/mongoimport (see README, stubs/). Both reach the server on
 * 127.0.0.1:27017 through the Java driver and move one collection:
 *   export --db <db> --collection <coll> [--out <file>]   one JSON document a line (stdout without --out)
 *   import --db <db> --collection <coll> --file <file>    inserts each JSON line of the file
 * Exits 0 when done, 1 (message on stderr) on a failure.
 */
package com.taldetec.stubs.mongo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.util.JSON;

public final class MongoTools {

	private MongoTools() {
	}

	public static void main(String[] args) {
		Map<String, String> options = new HashMap<String, String>();
		for (int i = 1; i + 1 < args.length; i += 2) {
			options.put(args[i], args[i + 1]);
		}
		String tool = args.length > 0 ? args[0] : "";
		String db = options.get("--db");
		String collection = options.get("--collection");
		if (db == null || collection == null || !("export".equals(tool) || "import".equals(tool) && options.containsKey("--file"))) {
			System.err.println("usage: export|import --db <db> --collection <collection> [--out <file> | --file <file>]");
			System.exit(1);
		}
		MongoClient client = null;
		try {
			client = new MongoClient(MongoStandIn.HOST, MongoStandIn.DEFAULT_PORT);
			DBCollection coll = client.getDB(db).getCollection(collection);
			int count = "export".equals(tool) ? export(coll, options.get("--out")) : load(coll, options.get("--file"));
			System.err.println(tool + "ed " + count + " documents of " + db + "." + collection);
		} catch (Exception e) {
			System.err.println(tool + " of " + db + "." + collection + " failed: " + e);
			System.exit(1);
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	private static int export(DBCollection coll, String file) throws Exception {
		OutputStream stream = file == null ? System.out : new FileOutputStream(file);
		PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		int count = 0;
		DBCursor cursor = coll.find();
		try {
			while (cursor.hasNext()) {
				out.println(JSON.serialize(cursor.next()));
				count++;
			}
		} finally {
			cursor.close();
			out.flush();
			if (file != null) {
				out.close();
			}
		}
		return count;
	}

	private static int load(DBCollection coll, String file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		int count = 0;
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					coll.insert((DBObject) JSON.parse(line));
					count++;
				}
			}
		} finally {
			in.close();
		}
		return count;
	}
}
