/*
 * Covers the swap, speak, copy, clear and share buttons beside the input and output fields of a
 * launched MainActivity. For most of them, tapping with the field empty is expected to set "Please
 * fill this field" on that field. Tapping with text present acts on that field's text alone. tap
 * calls performClick directly, so each handler runs synchronously.
 */
package com.zenbevex.voice.languages.meaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The buttons beside the input and the output field. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private MainActivity activity;
    private TextView input, output;

    @Before
    public void launch() throws Exception {
        activity = App.launch();
        input = activity.findViewById(R.id.edtInput);
        output = activity.findViewById(R.id.edtOutput);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void swapTexts() {
        // Swap validates only the input: the error goes on the empty input, and the output gets
        // none.
        tap(R.id.imgTextSwitch);
        assertEquals("Please fill this field", input.getError().toString());
        assertNull(output.getError());

        // With text present, swap moves the input text into the output and leaves the input empty.
        input.setText("Hello");
        tap(R.id.imgTextSwitch);
        assertEquals("", input.getText().toString());
        assertEquals("Hello", output.getText().toString());
    }

    @Test
    public void speakEachTextInItsLanguage() {
        // The shadow engine treats a locale as available only after addLanguageAvailability, so
        // English and Spanish, the default input and output languages, are registered before
        // speaking.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        input.setText("Hello");
        tap(R.id.imgPronounce);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init callback is fired by hand with SUCCESS; the input text is expected to
        // be spoken once it arrives.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", shadowOf(tts).getLastSpokenText());
        assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());

        // The output button reuses the same engine instance and switches its language to es before
        // speaking.
        tap(R.id.imgOutputPronounce);
        assertEquals("Please fill this field", output.getError().toString());
        output.setText("Hola");
        tap(R.id.imgOutputPronounce);
        assertEquals("Hola", shadowOf(tts).getLastSpokenText());
        assertEquals("es", shadowOf(tts).getCurrentLanguage().getLanguage());
    }

    @Test
    public void copyEachText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(R.id.imgCopy);
        assertEquals("Please fill this field", input.getError().toString());
        input.setText("Hello");
        tap(R.id.imgCopy);
        // The clip's first item holds the copied text; the later output copy replaces it.
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        tap(R.id.imgOutputCopy);
        assertEquals("Please fill this field", output.getError().toString());
        output.setText("Hola");
        tap(R.id.imgOutputCopy);
        assertEquals("Hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearEachText() {
        input.setText("Hello");
        output.setText("Hola");
        tap(R.id.imgDel);
        tap(R.id.imgOutputDel);
        assertEquals("", input.getText().toString());
        assertEquals("", output.getText().toString());
        tap(R.id.imgDel);
        // Clearing a field that is already empty shows a toast instead. ShadowToast.reset drops
        // the record, so the second check cannot pass on the first toast.
        assertEquals("The field is already empty.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(R.id.imgOutputDel);
        assertEquals("The field is already empty.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEachText() {
        tap(R.id.imgShare);
        assertEquals("Please fill this field", input.getError().toString());
        input.setText("Hello");
        tap(R.id.imgShare);
        assertEquals("Hello", sharedText());

        tap(R.id.imgOutputShare);
        assertEquals("Please fill this field", output.getError().toString());
        output.setText("Hola");
        tap(R.id.imgOutputShare);
        assertEquals("Hola", sharedText());
    }

    /**
     * Takes the next started intent, expects a chooser that wraps an ACTION_SEND, and returns the
     * text it carries. Each call consumes one started intent.
     */
    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
