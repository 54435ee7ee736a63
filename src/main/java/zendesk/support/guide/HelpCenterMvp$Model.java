/*
 * Declares the model operations for a help-center screen: a search filtered by category and
 * section ids, and a settings lookup.
 */
package zendesk.support.guide;

import com.zendesk.service.g_2;

import java.util.List;

public interface HelpCenterMvp$Model {
    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] includes, g_2 callback);

    void getSettings(g_2 callback);
}
