// Stand-in for the LitePal ORM (org.litepal), which no registry serves: the base class of stored
// models. save() writes the subclass's fields as one row of its table (see org.litepal.LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** LitePal's id of this model's row; 0 until the first save (or until read by LitePal.findAll). */
    private long rowId;

    /** Inserts the model the first time, updates its row after that. True when the row was written. */
    public boolean save() {
        long id = LitePal.saveRow(this, rowId);
        if (id > 0) {
            rowId = id;
        }
        return id > 0;
    }
}
