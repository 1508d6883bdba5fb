package com.dravitra.connection;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicLineParser;
import org.apache.http.util.CharArrayBuffer;

/**
 * The lenient header line parser, a header line that cannot be parsed is kept
 * whole as the value of a header named "invalid" instead of failing
 */
final class LenientLineParser extends BasicLineParser {
    /**
     * A line such as "Foo" with no colon would throw ParseException. Instead it becomes header
     * "invalid" with value "Foo", and several bad lines give several "invalid" headers.
     */
    @Override
    public final Header parseHeader(CharArrayBuffer buffer) {
	try {
	    return super.parseHeader(buffer);
	} catch (ParseException pe) {
	    return new BasicHeader("invalid", buffer.toString());
	}
    }
}
