/*
 * Streams a string as UTF-8 into an HTTP request entity.
 */
package com.galnevel.oitez.media;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

class Utf8Body implements ContentProducer {
	private final String body;

	Utf8Body(final String body) {
		this.body = body;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
		writer.write(body);
		// The writer is flushed but not closed, so the underlying stream stays open for the HTTP
		// client.
		writer.flush();
	}
}
