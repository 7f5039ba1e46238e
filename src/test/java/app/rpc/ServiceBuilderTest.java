/*
 * Robolectric tests of ServiceBuilder proxies calling the authorize RPC at ServerConfig.serverUrl.
 * ActionInterface carries a trailing callback: results go to it and failures to the builder's
 * errorCallback. SyncApi has none, so its call returns the value or throws. Callbacks arrive on
 * other threads, so the shared lists are synchronized and await polls them.
 */
package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.remote.ActionCallback;
import app.remote.ErrorHandler;
import app.remote.RemoteException;

import cn.com.cytatro.config.ServerConfig;
import cn.com.cytatro.interfaces.ActionInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 23: RPC calls over HTTP, async with a trailing callback, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBuilderTest {

	/** A service interface without a trailing callback: called synchronously. */
	public interface SyncApi {
		Map authorize(String appKey, String deviceId, HashMap params, String hash) throws IOException;
	}

	/**
	 * Written from callback threads, hence the synchronized wrappers; JUnit makes a new instance,
	 * and so new lists, for each test.
	 */
	final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());
	final List<Object[]> resultArgs = Collections.synchronizedList(new ArrayList<Object[]>());
	final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());

	/**
	 * Records both the result and the argument array the builder hands back, so the by-ref test
	 * can compare the array's identity.
	 */
	final ActionCallback callback = new ActionCallback() {
		public void onResult(Object result, Object[] args) {
			resultArgs.add(args);
			results.add(result);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
	}

	ServiceBuilder builder(String url) {
		ServiceBuilder builder = new ServiceBuilder(url);
		// A ten-second timeout, about the same as await's polling limit.
		builder.setTimeout(10000);
		// Every failure of an async call lands in errors, so tests can check which exception type
		// arrived.
		builder.errorCallback = new ErrorHandler() {
			public void onError(String name, Throwable e) {
				errors.add(e);
			}
		};
		return builder;
	}

	static void await(List<?> list, int size) throws InterruptedException {
		// Polls every 20 ms for up to 500 rounds, about ten seconds, then requires exactly the
		// expected size, so extra entries also fail.
		for (int i = 0; i < 500 && list.size() < size; i++) {
			Thread.sleep(20);
		}
		assertEquals(size, list.size());
	}

	@Test
	public void asyncCallsBringResultsAndServerErrorsToCallbacks() throws Exception {
		ActionInterface api = (ActionInterface) builder(ServerConfig.serverUrl).create(ActionInterface.class);
		api.authorize("YOUR_CYTATRO_API_KEY", "device-1", new HashMap(), "hash", callback);
		await(results, 1);
		Map reply = (Map) results.get(0);
		assertNotNull(reply.get("token"));
		assertTrue(reply.get("ttl") instanceof Integer);
		// A successful call leaves the error handler untouched.
		assertTrue(errors.isEmpty());

		api.authorize("NO_SUCH_KEY", "device-1", new HashMap(), "hash", callback);
		// The rejected key arrives as a RemoteException carrying the server's message, and no
		// second result is added.
		await(errors, 1);
		assertTrue(errors.get(0) instanceof RemoteException);
		assertTrue(errors.get(0).getMessage().contains("Invalid App Key"));
		assertEquals(1, results.size());
	}

	@Test
	public void byRefCallCopiesTheServersArgumentsBack() throws Exception {
		// authorize takes a String device id: the server's copy of an Integer comes back as "7".
		Object[] args = {"TEST_APP_KEY", Integer.valueOf(7), new HashMap(), "hash"};
		builder(ServerConfig.serverUrl).invokeAsync("authorize", args, callback, null, true);
		await(results, 1);
		// The callback gets the very array that was passed in, not a copy, and slot 1 now holds
		// the server's value.
		assertSame(args, resultArgs.get(0));
		assertEquals("7", args[1]);
		assertTrue(((Map) results.get(0)).containsKey("token"));
	}

	@Test
	public void syncCallReturnsTheValueOrThrowsTheServerError() throws Exception {
		SyncApi api = (SyncApi) builder(ServerConfig.serverUrl).create(SyncApi.class);
		// The synchronous call returns the reply Map directly, with a String token.
		assertTrue(api.authorize("TEST_APP_KEY", "device-1", new HashMap(), "hash").get("token") instanceof String);
		try {
			// A server error surfaces as a thrown RemoteException; fail() ends the test if nothing
			// is thrown.
			api.authorize("NO_SUCH_KEY", "device-1", new HashMap(), "hash");
			fail();
		}
		catch (RemoteException e) {
			assertTrue(e.getMessage().contains("Invalid App Key"));
		}
		// The synchronous path throws instead of reporting, so the error handler stays empty.
		assertTrue(errors.isEmpty());
	}

	@Test
	public void unreachableServerReachesTheErrorHandler() throws Exception {
		// Port 1 on loopback normally refuses connections, so the call fails before any RPC is
		// exchanged.
		ActionInterface api = (ActionInterface) builder("http://127.0.0.1:1/").create(ActionInterface.class);
		api.authorize("TEST_APP_KEY", "device-1", new HashMap(), "hash", callback);
		await(errors, 1);
		assertTrue(errors.get(0) instanceof IOException);
		// A transport failure is a plain IOException, not the RemoteException used for errors the
		// server reports.
		assertFalse(errors.get(0) instanceof RemoteException);
		assertTrue(results.isEmpty());
	}
}
