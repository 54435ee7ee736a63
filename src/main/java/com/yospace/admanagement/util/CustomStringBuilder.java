/*
 * Formats text for readable output: it indents or unindents multi-line toString results by four
 * spaces, and it pretty-prints markup by starting each tag on a new line indented by nesting
 * depth. formatHtml walks the characters once, tracking depth, and calls pad before each tag to
 * add the line break and indent.
 */
package com.yospace.admanagement.util;

public class CustomStringBuilder {

    protected CustomStringBuilder() {
    }

    public static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // The first line and each line after a newline gain four spaces; toUnindentedString strips
        // only the indents after newlines.
        return "    " + o.toString().replace("\n", "\n    ");
    }

    public static String toUnindentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return "" + o.toString().replace("\n    ", "\n");
    }

    public static String formatHtml(String html) {
        try {
            StringBuilder result = new StringBuilder();
            int index = 0;
            int level = 0;
            char last = '\0';

            while (index < html.length()) {
                final char current = html.charAt(index);
                if (current == '<') {
                    // A '<' as the last character makes this throw, and the catch then returns the
                    // input unchanged.
                    final char next = html.charAt(index + 1);
                    if (next == '/') {
                        // The level drops before padding so a closing tag lines up with its
                        // opening tag.
                        level -= 1;
                    }
                    result = pad(result, last, level);
                    // closing tags and comments/doctypes do not open a new level
                    if (next != '/' && next != '!') {
                        ++level;
                    }
                }
                result.append(current);
                index++;
                last = current;
            }

            // only use the formatted output if the tags were balanced
            if(level == 0) html = result.toString();
        } catch (Exception e) {

        }

        return html;
    }

    // Starts a new indented line when at the beginning or directly after a tag
    private static StringBuilder pad(final StringBuilder current, final char last, final int level) {
        final StringBuilder result = new StringBuilder();
        result.append(current.toString());
        // Text between tags stays on its tag's line, because padding happens only at the start or
        // right after '>'.
        if (last == '\0' || last == '>') {
            result.append("\n");
            for (int i = 0; i < level * 4; i++) {
                result.append(' ');
            }
        }
        return result;
    }

}
