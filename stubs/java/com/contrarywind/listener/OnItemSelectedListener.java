// Stand-in for the wheelview library's OnItemSelectedListener (com.contrarywind): told when the selection changes.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
