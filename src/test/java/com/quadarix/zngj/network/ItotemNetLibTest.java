/*
 * Runs ItotemNetLib calls under Robolectric against the Env test server, using the one shared
 * instance that setUp fetches. The tests check the captcha and first-page-image replies, that
 * DalretraLogUtil's usage line reaches the server's log with URL-encoded values, and what a
 * refused connection and an empty reply give. The log tests poll with Env.waitFor instead of
 * asserting at once, as the line may land after writeLogToServer returns. The last test swaps the
 * shared instance's mRequest for requests aimed at other servers and puts the original back in
 * finally, since later tests use the same instance.
 */
package com.quadarix.zngj.network;

import android.content.Context;

import com.quadarix.zngj.Env;
import com.quadarix.zngj.utils.DalretraLogUtil;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** ItotemNetLib calls no screen makes (reminder list, changeStatus, ads: UnusedAdaptersTest), log, errors. */
@RunWith(RobolectricTestRunner.class)
public class ItotemNetLibTest {

	private Context ctx;
	private ItotemNetLib lib;

	@Before
	public void setUp() throws Exception {
		Env.server();
		ctx = RuntimeEnvironment.getApplication();
		lib = ItotemNetLib.getInstance(ctx);
	}

	@Test
	public void captchaAndFirstPageImage() throws Exception {
		assertEquals("成功", lib.sendCaptcha("13900009104"));
		assertEquals("失败", lib.sendCaptcha("")); // the server refuses an empty phone
		assertEquals(Env.server().baseUrl() + "img/home1.png", lib.getFirstPageImage("148"));
	}

	@Test
	public void usageLineReachesLogServer() throws Exception {
		// The stored user_id is the value the expected log line carries as userId=9105.
		SharedPreferencesUtil.getinstance(ctx).setString("user_id", "9105");
		DalretraLogUtil.writeLogToServer(ctx, "144", "7");
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// channelNo is expected empty here, with nothing set for it.
				return Env.server().logLines().toString().contains("userId=9105&contentId=144&channelId=7&channelNo=");
			}
		});
	}

	@Test
	public void usageLineValuesAreUrlEncoded() throws Exception {
		DalretraLogUtil.writeLogToServer(ctx, "144", "公交 公告");
		// URLEncoder turns the space into "+" and each Chinese character into three %XX escapes,
		// so the expected fragment is built the same way the values should be encoded.
		final String channel = "&channelId=" + URLEncoder.encode("公交 公告", "UTF-8") + "&channelNo=";
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Env.server().logLines().toString().contains(channel);
			}
		});
	}

	/** The process-wide ItotemNetLib is lent an ItotemRequest aimed elsewhere, then given its own back. */
	@Test
	public void serverDownThrowsIOExceptionAndEmptyReplyIsNull() throws Exception {
		ItotemRequest real = lib.mRequest;
		// Binding port 0 and closing at once yields a port with nothing listening, so a connection
		// to it is refused.
		ServerSocket s = new ServerSocket(0);
		int closed = s.getLocalPort();
		s.close();
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// A 200 reply with no body, which the library calls below are expected to turn
				// into null.
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		empty.start();
		try {
			lib.mRequest = requestTo("http://127.0.0.1:" + closed + "/client/");
			try {
				lib.getremindListByUser("9106", "0", "10");
				fail();
			} catch (IOException e) {
				// the tasks' exception_network path
			}
			lib.mRequest = requestTo("http://127.0.0.1:" + empty.getAddress().getPort() + "/client/");
			assertNull(lib.getremindListByUser("9106", "0", "10"));
			assertNull(lib.getadvertisingListBySite("人民广场", null, "0", "10"));
			assertNull(lib.getFirstPageImage("148"));
		} finally {
			lib.mRequest = real;
			empty.stop(0);
		}
	}

	/**
	 * Sets zngj.server only while the ItotemRequest constructor runs and puts the previous value
	 * back in finally, so the property is unchanged once the request exists.
	 */
	private ItotemRequest requestTo(String url) {
		String was = System.getProperty("zngj.server");
		System.setProperty("zngj.server", url);
		try {
			return new ItotemRequest(ctx);
		} finally {
			System.setProperty("zngj.server", was);
		}
	}
}
