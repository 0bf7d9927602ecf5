/*
 * Sends one blocking form POST per call and reads the whole reply as UTF-8 text. getRequest builds
 * the body and opens the connection with fixed connect and read timeouts. It turns a status
 * outside 2xx into an HttpException and a socket timeout into a TimeoutException, and always
 * disconnects at the end. Because it blocks, it must run off the UI thread.
 */
package com.quadarix.zngj.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * Posts the parameters, URL-encoded in UTF-8, to a URL of the bus server and gives back the
 * reply's body ("" when it is empty).
 */
public class BaseRequest {

	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Not final and visible in the package, so code in this package can change the read timeout,
	 * in ms, for every later request.
	 */
	static int readTimeout = 20000;

	public String getRequest(ArrayList<NameValuePair> params, String url)
			throws IOException, TimeoutException, HttpException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value still sends its name: the pairs a="x y" and b=null give "a=x+y&b=".
			if (pair.getValue() != null) {
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 ends here, with the code and the URL in the message.
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			TimeoutException te = new TimeoutException(e.getMessage());
			te.initCause(e);
			throw te;
		} finally {
			conn.disconnect();
		}
	}
}
