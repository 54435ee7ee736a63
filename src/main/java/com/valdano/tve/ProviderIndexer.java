/*
 * The constructor walks the providers once. It opens a new section whenever the heading changes
 * and records the index of its section for each position. The getters then answer by lookup, with
 * clamped indexes.
 */
package com.valdano.tve;

import android.widget.SectionIndexer;

import com.valdano.android.adobe.Provider;

import java.util.ArrayList;

/**
 * Sections a provider list by the first letter of the display names, with every name that starts
 * with a digit under "#". The list is expected in alphabetical order.
 */
public class ProviderIndexer implements SectionIndexer
{
    protected final ArrayList<String> m_sections = new ArrayList<String>();
    protected final ArrayList<Integer> m_positions = new ArrayList<Integer>();
    protected final ArrayList<Integer> m_sectionOfPosition = new ArrayList<Integer>();

    public ProviderIndexer(ArrayList<Provider> p_providers)
    {
        for (int i = 0; i < p_providers.size(); i++)
        {
            String name = p_providers.get(i).getDisplayName();
            // Null or empty names fall under "#". Otherwise the heading is the first character,
            // upper-cased.
            String section = (name == null || name.isEmpty()) ? "#" : name.substring(0, 1).toUpperCase();
            if (Character.isDigit(section.charAt(0))) section = "#";

            // Only the previous section is compared, so an unsorted list can yield the same
            // heading twice. For "3Net", "7TV", "Acme", "Bell", the sections are #, A, B, the
            // positions are 0, 2, 3, and the sections of the four positions are 0, 0, 1, 2.
            if (m_sections.isEmpty() || !m_sections.get(m_sections.size() - 1).equals(section))
            {
                m_sections.add(section);
                m_positions.add(i);
            }
            m_sectionOfPosition.add(m_sections.size() - 1);
        }
    }

    @Override
    public Object[] getSections()
    {
        return m_sections.toArray();
    }

    @Override
    public int getPositionForSection(int p_section)
    {
        if (m_positions.isEmpty()) return 0;
        // Out-of-range indexes clamp to the first or last section. With positions 0, 2, 3, section
        // 5 gives 3 and section -1 gives 0.
        return m_positions.get(Math.max(0, Math.min(p_section, m_positions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int p_position)
    {
        if (m_sectionOfPosition.isEmpty()) return 0;
        return m_sectionOfPosition.get(Math.max(0, Math.min(p_position, m_sectionOfPosition.size() - 1)));
    }
}
