/*
 * Shows a dialog of eight spinners for editing closed-caption styling and hands the chosen
 * TextFormat back to its host. newInstance copies an existing format's values into the fragment
 * arguments; onCreateDialog builds one adapter per spinner, preselects entries from those
 * arguments, and on OK rebuilds a TextFormat from the selected positions. The enum-backed adapters
 * show each constant's getValue() text with underscores turned to spaces and the first letter
 * capitalized, and reverse that text to find the constant again. Opacity uses a fixed list of
 * percentages plus a Default entry. The result goes to the parent fragment if it implements
 * CaptionsStyleDialogListener, otherwise to the activity.
 */
package com.valdano.android.videoplayer.adobe.captions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.adobe.mediacore.TextFormat;
import com.adobe.mediacore.TextFormatBuilder;
import com.valdano.android.videoplayer.adobe.R;

import java.util.Locale;

public class CaptionsStyleDialogFragment extends DialogFragment {

    /**
     * Argument keys; the six string keys hold getValue() text or color strings, the two opacity
     * keys hold ints.
     */
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_FONT_FAMILY = "font_family";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_EDGE_TYPE = "edge_type";
    private static final String KEY_EDGE_COLOR = "edge_color";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_TEXT_OPACITY = "text_opacity";
    private static final String KEY_BACKGROUND_OPACITY = "background_opacity";

    /**
     * Each spinner is paired with the adapter that fills it and maps its positions back to
     * TextFormat values; all are set in onCreateDialog and read by the OK handler.
     */
    private Spinner textSizeSpinner;
    private SizeAdapter textSizeAdapter;
    private Spinner fontFamilySpinner;
    private FontAdapter fontFamilyAdapter;
    private Spinner textColorSpinner;
    private ColorAdapter textColorAdapter;
    private Spinner edgeTypeSpinner;
    private FontEdgeAdapter edgeTypeAdapter;
    private Spinner edgeColorSpinner;
    private ColorAdapter edgeColorAdapter;
    private Spinner backgroundColorSpinner;
    private ColorAdapter backgroundColorAdapter;
    private Spinner textOpacitySpinner;
    private OpacityAdapter textOpacityAdapter;
    private Spinner backgroundOpacitySpinner;
    private OpacityAdapter backgroundOpacityAdapter;

    /**
     * Underscores become spaces and the first character is upper-cased, e.g. "ab_cd" becomes "Ab
     * cd"; a one-character value is left as is.
     */
    private static String valueToText(String value) {
        String text = value.replace('_', ' ');
        if (text.length() > 1) {
            text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
        }
        return text;
    }

    /**
     * Inverse of valueToText for valueOf lookups: "Ab cd" becomes "AB_CD", so it only finds a
     * constant whose name equals its getValue() text upper-cased.
     */
    private static String textToValue(String text) {
        return text.replace(' ', '_').toUpperCase(Locale.US);
    }

    public static CaptionsStyleDialogFragment newInstance(TextFormat textFormat) {
        CaptionsStyleDialogFragment dialog = new CaptionsStyleDialogFragment();
        Bundle arguments = new Bundle();
        // Pass in the current values. Use null here to leave at default
        if (textFormat != null) {
            arguments.putString(KEY_TEXT_SIZE, textFormat.getSize().getValue());
            arguments.putString(KEY_FONT_FAMILY, textFormat.getFont().getValue());
            arguments.putString(KEY_TEXT_COLOR, textFormat.getFontColor());
            arguments.putString(KEY_EDGE_TYPE, textFormat.getFontEdge().getValue());
            arguments.putString(KEY_EDGE_COLOR, textFormat.getEdgeColor());
            arguments.putString(KEY_BACKGROUND_COLOR, textFormat.getBackgroundColor());
            arguments.putInt(KEY_TEXT_OPACITY, textFormat.getFontOpacity());
            arguments.putInt(KEY_BACKGROUND_OPACITY, textFormat.getBackgroundOpacity());
        }
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the view is handed to the AlertDialog through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_captions_style, null);
        textSizeSpinner = (Spinner) view.findViewById(R.id.text_size);
        // Adapters are kept in fields because the OK listener needs them to turn spinner positions
        // back into values.
        textSizeSpinner.setAdapter(textSizeAdapter = new SizeAdapter(getContext()));
        fontFamilySpinner = (Spinner) view.findViewById(R.id.font_family);
        fontFamilySpinner.setAdapter(fontFamilyAdapter = new FontAdapter(getContext()));
        textColorSpinner = (Spinner) view.findViewById(R.id.text_color);
        textColorSpinner.setAdapter(textColorAdapter = new ColorAdapter(getContext()));
        edgeTypeSpinner = (Spinner) view.findViewById(R.id.edge_type);
        edgeTypeSpinner.setAdapter(edgeTypeAdapter = new FontEdgeAdapter(getContext()));
        edgeColorSpinner = (Spinner) view.findViewById(R.id.edge_color);
        edgeColorSpinner.setAdapter(edgeColorAdapter = new ColorAdapter(getContext()));
        backgroundColorSpinner = (Spinner) view.findViewById(R.id.background_color);
        backgroundColorSpinner.setAdapter(backgroundColorAdapter = new ColorAdapter(getContext()));
        textOpacitySpinner = (Spinner) view.findViewById(R.id.text_opacity);
        textOpacitySpinner.setAdapter(textOpacityAdapter = new OpacityAdapter(getContext()));
        backgroundOpacitySpinner = (Spinner) view.findViewById(R.id.background_opacity);
        backgroundOpacitySpinner.setAdapter(backgroundOpacityAdapter = new OpacityAdapter(getContext()));

