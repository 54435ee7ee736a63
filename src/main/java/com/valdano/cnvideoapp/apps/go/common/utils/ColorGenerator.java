/*
 * Cycles through a fixed three-color palette, and each generator keeps its own position counter.
 */
package com.valdano.cnvideoapp.apps.go.common.utils;

public class ColorGenerator {

    protected static int[] k_COLORS =  new int[]{0xFF099BC9,0xFFFFED2E, 0xFFEA0F8B};
    protected int m_index;

    public ColorGenerator(){
        m_index = 0;
    }

    public static int getColorForIndex(int index){
        return k_COLORS[index % 3];
    }

    public int getColor(){
        // The counter is incremented before the lookup, so successive calls return palette entries
        // 1, 2, 0, 1, and so on.
        m_index++;
        return getColorForIndex(m_index);
    }
}
