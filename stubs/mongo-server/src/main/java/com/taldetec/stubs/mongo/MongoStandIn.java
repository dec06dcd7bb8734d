/*
 * Stand-in for the MongoDB server that holds the variant store (database "Variome"): starts
 * de.bwaldvogel mongo-java-server with its in-memory backend on 127.0.0.1. Data lives only as long
 * as the process. Run it with `java ... com.taldetec.stubs.mongo.MongoStandIn [port]` (27017 when
 * no port is given), or from a test with MongoStandIn.start(port) and close() when done.
 */
package com.taldetec.stubs.mongo;

import java.io.Closeable;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoStandIn implements Closeable {

	public static final String HOST = "127.0.0.1";
	public static final int DEFAULT_PORT = 27017;

	private final MongoServer server;

	private MongoStandIn(MongoServer server) {
		this.server = server;
	}

	/** Starts a server with an empty memory backend listening on 127.0.0.1:port. */
	public static MongoStandIn start(int port) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(HOST, port);
		return new MongoStandIn(server);
	}

	public int getPort() {
		return server.getLocalAddress().getPort();
	}

	@Override
	public void close() {
		server.shutdownNow();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final MongoStandIn standIn = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				standIn.close();
			}
		});
		System.out.println("MongoDB stand-in listening on " + HOST + ":" + standIn.getPort());
	}
}
