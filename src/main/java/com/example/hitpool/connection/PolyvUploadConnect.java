/*
 * Uploads one local video file to a remote REST endpoint as a single multipart/form-data POST and
 * returns the server's first response line. The constructor fixes the credentials and metadata,
 * and upLoadVideo builds four text sections around the streamed file bytes, declares their exact
 * total byte length, writes everything in order, and reads the reply only on HTTP 200. Each call
 * opens and closes its own file stream and connection, and no field changes after construction, so
 * one instance can run several uploads with the same title, description and cataid.
 */
package com.example.hitpool.connection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONStringer;

public class PolyvUploadConnect {
	private String userid = null;
	private String readToken = null;
	private String writeToken = null;
	private String filename = null;
	private String vid = null;
	private String location = null;
	private int offset = 0;

	private String title;
	private String desc;
	private long cataid;

	private String json = null;
	private static final String api_url = "http://v.polyv.net:1080/files/";
	private String ext;

	public PolyvUploadConnect(String userid, String readToken,
			String writeToken, String title, String desc, long cataid) {
		this.userid = userid;
		this.readToken = readToken;
		this.writeToken = writeToken;
		this.title = title;
		this.desc = desc;
		this.cataid = cataid;
	}

	/**
	 * Returns the first line of the response body on HTTP 200, null if that body is empty, and an
	 * empty string on any other status or on any exception, which is printed rather than thrown,
	 * so callers must check for both empty and null.
	 */
	public String upLoadVideo(String filePath) {
		String s = "";
		FileInputStream fin = null;
		HttpURLConnection conn = null;
		try {
			// JSON metadata for the JSONRPC part, shaped like
			// {"title":...,"tag":"hitpool","desc":...}; the tag is always hitpool.
			JSONStringer js = new JSONStringer().object().key("title")
					.value(title).key("tag").value("hitpool").key("desc")
					.value(desc).endObject();
			// Every part starts with "--" plus this boundary and the body ends with "--" boundary
			// "--", matching the boundary named in the Content-Type header.
			String BOUNDARY = "Boundary-b1ed-4060-99b9-fca7ff59c113";
			String Enter = "\r\n";
			File file = new File(filePath);
			fin = new FileInputStream(file);
			URL url = new URL("https://v.polyv.net/uc/services/rest?method=uploadfile");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);

			// Body order is writetoken, Filedata, JSONRPC, cataid; each text part begins with CRLF
			// so its delimiter starts on a new line, and headstr needs none because writetoken
			// already ends with CRLF.
			String writetoken = Enter + "--" + BOUNDARY + Enter
					+ "Content-Disposition: form-data; name=\"writetoken\""
					+ Enter + "Content-Type: text/plain; charset=UTF-8" + Enter
					+ "Content-Transfer-Encoding: 8bit" + Enter + Enter
					+ writeToken + Enter;
			String headstr = "--" + BOUNDARY + Enter
					+ "Content-Disposition: form-data;"
					+ "name=\"Filedata\"; filename=\"" + file.getName() + "\""
					+ Enter + "Content-Type: application/octet-stream" + Enter
					+ "Content-Transfer-Encoding: binary\r\n\r\n";

			String jsonrpc = Enter + "--" + BOUNDARY + Enter
					+ "Content-Disposition: form-data; name=\"JSONRPC\""
					+ Enter + "Content-Type: text/plain; charset=UTF-8" + Enter
					+ "Content-Transfer-Encoding: 8bit" + Enter + Enter
					+ js.toString();
			// Also closes the body with the final delimiter; cataid is written as decimal text, so
			// 42 becomes the two characters 42.
			String tailstr = Enter + "--" + BOUNDARY + Enter
					+ "Content-Disposition: form-data; name=\"cataid\""
					+ Enter + "Content-Type: text/plain; charset=UTF-8" + Enter
					+ "Content-Transfer-Encoding: 8bit" + Enter + Enter + cataid
					+ Enter + "--" + BOUNDARY + "--" + Enter;
			// The body length is declared up front so the file is streamed, not held in memory.
			conn.setFixedLengthStreamingMode((int) (writetoken.getBytes("UTF8").length
					+ headstr.getBytes("UTF8").length + file.length()
					+ jsonrpc.getBytes("UTF8").length
					+ tailstr.getBytes("UTF8").length));
			conn.connect();
			OutputStream out = conn.getOutputStream();
			byte[] bb = new byte[8192];
			int n;
			
			// Bytes go out in exactly the order and UTF-8 encoding used for the declared length,
			// counted in bytes not characters, so a file name with one CJK character adds three
			// bytes; writing more or fewer makes the connection throw, which lands in the catch
			// and yields an empty result.
			out.write(writetoken.getBytes("UTF8"));
			out.write(headstr.getBytes("UTF8"));
			// Copies the file in chunks of up to 8192 bytes; n is the count actually read, so the
			// last partial chunk writes only its filled bytes.
			while ((n = fin.read(bb)) != -1) {
				out.write(bb, 0, n);
			}

			out.write(jsonrpc.getBytes("UTF8"));
			out.write(tailstr.getBytes("UTF8"));
			out.flush();
			out.close();
			fin.close();
			// getResponseCode waits for the server's reply; the second call in the check below
			// returns the same cached code.
			System.out.println("status code: " + conn.getResponseCode());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				// Only the first line is read, so a multi-line reply is cut at its first line
				// break.
				s = reader.readLine();
				if (s != null) {
					System.out.println(s);
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both paths: after an exception this is the only close, and after success the
			// stream is already closed, so closing it again has no effect.
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return s;
	}
}
