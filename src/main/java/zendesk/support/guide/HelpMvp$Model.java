/*
 * Declares model calls that fetch articles either across category and section id lists or for a
 * single section, filtered by label names.
 */
package zendesk.support.guide;

import com.zendesk.service.g_2;

import java.util.List;

import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, g_2 callback);

    void getArticlesForSection(SectionItem section, String[] labelNames, g_2 callback);
}
