/*
 * Checks HLServiceUtil's portal origin, its analytics attribute maps, its list and detail calls
 * against a local signed-in server, and how SimpleHttpClient handles a refused request. The last
 * test swaps SimpleHttpClient's static httpClient through reflection and replaces the NRLogger
 * logger, restoring both in a finally block so later tests see the originals.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.MessagingApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel.MessageListViewModel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.Logger;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HLServiceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void portalUrlIsTheOriginOfTheWebViewUrl() {
        // The origin keeps the scheme, the host and an explicit port such as 8443 and drops the
        // path and trailing slash; an empty base URL gives an empty origin.
        HLSharePreference.setBaseWebUrl("https://portal.example:8443/home/", context);
        assertEquals("https://portal.example:8443", HLServiceUtil.getPortalUrl(context));
        HLSharePreference.setBaseWebUrl("https://portal.example/", context);
        assertEquals("https://portal.example", HLServiceUtil.getPortalUrl(context));
        HLSharePreference.setBaseWebUrl("", context);
        assertEquals("", HLServiceUtil.getPortalUrl(context));
    }

    @Test
    public void attributesNameTheUrlMethodAndOutcome() {
        // The call is only built, never executed; its request supplies the URL and method for the
        // maps.
        Call<MessageList> call = new Retrofit.Builder().baseUrl("https://portal.example/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(MessagingApi.class).getTrash();
        Response<MessageList> notFound = Response.error(404, ResponseBody.create("", null));

        // The status code is compared as the Integer 404, so the map must hold a number, not text.
        assertEquals(Map.of("param_url", "https://portal.example/messaging/trash", "param_methodType", "GET",
                "hl_httpStatusCode", 404), HLServiceUtil.buildNewRelicSuccessAttributes(call, notFound));
        // The third argument replaces the real URL in param_url.
        assertEquals("masked", HLServiceUtil.buildNewRelicSuccessAttributes(call, notFound, "masked").get("param_url"));
        // A failure map carries the exception's message as param_error in place of a status code.
        assertEquals(Map.of("param_url", "masked", "param_methodType", "GET", "param_error", "offline"),
                HLServiceUtil.buildNewRelicFailureAttribute(call, new IOException("offline"), "masked"));
        // An exception with no message gets this fixed text.
        assertEquals("Throwable or message was null.",
                HLServiceUtil.buildNewRelicFailureAttribute(call, new IOException()).get("param_error"));
    }

    @Test
    public void listsAndDetailsComeFromTheSignedInPortal() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            TestSupport.signIn(server, context);
            // Each list helper call blocks until its listener fires, so the trash is known before
            // its first message is opened.
            List<Message> trash = list(HLServiceUtil::callTrashApi);
            Message trashed = trash.get(0);

            Call<Message> detail = HLServiceUtil.buildMessageDetailApi(context, MessageListType.TRASH, trashed);
            // The detail request's path is built from the box, the person id and the message id.
            assertEquals("/messaging/trash/" + trashed.getPersonId() + "/" + trashed.getMessageId(),
                    detail.request().url().encodedPath());
            assertNotNull(detail.execute().body().getContents());

            Message inboxFirst = list(HLServiceUtil::callInboxApi).get(0);
            // The inbox detail is fetched as a raw HTML page, and the view model then parses the
            // body out of it.
            SimpleHttpClient.HttpResult page = HLServiceUtil.getMessageDetailHtmlResponse(context, MessageListType.INBOX, inboxFirst);
            assertEquals(CompletionStatus.SUCCESS, page.getCompletionStatus());
            Message parsed = new MessageListViewModel().parseMessageDetailsHtml(inboxFirst, page.getResponse());
            assertTrue(parsed.getContents().length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefusedRequestAndItsSessionCheckAreClosedAndLoggedRedacted() throws Exception {
        // the session check goes to the URL the session cookie holds, "=" in it included
        HLSharePreference.setSessionCookie("portal_session=https://portal.example/session?token=a==", context);
        // One flag per canned response records whether its body was closed, and requests collects
        // the requests the client sends.
        AtomicBoolean checkClosed = new AtomicBoolean(), pageClosed = new AtomicBoolean();
        Vector<Request> requests = new Vector<>();
        List<Map<String, Object>> logged = new ArrayList<>();
        Field client = SimpleHttpClient.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        // The static field is read with a null target and saved, so it can be put back after the
        // loopback client replaces it.
        Object realClient = client.get(null);
        Logger realLogger = NRLogger.INSTANCE.getLogger();
        // The replacement logger keeps each event's attributes so the logged error can be
        // inspected.
        NRLogger.INSTANCE.setLogger(new Logger() {
            @Override
            public void logUserAction(String actionName, String eventName, Map<String, Object> eventAttributes) {
                logged.add(eventAttributes);
            }
        });
        try {
            String page = "https://portal.example/messaging/compose?personID=1001";
            // Two canned responses are given: 200 for the session check and 404 for the page.
            SimpleHttpClient.INSTANCE.setLoopbackClient(List.of(tracked(200, checkClosed, "https://portal.example/session"),
                    tracked(404, pageClosed, page)), requests);
            SimpleHttpClient.HttpResult result = SimpleHttpClient.INSTANCE.sendGet(context, page, Map.of(), null);

            // The 404 on the page maps to UNEXPECTED_SERVICE_ERROR even though the session check
            // succeeded.
            assertEquals(CompletionStatus.UNEXPECTED_SERVICE_ERROR, result.getCompletionStatus());
            // The first request is the session check, sent to the whole cookie value after the
            // name, with "==" kept.
            assertEquals("https://portal.example/session?token=a==", requests.get(0).url().toString());
            assertTrue(checkClosed.get());
            assertTrue(pageClosed.get());
            // param_error holds an Exception whose message names the method and URL with the
            // personID value hidden.
            String error = ((Exception) logged.get(0).get("param_error")).getMessage();
            assertTrue(error, error.startsWith("GET https://portal.example/messaging/compose?personID=") && !error.contains("1001"));
        } finally {
            client.set(null, realClient);
            NRLogger.INSTANCE.setLogger(realLogger);
        }
    }

    /** A response whose body tells when it is closed. */
    private static okhttp3.Response tracked(int code, AtomicBoolean closed, String url) {
        // An empty buffer sits behind a ForwardingSource whose close sets the flag before closing
        // the source.
        BufferedSource body = Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public void close() throws IOException {
                closed.set(true);
                super.close();
            }
        });
        // The response carries a zero-length body and a request for its URL, so it reads as
        // answered from that address.
        return new okhttp3.Response.Builder().protocol(Protocol.HTTP_1_1).code(code).message("status")
                .request(new Request.Builder().url(url).build())
                .body(ResponseBody.create(body, null, 0)).build();
    }

    private interface ListCall {
        void start(MessagingListApiListener listener);
    }

    /**
     * Waits for either listener callback; on failure the result stays null, so reading its items
     * after the wait fails the test.
     */
    private List<Message> list(ListCall listCall) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<MessageList> result = new AtomicReference<>();
        listCall.start(new MessagingListApiListener() {
            @Override public Context getListenerContext() { return context; }
            @Override public void onListApiCallFailure() { done.set(true); }
            @Override public void onListApiCallSuccess(MessageList response) { result.set(response); done.set(true); }
        });
        assertTrue(TestSupport.waitFor(done::get));
        return result.get().getItems();
    }
}
