/*
 * Groups one user's API client, session queue and session storage, created through a builder that
 * requires the user, the storage and a context. A missing client or queue is built on demand. The
 * client is a Retrofit service over an OkHttp client whose own interceptor handles redirects. The
 * queue is backed by WorkManager, which is first initialized with a default configuration when the
 * application does not provide one. clear empties the queue and then the storage.
 */
package com.belnovel.mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.belnovel.common.GsonUtil;
import com.belnovel.common.BelnovelLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A service locator by user providing clients, queue, and storage instances.
 */
class UserComponent {
	@NonNull
	private final User user;
	@NonNull
	private final SessionQueue sessionQueue;
	@NonNull
	private final SessionStorage sessionStorage;
	@NonNull
	private final APIClient apiClient;

	private UserComponent(@NonNull User user, @NonNull SessionQueue queue, @NonNull SessionStorage storage, @NonNull APIClient client) {
		this.user = user;
		sessionQueue = queue;
		sessionStorage = storage;
		apiClient = client;
	}

	public static UserComponentBuilder builder(@NonNull User user) {
		return new UserComponentBuilder(user);
	}

	/**
	 * Each call builds a new OkHttp client, Retrofit instance and service proxy.
	 */
	static APIClient createAPIClientForUser(User user) {
		Retrofit retrofit = createRetrofit(createHttpClient());
		V1ApiService service = retrofit.create(V1ApiService.class);

		return new ApiController(service, user);
	}

	/**
	 * Built-in redirect following is turned off, so the first interceptor follows one redirect hop
	 * itself; a further redirect response is returned as it is.
	 */
	static OkHttpClient createHttpClient() {
		return new OkHttpClient.Builder()
				.followRedirects(false)
				.followSslRedirects(false)
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Request request = chain.request();

						// Make initial request without following redirects
						Response response = chain.proceed(chain.request());

						if (response.isRedirect()) {
							// follow the redirect to the new location
							response.close();
							String location = response.header("Location");

							if (location != null && !location.isEmpty()) {
								// a relative location is resolved against the request's URL
								Request.Builder nextRequestBuilder = request.newBuilder().url(request.url().resolve(location));
								// The follow-up request is built through the instrumentation
								// helper rather than calling the builder's build directly.
								Request nextRequest = OkHttp3Instrumentation.build(nextRequestBuilder);
								response = chain.proceed(nextRequest);
							}
						}

						return response;
					}
				})
				.addInterceptor(new BelnovelApiLogger())
				.build();
	}

	static Retrofit createRetrofit(OkHttpClient client) {
		return new Retrofit.Builder()
				// the system property "belnovel_api_url" points a run at another server
				.baseUrl(System.getProperty("belnovel_api_url", BuildConfig.belnovel_api_url))
				.addConverterFactory(GsonConverterFactory.create(GsonUtil.getInstance()))
				.client(client)
				.build();
	}

	private static SessionQueue createSessionQueue(Context context, SessionStorage storage) {

		try {
			// An application implementing Configuration.Provider configures WorkManager itself, so
			// a default configuration is installed only otherwise; initializing a second time
			// throws IllegalStateException, which is caught and logged.
			if (!(context.getApplicationContext() instanceof Configuration.Provider)) {
				Configuration configuration = new Configuration.Builder().build();
				WorkManager.initialize(context.getApplicationContext(), configuration);
			}
		} catch (IllegalStateException exception) {
			BelnovelLog.i("WorkManager already initialized");
		}

		return new WorkManagerQueue(storage, androidx.work.WorkManager.getInstance(context));
	}

	void clear() {
		sessionQueue.clear();
		sessionStorage.clear();
	}

	@NonNull
	public APIClient getApiClient() {
		return apiClient;
	}

	@NonNull
	SessionQueue getSessionQueue() {
		return sessionQueue;
	}

	@NonNull
	public SessionStorage getSessionStorage() {
		return sessionStorage;
	}

	@NonNull
	public User getUser() {
		return user;
	}

	static final class UserComponentBuilder {
		private APIClient client;
		private Context context;
		private SessionQueue sessionQueue;
		private SessionStorage sessionStorage;
		private User user;

		private UserComponentBuilder(User user) {
			this.user = user;
		}

		/**
		 * Checks user, then storage, then context, and throws IllegalArgumentException for the
		 * first one missing; the client and queue are optional and created here when absent.
		 */
		public UserComponent build() {
			if (user == null) {
				throw new IllegalArgumentException("User must not be null");
			} else if (sessionStorage == null) {
				throw new IllegalArgumentException("SessionStorage implementation required");
			} else if (context == null) {
				throw new IllegalArgumentException("Application context is required");
			}

			APIClient localClient = client != null ? client : createAPIClientForUser(user);
			SessionQueue localQueue = sessionQueue != null ? sessionQueue : createSessionQueue(context, sessionStorage);

			return new UserComponent(user, localQueue, sessionStorage, localClient);
		}

		UserComponentBuilder withContext(@NonNull Context value) {
			// Only the application context is kept, so the component does not hold on to a
			// shorter-lived context such as an Activity.
			context = value.getApplicationContext();
			return this;
		}

		UserComponentBuilder withSessionStorage(@NonNull SessionStorage storage) {
			sessionStorage = storage;
			return this;
		}
	}
}
