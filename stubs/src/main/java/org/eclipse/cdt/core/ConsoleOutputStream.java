/* Stand-in for the host IDE (CDT core): the build console's stream, written to standard output. */
package org.eclipse.cdt.core;

import java.io.OutputStream;

public class ConsoleOutputStream extends OutputStream {
	@Override
	public void write(int b) {
		System.out.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		System.out.write(b, off, len);
	}

	@Override
	public void flush() {
		System.out.flush();
	}
}
