/*
 * Translates through a launched MainActivity and checks what reaches the output field. translate
 * and awaitOutput type the text, tap the translate button and then wait with App.await until the
 * loader view is GONE. The expected outputs tag each part with the language codes the request
 * carried, so "[en-es]" means English to Spanish. Other tests cover the speech-input result,
 * interstitial timing, failed requests and parseResult's JSON branches.
 */
package com.zenbevex.voice.languages.meaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private MainActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** Types text, taps Translate and waits until the loader hides again. */
    private String translate(String text) throws Exception {
        text(R.id.edtInput).setText(text);
        view(R.id.imageView8).performClick();
        return awaitOutput();
    }

    private String awaitOutput() throws Exception {
        // The loader must become GONE, not merely invisible. assertTrue fails if ten seconds pass
        // first.
        assertTrue(App.await(() -> activity.findViewById(R.id.myLoader).getVisibility() == View.GONE));
        return text(R.id.edtOutput).getText().toString();
    }

    private void pick(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Selection listeners run on the main looper, so it is idled before the next step relies
        // on the new choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleJoinsTheSegmentsOfTheDefaultLanguages() throws Exception {
        activity = App.launch();
        text(R.id.edtInput).setText("Good morning. See you");
        view(R.id.imageView8).performClick();
        // The loader shows as soon as the button is tapped, before any response arrives.
        assertEquals(View.VISIBLE, view(R.id.myLoader).getVisibility());
        // Two sentences give two tagged parts: "Good morning. See you" comes back as "[en-es] Good
        // morning. [en-es] See you".
        assertEquals("[en-es] Good morning. [en-es] See you", awaitOutput());

        text(R.id.edtInput).setText("");
        view(R.id.imageView8).performClick();
        assertEquals("Please fill this field", text(R.id.edtInput).getError().toString());
    }

    @Test
    public void yandexTranslatesIntoThePickedOutputLanguage() throws Exception {
        activity = App.launch();
        pick(R.id.spinner2, 6);
        // With Yandex at API position 1 only the target code is tagged. Output positions 6 and 7
        // give fr and de.
        pick(R.id.spinnerApi, 1);
        assertEquals("[fr] Good morning", translate("Good morning"));

        pick(R.id.spinner2, 7);
        assertEquals("[de] Good morning", translate("Good morning"));
    }

    @Test
    public void pickedAndSwappedLanguagesReachTheRequest() throws Exception {
        activity = App.launch();
        pick(R.id.spinner, 7);
        pick(R.id.spinner2, 11);
        assertEquals("[de-it] Guten Tag", translate("Guten Tag"));

        // Swap exchanges the two spinner selections, so the next request runs from it to de.
        view(R.id.imgSwap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Italian", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("German", ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("[it-de] Buongiorno", translate("Buongiorno"));
    }

    @Test
    public void speechIsAppendedToTheTypedTextAndTranslated() throws Exception {
        activity = App.launch();
        text(R.id.edtInput).setText("Good");
        view(R.id.imgSpeak).performClick();
        // The recognizer is asked for the input language, en by default, with the app's prompt
        // string.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("en", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(activity.getString(R.string.speech_prompt), asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("morning", "mourning")));
        // Of the two recognizer results only "morning" is appended, with a space after the typed
        // "Good". The translation then starts without another tap.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, spoken);
        assertEquals("Good morning", text(R.id.edtInput).getText().toString());
        assertEquals("[en-es] Good morning", awaitOutput());

        // With activity checks on, no recognizer resolves, so the tap shows the not-supported
        // toast instead of starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view(R.id.imgSpeak).performClick();
        assertEquals(activity.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialsComeOnTranslateTapsThreeAndSeven() throws Exception {
        activity = App.launch();
        Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        // Starting from null, the field is expected to stay null on taps 1 and 2, change on tap 3,
        // stay the same on taps 4 to 6 and change again on tap 7.
        Object before = null;
        for (int tap = 1; tap <= 7; tap++) {
            translate("Tap " + tap);
            Object after = interstitial.get(activity);
            if (tap == 3 || tap == 7) {
                assertNotSame("tap " + tap, before, after);
            } else {
                assertSame("tap " + tap, before, after);
            }
            before = after;
        }
    }

    @Test
    public void aFailedRequestToastsAndKeepsTheOutput() throws Exception {
        activity = App.launch();
        text(R.id.edtOutput).setText("kept");
        // With the server stopped, requests through both APIs fail: an "Exception" toast appears
        // and the output keeps "kept". finally restarts the server even if an assert fails.
        stubs.TranslationServer.stop();
        try {
            assertEquals("kept", translate("Hello"));
            assertTrue(ShadowToast.showedToast("Exception"));
            pick(R.id.spinnerApi, 1);
            assertEquals("kept", translate("Hello"));
            assertEquals("Exception", ShadowToast.getTextOfLatestToast());
        } finally {
            stubs.TranslationServer.start();
        }
    }

    @Test
    public void parseResultBranches() throws Exception {
        activity = App.launch();
        // Text that is not JSON gives null, and an empty first array gives "". From the nested
        // array only "Hola " comes back: neither "Hello " nor the bare "mundo" reaches the result.
        assertNull(activity.parseResult("not json"));
        assertEquals("", activity.parseResult("[[]]"));
        assertEquals("Hola ", activity.parseResult("[[[\"Hola \",\"Hello \"],\"mundo\"]]"));
    }
}
