// Stand-in for Parse's ParseException: a failure reported by the push server.
package com.parse;

public class ParseException extends Exception {
}
