/*
 * Checks the two LanguagesExtension helpers. getStringsArray returns the English names in the
 * order given, so the shipped list starts Amharic, English, Arabic. getSortedList returns the
 * names in sorted order.
 */
package com.zenbevex.voice.languages.meaning.utils;

import static org.junit.Assert.assertEquals;

import com.zenbevex.voice.languages.meaning.Pojo.Languages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguagesExtensionTest {

    @Test
    public void namesInListOrderAndSorted() {
        List<Languages> shipped = new LanguagesHelper(RuntimeEnvironment.getApplication()).getAndParseLanguages();
        assertEquals(Arrays.asList("Amharic", "English", "Arabic"),
                LanguagesExtension.Companion.getStringsArray(shipped).subList(0, 3));

        List<Languages> mixed = Arrays.asList(new Languages("spanish", "es", "Español"),
                new Languages("German", "de", "Deutsch"), new Languages("English", "en", "English"));
        // The lowercase "spanish" sorts last whether or not case is ignored, because 's' also
        // follows the uppercase 'E' and 'G' in plain String order. So this list does not show
        // which ordering is used.
        assertEquals(Arrays.asList("English", "German", "spanish"), LanguagesExtension.Companion.getSortedList(mixed));
    }
}