        Bundle arguments = getArguments();
        // Preselection runs only when savedInstanceState is null, that is on first creation, not
        // when the fragment is recreated.
        if (arguments != null && savedInstanceState == null)  {
            // Get the stored values, or default if none were stored.
            textSizeSpinner.setSelection(textSizeAdapter.getValuePosition(arguments.getString(KEY_TEXT_SIZE)));
            fontFamilySpinner.setSelection(fontFamilyAdapter.getValuePosition(arguments.getString(KEY_FONT_FAMILY)));
            textColorSpinner.setSelection(textColorAdapter.getValuePosition(arguments.getString(KEY_TEXT_COLOR)));
            edgeTypeSpinner.setSelection(edgeTypeAdapter.getValuePosition(arguments.getString(KEY_EDGE_TYPE)));
            edgeColorSpinner.setSelection(edgeColorAdapter.getValuePosition(arguments.getString(KEY_EDGE_COLOR)));
            backgroundColorSpinner.setSelection(backgroundColorAdapter.getValuePosition(arguments.getString(KEY_BACKGROUND_COLOR)));
            textOpacitySpinner.setSelection(textOpacityAdapter.getOpacityPosition(arguments.getInt(KEY_TEXT_OPACITY)));
            backgroundOpacitySpinner.setSelection(backgroundOpacityAdapter.getOpacityPosition(arguments.getInt(KEY_BACKGROUND_OPACITY)));
        }

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Size, font and edge are passed as enum constants, while the three colors
                        // are passed as their getValue() strings.
                        TextFormat textFormat = new TextFormatBuilder()
                                .setSize(textSizeAdapter.getSize(textSizeSpinner.getSelectedItemPosition()))
                                .setFont(fontFamilyAdapter.getFont(fontFamilySpinner.getSelectedItemPosition()))
                                .setFontColor(textColorAdapter.getColor(textColorSpinner.getSelectedItemPosition()).getValue())
                                .setFontEdge(edgeTypeAdapter.getFontEdge(edgeTypeSpinner.getSelectedItemPosition()))
                                .setEdgeColor(edgeColorAdapter.getColor(edgeColorSpinner.getSelectedItemPosition()).getValue())
                                .setBackgroundColor(backgroundColorAdapter.getColor(backgroundColorSpinner.getSelectedItemPosition()).getValue())
                                .setFontOpacity(textOpacityAdapter.getOpacity(textOpacitySpinner.getSelectedItemPosition()))
                                .setBackgroundOpacity(backgroundOpacityAdapter.getOpacity(backgroundOpacitySpinner.getSelectedItemPosition()))
                                .toTextFormat();
                        dismiss();
                        // The parent fragment takes priority over the activity; if neither
                        // implements the listener, the click throws after the dialog has already
                        // been dismissed.
                        if (getParentFragment() instanceof CaptionsStyleDialogListener) {
                            ((CaptionsStyleDialogListener) getParentFragment()).onOkClick(textFormat);
                        } else if (getActivity() instanceof CaptionsStyleDialogListener) {
                            ((CaptionsStyleDialogListener) getActivity()).onOkClick(textFormat);
                        } else {
                            throw new IllegalStateException("Parent fragment or activity must implement CaptionsStyleDialogListener.");
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel calls no listener, so the host keeps its current format.
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                })
                .create();
    }

    /**
     * Implemented by the parent fragment or the activity to receive the format built when OK is
     * pressed.
     */
    public interface CaptionsStyleDialogListener {
        void onOkClick(TextFormat textFormat);
    }

    /**
     * Lists every TextFormat.Size constant in declaration order as display text; positions map
     * back to constants through textToValue and valueOf.
     */
    private static class SizeAdapter extends ArrayAdapter<String> {
        SizeAdapter(Context context) {
            super(context, R.layout.item_spinner_dropdown);
            for (TextFormat.Size value : TextFormat.Size.values()) {
                add(valueToText(value.getValue()));
            }
        }

        TextFormat.Size getSize(int position) {
            String text = getItem(position);
            return TextFormat.Size.valueOf(textToValue(text));
        }

        int getValuePosition(String value) {
            // A null stored value selects the DEFAULT constant's entry.
            String text = valueToText(value == null ? TextFormat.Size.DEFAULT.getValue() : value);
            return getPosition(text);
        }
    }

    /**
     * Same mapping as SizeAdapter, applied to TextFormat.Font.
     */
    private static class FontAdapter extends ArrayAdapter<String> {
        FontAdapter(Context context) {
            super(context, R.layout.item_spinner_dropdown);
            for (TextFormat.Font value : TextFormat.Font.values()) {
                add(valueToText(value.getValue()));
            }
        }

        TextFormat.Font getFont(int position) {
            String text = getItem(position);
            return TextFormat.Font.valueOf(textToValue(text));
        }

        int getValuePosition(String value) {
            String text = valueToText(value == null ? TextFormat.Font.DEFAULT.getValue() : value);
            return getPosition(text);
        }
    }

    /**
     * Shared by the text, edge and background color spinners; a stored color string is matched by
     * its text, so one that is not some constant's getValue() finds no entry.
     */
    private static class ColorAdapter extends ArrayAdapter<String> {
        ColorAdapter(Context context) {
            super(context, R.layout.item_spinner_dropdown);
            for (TextFormat.Color value : TextFormat.Color.values()) {
                add(valueToText(value.getValue()));
            }
        }

        TextFormat.Color getColor(int position) {
            String text = getItem(position);
            return TextFormat.Color.valueOf(textToValue(text));
        }

        int getValuePosition(String value) {
            String text = valueToText(value == null ? TextFormat.Color.DEFAULT.getValue() : value);
            return getPosition(text);
        }
    }

    /**
     * Same mapping as SizeAdapter, applied to TextFormat.FontEdge.
     */
    private static class FontEdgeAdapter extends ArrayAdapter<String> {
        FontEdgeAdapter(Context context) {
            super(context, R.layout.item_spinner_dropdown);
            for (TextFormat.FontEdge value : TextFormat.FontEdge.values()) {
                add(valueToText(value.getValue()));
            }
        }

        TextFormat.FontEdge getFontEdge(int position) {
            String text = getItem(position);
            return TextFormat.FontEdge.valueOf(textToValue(text));
        }

        int getValuePosition(String value) {
            String text = valueToText(value == null ? TextFormat.FontEdge.DEFAULT.getValue() : value);
            return getPosition(text);
        }
    }

    private static class OpacityAdapter extends ArrayAdapter<String> {
        /**
         * -1 stands for the Default entry; only these five values have entries, so a stored
         * opacity such as 60 becomes "60%" and matches none.
         */
        private static final int[] OPACITY_VALUES = { -1, 25, 50, 75, 100 };
        private static final String DEFAULT_TEXT = "Default";

        OpacityAdapter(Context context) {
            super(context, R.layout.item_spinner_dropdown);
            for (int value : OPACITY_VALUES) {
                add(opacityToText(value));
            }
        }

        int getOpacity(int position) {
            String text = getItem(position);
            return textToOpacity(text);
        }

        int getOpacityPosition(int value) {
            String text = opacityToText(value);
            return getPosition(text);
        }

        static String opacityToText(int opacity) {
            // Both 0 and -1 map to Default, since Bundle.getInt returns 0 for a missing key; 50
            // becomes "50%".
            return opacity == 0 || opacity == -1  ? DEFAULT_TEXT : String.format(Locale.US,  "%d%%", opacity);
        }

        static int textToOpacity(String text) {
            // Default text and null both give -1, so choosing Default reports -1 even when the
            // stored value was 0.
            if (text == null || DEFAULT_TEXT.equals(text)) {
                return -1;
            }
            try {
                // Strips the percent sign, so "75%" gives 75.
                return Integer.parseInt(text.replace("%", ""));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
