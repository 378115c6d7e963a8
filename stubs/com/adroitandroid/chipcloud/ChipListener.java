/* Stand-in for the ChipCloud listener (not served here). */
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
