/*
 * Exercises the messaging view model, its file caches and the move, set-sender, proxy and
 * portal-features clients against a local StandInServer, which signIn starts already signed in and
 * stop shuts down. MessagingTestSupport.run drives each asynchronous call, handing it the
 * completion argument c, before the next assertion reads the result. Idling the main looper
 * delivers whatever the code posts there. Some tests stop the server midway to see what the code
 * does offline, and back-dating a cache file by SIX_MINUTES makes it older than the five-minute
 * lifetime the tests expect.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel;

import static com.ixravio.healthelife_android.MessagingTestSupport.run;
import static com.ixravio.healthelife_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.Gson;
import com.ixravio.healthelife_android.MessagingTestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.ListExtension;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageFilterType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PortalFeatures;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.repositories.PortalFeaturesRepository;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.MoveMessageClient;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.SetSenderClient;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.MessageCacheHelperKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import stubs.server.StandInServer;

/** Rules of the messaging model, caches and clients, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class MessagingRulesTest {
    /**
     * Just past five minutes, so a file back-dated by this much counts as stale.
     */
    private static final long SIX_MINUTES = 6 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /**
     * The owner is already RESUMED, so LiveData observers added with it receive values at once.
     */
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        { registry.setCurrentState(Lifecycle.State.RESUMED); }

        @Override public Lifecycle getLifecycle() { return registry; }
    };

    @Before
    public void signIn() throws Exception {
        server = MessagingTestSupport.signedInPortal(context);
    }

    @After
    public void stop() {
        // Tests that stop the server themselves set the field to null, so it is not stopped twice.
        if (server != null) server.stop();
    }

    @Test
    public void detailsLoadInBatchesAndOnlyLoadedMessagesAreAnnounced() throws Exception {
        MessageListViewModel model = model(MessageListType.INBOX);
        List<Message> messages = new ArrayList<>(box(""));
        // Ten ids the server has no message for are added after the real inbox.
        for (int i = 0; i < 10; i++) messages.add(message("gone-" + i));
        model.setMessageList(messages);
        AtomicInteger started = new AtomicInteger(), done = new AtomicInteger();
        List<String> announced = new ArrayList<>();
        model.getNewMessageEmitter().observe(owner, m -> { announced.add(m.getMessageId()); return Unit.INSTANCE; });

        run((s, c) -> model.getAllMessageDetails(context, count(started), count(done), c));

        // Each callback fires once for the whole run, however many messages are loaded.
        assertEquals(1, started.get());
        assertEquals(1, done.get());
        // Only the three messages whose details loaded are announced, in list order; the unknown
        // ids are not.
        assertEquals(List.of("m-101", "m-102", "m-103"), announced);
        // Details are written into the Message objects already in the list, so the second inbox
        // message now holds its body.
        assertTrue(messages.get(1).getContents().contains("booster"));
    }

    @Test
    public void aCachedListServesForFiveMinutesThenTheListIsFetched() throws Exception {
        MessageListViewModel model = model(MessageListType.TRASH);
        String cacheName = MessageListType.TRASH.getMessageListCacheFileName(context);
        List<Message> trash = box("/trash");
        run((s, c) -> MessageCacheHelperKt.cacheMessageList(trash, cacheName, context, c));
        AtomicInteger listCalls = new AtomicInteger();
        // The call counts its invocations and returns no Call, so any use of the network path
        // shows up in listCalls.
        Function0<Call<MessageList>> listCall = () -> { listCalls.incrementAndGet(); return null; };

        run((s, c) -> model.getMessageList(context, listCall, null, null, c));
        // A fresh cache answers without invoking the list call, and the model's list is the cached
        // trash.
        assertEquals(0, listCalls.get());
        assertEquals("m-301", model.getMessageListImmediate().get(0).getMessageId());

        File cached = new File(MessageCacheHelperKt.getMessagingCacheDir(context), cacheName);
        // Six minutes old is past the lifetime, so the next load invokes the list call and deletes
        // the stale file.
        assertTrue(cached.setLastModified(System.currentTimeMillis() - SIX_MINUTES));
        run((s, c) -> model.getMessageList(context, listCall, null, null, c));
        assertEquals(1, listCalls.get());
        assertFalse(cached.exists());
    }

    @Test
    public void filtersAndSearchKeepWhatTheListAndTheCacheHold() throws Exception {
        MessageListViewModel model = model(MessageListType.INBOX);
        List<Message> inbox = box("");
        Message lab = inbox.get(0), statement = inbox.get(2);
        // Detail bodies are fetched while the server is still up, so they can be cached after it
        // stops.
        Message labDetail = HLServiceUtil.buildMessageDetailApi(context, MessageListType.INBOX, lab).execute().body();
        Message statementDetail = HLServiceUtil.buildMessageDetailApi(context, MessageListType.INBOX, statement).execute().body();
        server.stop();
        server = null;
        // This order differs from the inbox's, and the filter results below keep it.
        model.setMessageList(List.of(statement, inbox.get(1), lab));

        // offline and with nothing cached, the list keeps what it was given
        run((s, c) -> model.getAllMessageDetails(context, null, null, c));
        // The unread filter works from the list alone and drops m-102; only m-101 carries
        // attachments.
        assertEquals(List.of("m-103", "m-101"), ids(model.filterList(MessageFilterType.UNREAD.getFilter())));
        assertEquals(List.of("m-101"), ids(model.filterList(MessageFilterType.ATTACHMENTS.getFilter())));
        // Search finds nothing yet, since no contents have been loaded offline.
        assertTrue(ListExtension.searchMessageList(model.getMessageListImmediate(), "your").isEmpty());

        run((s, c) -> MessageCacheHelperKt.cacheContents(labDetail, context, c));
        run((s, c) -> MessageCacheHelperKt.cacheContents(statementDetail, context, c));
        // Reloading details offline now reads the cached contents. This fills the lab message's
        // attachments and makes both cached bodies searchable.
        run((s, c) -> model.getAllMessageDetails(context, null, null, c));
        assertEquals("lab-report.txt", lab.getAttachments().get(0).getName());
        assertEquals(List.of("m-101", "m-103"), ids(ListExtension.searchMessageList(model.getMessageListImmediate(), "your")));
    }

    @Test
    public void movesReportWhyTheyFailed() throws Exception {
        List<CompletionStatus> failures = new ArrayList<>();
        // The no-argument callback is ignored; the one taking a CompletionStatus records each
        // failure.
        MoveMessageClient.INSTANCE.subscribeToMoveInboxMessageToTrashResults(() -> Unit.INSTANCE,
                status -> { failures.add(status); return Unit.INSTANCE; });
        failures.clear(); // a result an earlier screen left is handed over on subscribing
        Message unknown = message("m-999");
        // An id the server does not know yields UNEXPECTED_SERVICE_ERROR.
        run((s, c) -> MoveMessageClient.INSTANCE.moveInboxMessageToTrash(context, unknown, c));
        // Without the session cookie, the same move is reported as SESSION_EXPIRED instead.
        HLSharePreference.clearSessionCookie(context);
        run((s, c) -> MoveMessageClient.INSTANCE.moveInboxMessageToTrash(context, unknown, c));
        assertEquals(List.of(CompletionStatus.UNEXPECTED_SERVICE_ERROR, CompletionStatus.SESSION_EXPIRED), failures);
    }

    @Test
    public void aSenderSubscriptionHearsOnlyTheCallsAfterIt() throws Exception {
        run((s, c) -> SetSenderClient.INSTANCE.setSender(context, "1001", c));
        // Delivers the first call's result before anyone subscribes.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger heard = new AtomicInteger();
        // Success adds 1 and failure adds 100, so the total shows which callback ran and how
        // often.
        SetSenderClient.INSTANCE.subscribeToSetSenderResults(owner, () -> { heard.addAndGet(1); return Unit.INSTANCE; },
                status -> { heard.addAndGet(100); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the earlier call's result", 0, heard.get());
        run((s, c) -> SetSenderClient.INSTANCE.setSender(context, "1001", c));
        // Only the call made after subscribing is heard, once, through the no-argument callback.
        assertTrue(waitFor(() -> heard.get() == 1));
    }

    @Test
    public void proxiesShowTheirAgeOnlyBesideANamesake() throws Exception {
        // Starts from no loaded proxies, so the wait below covers this load.
        MessagingTestSupport.resetProxies(context);
        Proxies.INSTANCE.getAllProxies(HLSharePreference.getMobileSiteDefTenantKey(context), context);
        assertTrue(waitFor(MessagingTestSupport::proxiesLoaded));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) names.add(Proxies.INSTANCE.getDisplayName(Proxies.INSTANCE.getProxy(i), context));
        // A name held by one proxy is shown bare. The two proxies sharing a name each get their
        // age, worked out by the helper from their birth dates, so the expectation does not depend
        // on the day the test runs.
        assertEquals(List.of("Lily Doe", "Sam Doe (" + MessagingTestSupport.age("2012-09-30") + ")", "Sam Doe (" + MessagingTestSupport.age("1979-06-01") + ")"), names);
    }

    @Test
    public void portalFeaturesFallBackToTheirCacheThenToTheDefaults() throws Exception {
        assertTrue(attachmentsEnabledOnceInitialized());
        server.stop();
        server = null;
        // With the server down, the cached features still answer.
        assertTrue(attachmentsEnabledOnceInitialized());
        assertTrue(new File(context.getCacheDir(), "portal/portalFeatures.json").setLastModified(System.currentTimeMillis() - SIX_MINUTES));
        // Once the cache is stale as well, the defaults apply, and they have attachments off.
        assertFalse(attachmentsEnabledOnceInitialized());
    }

    private MessageListViewModel model(MessageListType type) {
        MessageListViewModel model = new MessageListViewModel();
        model.setMessageListType(type);
        // Idling after setting the type settles the placeholder list before a test reads or
        // replaces the list.
        shadowOf(Looper.getMainLooper()).idle(); // the placeholder list it starts with
        return model;
    }

    /**
     * Reads a mailbox straight from the server with the session cookie: box("") reads /messaging
     * and box("/trash") reads /messaging/trash. It returns a mutable copy of the items, so tests
     * can add to it.
     */
    private List<Message> box(String box) throws Exception {
        String json = MessagingTestSupport.get(server.baseUrl() + "/messaging" + box, HLSharePreference.getMessagingSessionCookie(context));
        return new ArrayList<>(new Gson().fromJson(json, MessageList.class).getItems());
    }

    private static Message message(String id) {
        // A message with only an id and a person id, used for ids the server has no record of.
        return new Gson().fromJson("{\"id\": \"" + id + "\", \"personId\": \"1001\"}", Message.class);
    }

    private static Function0<Unit> count(AtomicInteger counter) {
        return () -> { counter.incrementAndGet(); return Unit.INSTANCE; };
    }

    private static List<String> ids(List<Message> messages) {
        List<String> ids = new ArrayList<>();
        for (Message message : messages) ids.add(message.getMessageId());
        return ids;
    }

    /**
     * Resetting to an empty PortalFeatures first makes each call show only what initialize finds
     * now, not an earlier result.
     */
    private boolean attachmentsEnabledOnceInitialized() throws InterruptedException {
        PortalFeaturesRepository.INSTANCE.initializeForTesting(new PortalFeatures());
        run((s, c) -> PortalFeaturesRepository.INSTANCE.initialize(context, c));
        return PortalFeaturesRepository.INSTANCE.getPortalFeatures().getMessagingFeatures().getAttachmentsEnabled();
    }
}
