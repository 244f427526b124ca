/*
 * Drives Session record uploads end to end against the loopback tracker server, with WorkManager
 * running work inline. Each test starts a session for user u1 of org1 with token tok and collects
 * listener callbacks in heard. Some tests then check the requests the server recorded, the queues,
 * or the stored session. The last one calls SessionQueue's response handlers directly with built
 * responses.
 */
package com.belnovel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.record.Weight;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TrackerUploadTest {
	private TrackerTestSupport.Server server;
	/**
	 * Listener callbacks as text, in arrival order.
	 */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void startSession() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The server starts before initialize, so belnovel_api_url already names its port when the
		// SDK is set up.
		server = TrackerTestSupport.startServer();
		TrackerTestSupport.startWorkManager(context);
		BelnovelMobile.getInstance().initialize(context);
		Session.getInstance().setSessionListener(new SessionListener() {
			@Override
			public void didSubmitRecord(Record record) {
				heard.add("submitted " + record.getIdentifier());
			}

			@Override
			public void didFailToSubmitRecord(Record record, Error error) {
				// The cause is cast to HttpException, so this listener expects only HTTP
				// rejections; a 404 is heard as "failed 404".
				heard.add("failed " + ((HttpException) error.getCause()).code());
			}
		});
		Session.getInstance().startSessionWithUser(new User("u1", "org1", "tok"));
	}

	@After
	public void endSession() {
		Session.getInstance().endSession();
		server.stop();
	}

	@Test
	public void recordIsQueuedSentByTheWorkerAndReported() {
		Weight weight = new Weight(72.5f);
		// With the default 201 the single POST succeeds and the record leaves the queue.
		Session.getInstance().submitRecord(weight);

		TrackerTestSupport.Call call = server.calls.get(0);
		assertEquals("POST /v1/organizations/org1/users/u1/weight", call.method + " " + call.path);
		// The token goes both in the Authorization header and as authentication_token in the body.
		assertEquals("tok", call.authorization);
		JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
		assertEquals("tok", body.get("authentication_token").getAsString());
		assertEquals(72.5, body.getAsJsonObject("weight").get("weight").getAsDouble(), 0);
		// The body holds exactly two members: the token and the weight object.
		assertEquals(2, body.size());
		assertTrue(Session.getInstance().getQueuedRecords().isEmpty());
		assertEquals(List.of("submitted " + weight.getIdentifier()), heard);
	}

	@Test
	public void aRecordWithAnEmptyIdIsCreatedAndFollowsARelativeRedirect() {
		// Only the first request gets 307; the redirected one falls back to 201.
		server.statuses.add(307);
		Weight weight = new Weight(60f);
		// An empty ID still takes the create path, a POST to the collection.
		weight.setRecordID("");
		Session.getInstance().submitRecord(weight);

		assertEquals("POST /v1/organizations/org1/users/u1/weight", server.calls.get(0).method + " " + server.calls.get(0).path);
		// The second request keeps POST, as a 307 requires, and takes its path from the relative
		// Location.
		assertEquals("POST /v1/organizations/org1/users/u1/weight/moved", server.calls.get(1).method + " " + server.calls.get(1).path);
		assertEquals(List.of("submitted " + weight.getIdentifier()), heard);
	}

	@Test
	public void imageFollowsItsRecordUnderTheIdTheApiGave() {
		Weight weight = new Weight(70f);
		// The record POST is the first request, so the server gives it ID r1, and the media upload
		// goes under that ID.
		Session.getInstance().submitRecord(weight, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

		assertEquals(2, server.calls.size());
		TrackerTestSupport.Call media = server.calls.get(1);
		assertEquals("POST /v1/organizations/org1/users/u1/weight/r1/media", media.method + " " + media.path);
		// The media upload carries the token as a query parameter.
		assertEquals("authentication_token=tok", media.query);
		assertTrue(media.contentType.startsWith("multipart/form-data"));
		// The multipart part is named media, and its file name is the record's identifier plus
		// .png.
		assertTrue(media.body.contains("name=\"media\"; filename=\"" + weight.getIdentifier() + ".png\""));
		assertEquals(List.of("submitted " + weight.getIdentifier()), heard);
		assertTrue(Session.getInstance().getUserComponent().getSessionStorage().getImageRecordQueue().isEmpty());
	}

	@Test
	public void unsentRecordAndImageSurviveInTheStoredSession() {
		// A 503 answers the record POST; neither listener callback fires, so record and image
		// remain in the stored session.
		server.statuses.add(503);
		Weight weight = new Weight(81f);
		Session.getInstance().submitRecord(weight, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

		SessionData stored = SessionData.restore();
		assertEquals("u1", stored.getUser().getBelnovelUserID());
		Record record = stored.getRecord(weight.getIdentifier());
		assertTrue(record instanceof Weight);
		// The image queue holds the very object the restored record map holds.
		assertSame(record, stored.getImageRecordQueue().get(weight.getIdentifier()));
		File image = stored.getImage(weight.getIdentifier());
		assertTrue(image.exists());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void responsesKeepOrDropTheRecordByStatus() {
		UserComponent component = Session.getInstance().getUserComponent();
		SessionQueue queue = component.getSessionQueue();
		// Informational, redirect and server-error codes each return false and leave both the
		// record and its image-queue entry in place.
		for (int status : new int[] {101, 302, 500}) {
			Weight weight = new Weight(1f);
			component.getSessionStorage().putRecord(weight);
			// The record goes into storage directly, without submitRecord, so no request reaches
			// the server.
			component.getSessionStorage().getImageRecordQueue().put(weight.getIdentifier(), weight);
			assertFalse(queue.onRecordResponse(weight, response(status)));
			assertFalse(queue.onMediaResponse(weight, response(status)));
			// The status doubles as the assertion message, so a failure names its code.
			assertSame("" + status, weight, component.getSessionStorage().getRecord(weight.getIdentifier()));
			assertSame(weight, component.getSessionStorage().getImageRecordQueue().get(weight.getIdentifier()));
		}

		Weight rejected = new Weight(2f);
		component.getSessionStorage().putRecord(rejected);
		// A 404 returns true, removes the record and reports "failed 404".
		assertTrue(queue.onRecordResponse(rejected, response(404)));
		assertNull(component.getSessionStorage().getRecord(rejected.getIdentifier()));
		assertEquals(List.of("failed 404"), heard);
	}

	/**
	 * Response.error refuses a 2xx raw response, so this helper suits only the non-2xx codes used
	 * here.
	 */
	private static Response<Object> response(int status) {
		okhttp3.Response raw = new okhttp3.Response.Builder().code(status).message("status").protocol(Protocol.HTTP_1_1)
				.request(new Request.Builder().url("http://127.0.0.1/").build()).build();
		return Response.error(ResponseBody.create("", null), raw);
	}
}
