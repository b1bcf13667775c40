/*
 * Checks that ProtocolProvider fetches the protocol text again only when a newer protocol is
 * published, and that confirmations are kept per uid. publish() serves a JSON whose Id is the
 * version, whose VersionId.Id is the protocol id and whose FullTextUrl points at the text. It then
 * sets COMPACT_URL to that JSON's URL and runs checkLatestProtocol.
 */
package com.netease.ntunisdk.base.protocol.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.eplay.server.CommunityServer;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolProviderTest {
	final Context context = RuntimeEnvironment.getApplication();
	CommunityServer server;

	@Before
	public void setUp() throws Exception {
		server = new CommunityServer();
		// publish sets COMPACT_URL on SdkMgr's channel, so the channel must exist before any test
		// runs.
		SdkMgr.init(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void publish(int protocolId, int version, String text) throws Exception {
		JSONObject latest = new JSONObject().put("Id", version)
				.put("VersionId", new JSONObject().put("Id", protocolId))
				.put("FullTextUrl", server.putFile(text.getBytes("UTF-8")));
		SdkMgr.getInst().setPropStr("COMPACT_URL", server.putFile(latest.toString().getBytes("UTF-8")));
		ProtocolProvider.checkLatestProtocol(context);
	}

	@Test
	public void newerProtocolsAreSavedAndConfirmedPerUser() throws Exception {
		// Before anything is published, the text is the bundled default beginning "User
		// Agreement".
		assertTrue(ProtocolProvider.getProtocolText(context).startsWith("User Agreement"));
		publish(1, 1, "text 1.1");
		assertEquals("text 1.1", ProtocolProvider.getProtocolText(context));
		assertTrue(ProtocolProvider.checkNeedShowProtocolByUid(context, "u1"));
		ProtocolProvider.saveConfirmByUid(context, "u1");
		assertFalse(ProtocolProvider.checkNeedShowProtocolByUid(context, "u1"));

		// The same protocol and version are not fetched again, so the old text stays. Version 2
		// replaces it and makes u1's confirmation stale. Protocol 2 with version 0 is still
		// fetched, so a new protocol id counts even with a lower version.
		publish(1, 1, "not fetched");
		assertEquals("text 1.1", ProtocolProvider.getProtocolText(context));
		publish(1, 2, "text 1.2");
		assertEquals("text 1.2", ProtocolProvider.getProtocolText(context));
		assertTrue(ProtocolProvider.checkNeedShowProtocolByUid(context, "u1"));
		publish(2, 0, "text 2.0");
		assertEquals("text 2.0", ProtocolProvider.getProtocolText(context));
	}
}
