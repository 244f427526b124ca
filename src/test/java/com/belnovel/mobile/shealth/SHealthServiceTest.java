/*
 * Runs SHealthService under Robolectric against HealthDataStore and the loopback tracker server.
 * HealthDataStore's static fields choose which data types a permission request grants and which
 * error a connection gets. Setup resets the store, starts the server and inline WorkManager,
 * initializes the SDK, opens a session for u1 of org1, and records every SHealthManager listener
 * event in order. Each test sends the service intents through start, then checks subscriptions,
 * uploads, started activities and the event list.
 */
package com.belnovel.mobile.shealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.Session;
import com.belnovel.mobile.TrackerTestSupport;
import com.belnovel.mobile.User;
import com.belnovel.mobile.record.Record;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SHealthServiceTest {
	/**
	 * Data type names the service is asked to observe.
	 */
	private static final String WEIGHT = "com.samsung.health.weight";
	private static final String BLOOD_PRESSURE = "com.samsung.health.blood_pressure";
	private static final String WATER = "com.samsung.health.water_intake";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();
	private TrackerTestSupport.Server server;
	private ServiceController<SHealthService> service;

	@Before
	public void connectTracker() throws Exception {
		// The store's settings are static and outlive a test, so they are reset before anything
		// else.
		HealthDataStore.reset();
		server = TrackerTestSupport.startServer();
		TrackerTestSupport.startWorkManager(app);
		BelnovelMobile.getInstance().initialize(app);
		Session.getInstance().startSessionWithUser(new User("u1", "org1", "tok"));
		SHealthManager.getInstance().setSHealthListener(new SHealthManager.SHealthListener() {
			@Override
			public void onRecords(Map<Record.RecordType, Integer> summary) {
				// Summaries print as maps keyed by record type, e.g. "records {Weight=1}".
				heard.add("records " + summary);
			}

			@Override
			public void onHistoricalPull(Map<Record.RecordType, Integer> summary) {
				heard.add("history " + summary);
			}

			@Override
			public void onError(SHealthError error) {
				heard.add("error " + error);
			}

			@Override
			public void onPermissionChange(String[] accepted, String[] denied) {
				// Arrays.toString gives "[a, b]", and "[]" for none, as the expected strings spell
				// out.
				heard.add("allowed " + Arrays.toString(accepted) + " denied " + Arrays.toString(denied));
			}
		});
	}

	@After
	public void stop() {
		// service is still null when a test never started it.
		if (service != null) {
			service.destroy();
		}
		Session.getInstance().endSession();
		server.stop();
	}

	private SHealthService start(Intent intent) {
		// The service is built once and reused, so every intent reaches the same instance and its
		// store; setting service to null forces a fresh one.
		if (service == null) {
			service = Robolectric.buildService(SHealthService.class, intent).create();
		}
		// Start flags 0, start ID 1.
		service.withIntent(intent).startCommand(0, 1);
		// The service works on its own handler thread; idling that looper finishes the queued work
		// before the caller asserts.
		shadowOf(service.get().handlerThread.getLooper()).idle();
		return service.get();
	}

	private static HealthData reading(String key, float value) {
		HealthData data = new HealthData();
		data.putFloat(key, value);
		// A fixed start time in epoch milliseconds.
		data.putLong("start_time", 1_700_000_000_000L);
		return data;
	}

	@Test
	public void connectAsksPermissionsObservesAllowedTypesAndSendsChanges() {
		// Only weight is granted; blood pressure is requested but denied.
		HealthDataStore.grantOnRequest.add(WEIGHT);
		SHealthManager.getInstance().addSubscriptionsForDataTypes(WEIGHT, BLOOD_PRESSURE);
		// addSubscriptionsForDataTypes starts the service, so the test takes that intent from the
		// application and delivers it.
		SHealthService running = start(shadowOf(app).getNextStartedService());

		// Only the granted type is observed, and the permission event comes first.
		assertEquals(Set.of(WEIGHT), running.subscriptionManager.getCurrentSubscriptions());
		assertEquals("allowed [" + WEIGHT + "] denied [" + BLOOD_PRESSURE + "]", heard.get(0));

		HealthData data = reading("weight", 70.5f);
		// Inserting a reading leads to an upload once the handler thread is idled again.
		HealthDataStore.insert(WEIGHT, data);
		shadowOf(running.handlerThread.getLooper()).idle();

		assertEquals("POST /v1/organizations/org1/users/u1/weight", server.calls.get(0).method + " " + server.calls.get(0).path);
		JsonObject weight = JsonParser.parseString(server.calls.get(0).body).getAsJsonObject().getAsJsonObject("weight");
		assertEquals(70.5, weight.get("weight").getAsDouble(), 0);
		// The reading's UUID becomes activity_id and the source is SHEALTH.
		assertEquals(data.getUuid(), weight.get("activity_id").getAsString());
		assertEquals("SHEALTH", weight.get("source").getAsString());
		assertEquals("records {Weight=1}", heard.get(heard.size() - 1));
	}

	@Test
	public void historyFetchSendsStoredReadingsAndUnknownTypesFail() {
		// Water is granted and two readings exist before the service starts, ready for the history
		// fetch.
		HealthDataStore.grantOnRequest.add(WATER);
		HealthDataStore.insert(WATER, reading("amount", 250f));
		HealthDataStore.insert(WATER, reading("amount", 300f));
		start(new Intent(app, SHealthService.class).setAction("com.belnovel.mobile.shealth.requestPermissions")
				.putExtra("subscriptions", new String[] {WATER}));
		// The fetch runs in the instance that already holds the water permission.
		start(new Intent(app, SHealthService.class).setAction("com.belnovel.mobile.shealth.fetchHistory")
				.putExtra("subscriptions", new String[] {WATER, "com.example.unknown"}));

		// INVALID_DATA_TYPE for the unknown type comes before the uploads; water readings count as
		// Nutrition, so both summaries show 2.
		assertEquals(List.of("allowed [" + WATER + "] denied []", "error INVALID_DATA_TYPE", "records {Nutrition=2}", "history {Nutrition=2}"), heard);
		// One POST per stored reading.
		assertEquals(2, server.calls.size());
		assertTrue(server.calls.get(1).body.contains("\"nutrition\":{"));
	}

	@Test
	public void connectionErrorsAreReportedAndResolvableOnesSendTheUserOn() {
		Intent add = new Intent(app, SHealthService.class).setAction("com.belnovel.mobile.shealth.addSubscriptions")
				.putExtra("subscriptions", new String[] {WEIGHT});
		// With code 2 the test expects the store page in the URL below to open and
		// RESOLVING_CONNECTION_FAILED to be reported.
		HealthDataStore.connectionErrorCode = 2;
		start(add);
		assertEquals("market://details?id=com.sec.android.app.shealth", shadowOf(app).getNextStartedActivity().getDataString());

		// Dropping the instance makes the next start connect afresh.
		service.destroy();
		service = null;
		// With code 1 the error is CONNECTION_FAILED and no activity starts.
		HealthDataStore.connectionErrorCode = 1;
		start(add);
		assertNull(shadowOf(app).getNextStartedActivity());

		// the request waits for the connection
		HealthDataStore.connectionErrorCode = 0;
		// Now the connection succeeds and the waiting request runs; grantOnRequest is empty after
		// reset, so weight is denied.
		service.get().store.connectService();
		// An unknown action idles the handler thread once more; the events end with that denial
		// and then INVALID_DATA_TYPE.
		start(new Intent(app, SHealthService.class).setAction("com.belnovel.mobile.shealth.unknown"));
		assertEquals(List.of("error RESOLVING_CONNECTION_FAILED", "error CONNECTION_FAILED", "allowed [] denied [" + WEIGHT + "]",
				"error INVALID_DATA_TYPE"), heard);
	}
}
