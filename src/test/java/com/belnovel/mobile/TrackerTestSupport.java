/*
 * Gives the tracker tests a WorkManager that runs work inline and a loopback HTTP server whose
 * requests they inspect afterwards. Call startServer, which also sets the belnovel_api_url system
 * property, before initializing the SDK; Server.stop shuts the server and clears that property.
 * The handler fills calls and drains statuses on the server's own thread while the test reads
 * them, so both collections are concurrent ones.
 */
package com.belnovel.mobile;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * For the tracker tests: WorkManager running its work at once on the calling thread (as the
 * work-testing helpers would, which are not served here), and a small tracker API on 127.0.0.1
 * that records each request, answers with the queued statuses (201 by default; a 3xx redirects to
 * the same path and "/moved") and gives each created record an ID.
 */
public final class TrackerTestSupport {
	/**
	 * One recorded request; query is the raw, still percent-encoded string, and a missing header
	 * is null.
	 */
	public static final class Call {
		public final String method, path, query, authorization, contentType, body;

		Call(String method, String path, String query, String authorization, String contentType, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.authorization = authorization;
			this.contentType = contentType;
			this.body = body;
		}
	}

	public static final class Server {
		public final List<Call> calls = new CopyOnWriteArrayList<>();
		public final Queue<Integer> statuses = new ConcurrentLinkedQueue<>();
		private final HttpServer http;

		Server() throws IOException {
			// Port 0 lets the system pick a free port; backlog 0 takes the system default.
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/", exchange -> {
				// ISO-8859-1 maps every byte to one char, so a binary multipart body can still be
				// searched as text.
				calls.add(new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
						exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Content-Type"),
						new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
				// Each request takes the next queued status and an empty queue gives 201, so a
				// test queues statuses only for its first requests.
				Integer status = statuses.poll();
				// The ID counts every request so far, redirects and uploads included: the first
				// request gets r1, the second r2.
				byte[] answer = ("{\"id\":\"r" + calls.size() + "\"}").getBytes(StandardCharsets.UTF_8);
				// A relative Location: a 307 on /v1/x sends the client on to /v1/x/moved.
				if (status != null && status / 100 == 3) exchange.getResponseHeaders().add("Location", exchange.getRequestURI().getPath() + "/moved");
				exchange.sendResponseHeaders(status == null ? 201 : status, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			});
			http.start();
		}

		public void stop() {
			// Clearing the property keeps a later test from reading a port that is no longer
			// served.
			http.stop(0);
			System.clearProperty("belnovel_api_url");
		}
	}

	private TrackerTestSupport() {
	}

	/**
	 * Starts the API and points the SDK at it (the "belnovel_api_url" setting).
	 */
	public static Server startServer() throws IOException {
		Server server = new Server();
		System.setProperty("belnovel_api_url", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/v1/");
		return server;
	}

	public static void startWorkManager(Context context) {
		Executor direct = Runnable::run;
		SerialExecutor background = new SerialExecutor(direct);
		TaskExecutor taskExecutor = new TaskExecutor() {
			@Override
			public void postToMainThread(Runnable runnable) {
				runnable.run();
			}

			@Override
			public Executor getMainThreadExecutor() {
				return direct;
			}

			@Override
			public void executeOnBackgroundThread(Runnable runnable) {
				background.execute(runnable);
			}

			@Override
			public SerialExecutor getBackgroundExecutor() {
				return background;
			}
		};
		// Both executors run tasks inline, which lets tests assert right after submitRecord
		// returns.
		Configuration configuration = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
		// setDelegate replaces the instance WorkManager.getInstance hands out.
		WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, taskExecutor, true));
	}
}
