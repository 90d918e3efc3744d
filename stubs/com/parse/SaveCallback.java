// Stand-in for Parse's SaveCallback: told when a background save or subscribe is done (null when
// it succeeded).
package com.parse;

public interface SaveCallback {

    void done(ParseException e);
}
