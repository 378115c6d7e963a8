/*
 * Contract for views that fill themselves from a database Cursor.
 */
package com.melnonex.canadaimmigration.ui.view;

import android.database.Cursor;

public interface CursorInitView {
    void initViewFromCursor(Cursor cursor);
}
