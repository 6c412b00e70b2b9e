/*
 * Checks the IPluginService AIDL round trip without a second process. A Proxy wrapped around a
 * recording Stub sends each call through transact, so arguments are written to a Parcel and read
 * back on the Stub side before reaching its methods. The test then compares what arrived with what
 * was sent, in order.
 */
package com.melsalia.pluginapk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsalia.pluginapk.model.PluginData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPluginServiceTest {

	/** Records what arrives at the server side. */
	static class RecordingStub extends IPluginService.Stub {
		final List<Object> calls = new ArrayList<>();

		public void init(PluginData data) {
			calls.add(data);
		}

		public void login(PluginData data) {
			calls.add(data);
		}

		public void pay(PluginData data) {
			calls.add(data);
		}

		public void showFloat() {
			calls.add("showFloat");
		}

		public void hideFloat() {
			calls.add("hideFloat");
		}

		public void destory() {
			calls.add("destory");
		}

		public void logout() {
			calls.add("logout");
		}

		public void invoke(String method, PluginData data) {
			calls.add(method);
			calls.add(data);
		}
	}

	@Test
	public void proxyCallsArriveAtTheStubIntact() throws Exception {
		RecordingStub stub = new RecordingStub();
		// Given the Stub itself as its binder, the proxy's transact goes straight to the Stub's
		// onTransact on the same thread.
		IPluginService proxy = new IPluginService.Stub.Proxy(stub);
		HashMap params = new HashMap();
		params.put("amount", "6");
		proxy.invoke("submitRole", new PluginData("com.game", params));
		proxy.hideFloat();
		// A null PluginData must arrive as null, not as an empty object.
		proxy.pay(null);

		assertEquals("submitRole", stub.calls.get(0));
		PluginData arrived = (PluginData) stub.calls.get(1);
		assertEquals("com.game", arrived.getPackageName());
		// The map survives the parcel with equal contents.
		assertEquals(params, arrived.getData());
		assertEquals("hideFloat", stub.calls.get(2));
		assertNull(stub.calls.get(3));
	}
}
