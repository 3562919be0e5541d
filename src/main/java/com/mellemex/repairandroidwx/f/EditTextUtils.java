/*
 * Limits what can be typed into an EditText: each public method passes a per-character rule to
 * filter, which installs one InputFilter that drops every character the rule rejects. setFilters
 * replaces any filters the field already had.
 */
package com.mellemex.repairandroidwx.f;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input filters of the text fields.
 */
public class EditTextUtils {

    private interface CharRule {
        boolean allows(char c);
    }

    /**
     * Only digits and Latin letters.
     */
    public static void setedittext_type_numberletters(EditText editText) {
        // Only ASCII ranges are accepted, so Chinese and other non-Latin letters are dropped here,
        // unlike in seteidttext_astrictcharacter.
        filter(editText, c -> (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    }

    /**
     * No symbols: letters (Chinese too) and digits only.
     */
    public static void seteidttext_astrictcharacter(EditText editText) {
        filter(editText, Character::isLetterOrDigit);
    }

    private static void filter(EditText editText, final CharRule rule) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (rule.allows(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // Returning null keeps the input unchanged, as InputFilter defines. For example,
            // pasting "a-b" keeps "ab", which has length 2 against 3, so "ab" is inserted instead.
            return kept.length() == end - start ? null : kept;
        }});
    }
}
