/*
 * Tests BaseRequest.getRequest against an in-process HTTP server on a free loopback port, whose
 * one handler picks the reply by path: a small JSON body on /ok, status 500 on /fail, a two-second
 * delay on /slow, and an empty 200 otherwise. The handler keeps the decoded request body in a
 * field, so a test can check what was posted once the call returns. tearDown stops the server and
 * puts the static readTimeout back, because one test lowers it and every BaseRequest shares it.
 */
package com.quadarix.zngj.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class BaseRequestTest {

	private HttpServer server;
	private String base;
	private String body;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				int c;
				while ((c = in.read()) != -1) {
					b.write(c);
				}
				// Written on the server's thread and read by the test only after getRequest has
				// returned.
				body = b.toString("UTF-8");
				String path = ex.getRequestURI().getPath();
				if (path.equals("/slow")) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
				byte[] reply = path.equals("/ok") ? "{\"recode\":1}".getBytes("UTF-8") : new byte[0];
				// For this server a length of -1 means no response body at all, while 0 would mean
				// a chunked body, so the empty replies really are empty.
				ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200,
						reply.length == 0 ? -1 : reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
		BaseRequest.readTimeout = 20000;
	}

	@Test
	public void postsUtf8FormAndReturnsBody() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("siteName", "人民广场"));
		params.add(new BasicNameValuePair("empty", null));
		assertEquals("{\"recode\":1}", new BaseRequest().getRequest(params, base + "/ok"));
		// The null value is sent as a bare "empty=", and each of the four Chinese characters
		// becomes three percent-escaped UTF-8 bytes, twelve escapes in all.
		assertEquals("siteName=%E4%BA%BA%E6%B0%91%E5%B9%BF%E5%9C%BA&empty=", body);
	}

	@Test
	public void emptyBodyIsEmptyString() throws Exception {
		assertEquals("", new BaseRequest().getRequest(new ArrayList<NameValuePair>(), base + "/empty"));
	}

	@Test(expected = HttpException.class)
	public void non2xxIsHttpException() throws Exception {
		new BaseRequest().getRequest(new ArrayList<NameValuePair>(), base + "/fail");
	}

	@Test
	public void readTimeoutIsTimeoutException() throws Exception {
		// 300 ms is well under the handler's 2000 ms sleep on /slow, so the read must time out.
		BaseRequest.readTimeout = 300;
		try {
			new BaseRequest().getRequest(new ArrayList<NameValuePair>(), base + "/slow");
			fail();
		} catch (TimeoutException e) {
			// the callers show exception_timeout for this, not exception_network
		}
	}
}
