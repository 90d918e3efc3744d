/*
 * A linked list of ModelCase entries carrying a string id and a current index, which starts at
 * zero.
 */
package lt.bratero.fieldsareameasure.utils.showcase.core.flow;

import java.util.LinkedList;

import lt.bratero.fieldsareameasure.utils.showcase.core.ModelCase;

public class UserCaseFlow extends LinkedList<ModelCase> {

    public String mId;
    public int mCurrent;

    public UserCaseFlow(String id) {
        this.mId = id;
        this.mCurrent = 0;
    }
}
