/*
 * Runs the main translator screen. Text typed or dictated into the input box is sent to one of two
 * web translation endpoints, and the answer is shown in the output box; both boxes have copy,
 * clear, share and speak actions. onCreate loads the language list, binds the views, fills the
 * spinners, schedules a daily alarm and wires the click handlers. The language spinners, swapLangs
 * and the API spinner keep the static code fields current, and the translate and speak handlers
 * read those fields at click time. Text-to-speech is created on first use, and a pending
 * text/language pair covers the gap until its asynchronous initialization reports back.
 */
package com.zenbevex.voice.languages.meaning;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.zenbevex.voice.languages.meaning.Pojo.Languages;
import com.zenbevex.voice.languages.meaning.utils.LanguagesExtension;
import com.zenbevex.voice.languages.meaning.utils.LanguagesHelper;
import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationPrefs;
import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationReciever;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the navigation drawer's item listener and as the TextToSpeech init
 * listener, so onNavigationItemSelected and onInit are called on this instance.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,TextToSpeech.OnInitListener {

    ImageView imgPronounce, imgCopy,imgDel,imgShare,imgSwap,imgTextSwitch,imgSpeak,imgOutputPronounce,imgOutputCopy,imgOutputDel,imgOutputShare;
    Spinner spinnerApi,spinnerLangInput,spinnerLangOutput;
    /**
     * The translate button is a TextView, and the output box is a read-only TextView rather than
     * an EditText, so setError on it only marks the view.
     */
    TextView edtOutput,imgBtnTranslate;
    EditText edtInput;
    /**
     * Static, so readable without an instance. All three hold code values of languagesList
     * entries.
     */
    public static String inputLanguageCode;
    public static String outputLanguageCode;
    public static String outputLangYandexCode;
    /**
     * Tags the speech recognizer launch so onActivityResult can tell its result apart from other
     * results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Holds the input box text captured when the microphone is tapped; the recognized phrase is
     * later appended to it.
     */
    String inputString;
    private TextToSpeech tts;
    /**
     * True only after onInit has reported SUCCESS; until then speakText parks its request in
     * pendingLang and pendingText, and each new call overwrites the previous one.
     */
    private boolean ttsReady;
    private String pendingLang, pendingText;
    /**
     * 0 selects the Google request in the translate handler and any other value selects Yandex; it
     * mirrors spinnerApi's position.
     */
    private int api_position;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private WeeklyNotificationPrefs notificationPrefs;
    SharedPreferences preferences;
    LottieAnimationView lottieAnimationView;
    /**
     * Counts translate clicks to pace interstitial ads. It starts at 1, so the first ad comes on
     * the third click and then on every fourth click.
     */
    int adCount = 1;

    /**
     * Parsed language entries. The languages list holds their display strings in the same order,
     * so a spinner position indexes straight into this list.
     */
    private List<Languages> languagesList;
    private List<String> languages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        Toolbar toolbar = findViewById(R.id.myHomeToolbar);
        setSupportActionBar(toolbar);


        // Must run before populateSpinners and before any spinner listener fires, because both
        // read languagesList and languages.
        initDataMembers();

        // Binds views and creates notificationPrefs. populateSpinners needs the spinners bound,
        // and setDefaultWeeklyAlarm needs notificationPrefs.
        init();

        populateSpinners();

        setDefaultWeeklyAlarm();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Tints the drawer toggle's arrow/hamburger icon white.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(android.R.color.white));
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The order of this list defines api_position: 0 is Google and 1 is Yandex. The drawer
        // items select these same indices.
        final List<String> apiList = new ArrayList<>();
        apiList.add("Google");
        apiList.add("Yandex");
        ArrayAdapter apiAdapter = new ArrayAdapter<>(this, R.layout.custom_api_spinner_item, apiList);
        apiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerApi.setAdapter(apiAdapter);
        spinnerApi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides recording the API choice, re-reads the current output spinner entry so
                // the Yandex code matches what is shown.
                api_position = position;
                int pos = spinnerLangOutput.getSelectedItemPosition();
                // The Yandex target is the code of the output entry. Picking an output language
                // also sets it.
                outputLangYandexCode = languagesList.get(pos).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edtInput.getText().toString();
                // An empty input marks the field with an error instead of putting an empty string
                // on the clipboard.
                if (TextUtils.isEmpty(content)) {
                    edtInput.setError("Please fill this field");
                } else {
                   copyText(content);
                }
            }
        });

        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String delString = edtInput.getText().toString();
                if (TextUtils.isEmpty(delString)) {
                    Toast.makeText(MainActivity.this, "The field is already empty.", Toast.LENGTH_SHORT).show();
                }else{
                    edtInput.setText("");
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sharingString = edtInput.getText().toString();
                if (TextUtils.isEmpty(sharingString)) {
                    edtInput.setError("Please fill this field");
                } else {
                    edtInput.setError(null);
                    shareText(sharingString);
                }
            }
        });

        imgSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the current text before the recognizer opens, so the spoken phrase is
                // appended to what was already typed rather than replacing it.
                inputString = edtInput.getText().toString();
                promptSpeechInput();
            }
        });

        // Default codes come from entries 1 and 15, so languagesList must hold at least 16 items.
        // After this, they change through the language spinners and swapLangs.
        inputLanguageCode = languagesList.get(1).getCode();
        outputLanguageCode = languagesList.get(15).getCode();


        // Exchanges the two language selections and codes, not the text; imgTextSwitch swaps the
        // text.
        imgSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLangs();
            }
        });

        imgPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String speakString = edtInput.getText().toString();
                if (TextUtils.isEmpty(speakString)) {
                    edtInput.setError("Please fill this field");
                } else {
                    edtInput.setError(null);
                    // Speaks with the input language code, which speakText turns into the TTS
                    // locale.
                    speakText(inputLanguageCode,speakString);
                }
            }
        });

        imgBtnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtInput.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    edtInput.setError("Please fill this field");
                } else {
                    edtInput.setError(null);
                    // The Google request sends both source and target codes. The Yandex branch
                    // sends only outputLangYandexCode.
                    if(api_position == 0){
                        // The ad is requested before the translation starts, so both run together.
                        // Trace from 1: clicks take the counter to 2, then 3, then at 3 an ad
                        // loads and the counter goes to 4 and wraps to 0.
                        if (adCount == 3){
                            adload();
                        }
                        adCount++;
                        if (adCount>3){adCount=0;}
                        translateText(text,inputLanguageCode,outputLanguageCode);
                        // The keyboard is hidden right after the request starts; the result
                        // arrives later in the Ion callback.
                        hideKeyboard(MainActivity.this);
                    }else{
                        if (adCount == 3){
                            adload();
                        }

                        adCount++;
                        if (adCount>3){adCount=0;}
                        translateTextWithYandex(text,outputLangYandexCode);
                        hideKeyboard(MainActivity.this);
                    }
                }
            }
        });

        imgOutputPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputText = edtOutput.getText().toString();
                if (TextUtils.isEmpty(outputText)) {
                    edtOutput.setError("Please fill this field");
                } else {
                    edtOutput.setError(null);
                    // Speaks the translation with the output language code, the counterpart of the
                    // input pronounce button.
                    speakText(outputLanguageCode,outputText);
                }
            }
        });
        imgOutputCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputContent = edtOutput.getText().toString();
                if (TextUtils.isEmpty(outputContent)) {
                    edtOutput.setError("Please fill this field");
                } else {
                    copyText(outputContent);
                }
            }
        });
        imgOutputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String delOutputString = edtOutput.getText().toString();
                if (TextUtils.isEmpty(delOutputString)) {
                    Toast.makeText(MainActivity.this, "The field is already empty.", Toast.LENGTH_SHORT).show();
                }
                else{
                    edtOutput.setText("");
                }
            }
        });
        imgOutputShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sharingOutputString = edtOutput.getText().toString();
                if (TextUtils.isEmpty(sharingOutputString)) {
                    edtOutput.setError("Please fill this field");
                } else {
                    edtOutput.setError(null);
                    shareText(sharingOutputString);
                }
            }
        });
        imgTextSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exchanges the contents of the two boxes; the language selections stay where they
                // are.
                swapText();
            }
        });
    }

    /**
     * Builds a fresh interstitial on each call, so each qualifying translate click issues its own
     * ad request.
     */
    private void adload() {
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interistitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the interstitial as soon as it has finished loading.
                mInterstitialAd.show();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void populateSpinners() {
        // One adapter serves both spinners, so a given position means the same language in each
        // and indexes languagesList directly.
        ArrayAdapter langAdapter = new ArrayAdapter<>(this, R.layout.custom_language_spinner_item, languages);
        langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLangOutput.setAdapter(langAdapter);
        spinnerLangInput.setAdapter(langAdapter);
        // They start on the entries of the default codes, and a pick sets the code it stands for.
        spinnerLangInput.setSelection(1);
        spinnerLangOutput.setSelection(15);
        // A single listener serves both spinners and tells them apart by comparing parent with
        // each spinner.
        AdapterView.OnItemSelectedListener langListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String code = languagesList.get(position).getCode();
                if (parent == spinnerLangInput) {
                    inputLanguageCode = code;
                } else {
                    // The output choice feeds both the Google target code and the Yandex target
                    // code.
                    outputLanguageCode = code;
                    outputLangYandexCode = code;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        spinnerLangInput.setOnItemSelectedListener(langListener);
        spinnerLangOutput.setOnItemSelectedListener(langListener);
    }

    private void initDataMembers() {
        LanguagesHelper languagesHelper = new LanguagesHelper(this);

        // Both lists come from LanguagesHelper through LanguagesExtension; every later index into
        // languagesList relies on these two lists having the same length and order.
        languagesList = languagesHelper.getAndParseLanguages();

        languages = LanguagesExtension.Companion.getStringsArray(languagesList);
    }

    private void init() {
        spinnerApi = findViewById(R.id.spinnerApi);
        spinnerLangInput = findViewById(R.id.spinner);
        spinnerLangOutput = findViewById(R.id.spinner2);
        edtInput = findViewById(R.id.edtInput);
        edtOutput = findViewById(R.id.edtOutput);
        // Lets a long translation scroll inside the output TextView instead of being clipped.
        edtOutput.setMovementMethod(new ScrollingMovementMethod());
        imgPronounce = findViewById(R.id.imgPronounce);
        imgCopy = findViewById(R.id.imgCopy);
        imgDel = findViewById(R.id.imgDel);
        imgShare = findViewById(R.id.imgShare);
        imgOutputPronounce = findViewById(R.id.imgOutputPronounce);
        imgOutputCopy = findViewById(R.id.imgOutputCopy);
        imgOutputDel = findViewById(R.id.imgOutputDel);
        imgOutputShare = findViewById(R.id.imgOutputShare);
        imgSpeak = findViewById(R.id.imgSpeak);
        imgTextSwitch = findViewById(R.id.imgTextSwitch);
        imgSwap = findViewById(R.id.imgSwap);
        imgBtnTranslate = findViewById(R.id.imageView8);
        notificationPrefs = new WeeklyNotificationPrefs(this);
        // Opens the same preference file that WeeklyNotificationPrefs uses, under its PREF_NAME.
        preferences = getSharedPreferences(WeeklyNotificationPrefs.PREF_NAME, MODE_PRIVATE);
        lottieAnimationView = findViewById(R.id.myLoader);
        // Tints the API spinner's background, including its dropdown arrow, with the primary
        // colour.
        spinnerApi.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // The banner ad is requested once, when the screen is created.
        mAdView = findViewById(R.id.mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            } else {
            super.onBackPressed();
                }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
         // The Google and Yandex items only move spinnerApi's selection, so api_position and the
         // Yandex code are updated by that spinner's listener.
         if (id == R.id.nav_google) {
        Toast.makeText(this,"Google",Toast.LENGTH_SHORT).show();
             spinnerApi.setSelection(0);
        } else
         if (id == R.id.nav_yandex) {
        spinnerApi.setSelection(1);
        } else if (id == R.id.nav_notification) {
             notificationDialog();
        } else if (id == R.id.nav_share) {
             shareApp();
        } else if (id == R.id.nav_rateus) {
             rateApp();
        } else if (id == R.id.nav_about) {
             startActivity(new Intent(MainActivity.this,About.class));
        }

        // Every item closes the drawer, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void shareApp() {
        // Any exception while building or launching the share chooser is swallowed, so a failure
        // shows nothing to the user.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "All Translator");
            String shareMessage= "\nLet me recommend you this application\n\n";
            // The message is a fixed recommendation line followed by the store listing link for
            // the package id written here.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.amharicenglish.translator.voice.converter" +"\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch(Exception e) {
        }
    }

    private void rateApp() {
        try
        {
            // Tries the store app's market: scheme first. If no app can open it, the catch falls
            // back to the web listing and then finishes this activity.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.amharicenglish.translator.voice.converter"));
            startActivity(rateIntent);
        } catch (Exception e) {
            try {
                Uri marketUri = Uri.parse("https://market.android.com/details?id=" + "com.amharicenglish.translator.voice.converter");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                finish();
            } catch (Exception e2) {

            }
        }
    }

    private void copyText(String text)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as plain text labelled "Copied Text" and confirms with a
        // toast.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text copied", Toast.LENGTH_SHORT).show();

    }

    public void shareText(String sharingToString)
    {
        try {
            Intent txtIntent = new Intent();
            txtIntent.setAction(Intent.ACTION_SEND);
            txtIntent.putExtra(Intent.EXTRA_TEXT, sharingToString);
            txtIntent.setType("text/plain");
            // Always routes through a chooser so the user picks the target app; failures are only
            // logged.
            startActivity(Intent.createChooser(txtIntent ,"Share text to.."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void promptSpeechInput() {
        // Asks the recognizer for free-form speech in inputLanguageCode and shows that code in a
        // toast before launching.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        Toast.makeText(this,""+inputLanguageCode,Toast.LENGTH_SHORT).show();
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // The result comes back to onActivityResult tagged with REQ_CODE_SPEECH_INPUT. A
            // launch failure, such as no recognizer installed, shows the speech_not_supported
            // text.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception a) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed  here it is 'REQ_CODE_SPEECH_INPUT'
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            // Takes only the first hypothesis and appends it after a space. For example, "good"
            // captured at tap time plus "morning" gives "good morning".
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            inputString = inputString + " " + result.get(0);
            if (!inputString.isEmpty()) {
                edtInput.setText(inputString);
                edtInput.setSelection(edtInput.getText().length());
            // Dictated text is always translated with the Google request, whatever the API spinner
            // shows, and the cursor is moved to the end of the new text.
            translateText(inputString,inputLanguageCode,outputLanguageCode);
            } else {
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void swapLangs() {
        // Swaps the spinner positions first and then the static codes directly, so the codes are
        // exchanged even before any selection listener runs.
        int inputIndex = spinnerLangInput.getSelectedItemPosition();
        spinnerLangInput.setSelection(spinnerLangOutput.getSelectedItemPosition());
        spinnerLangOutput.setSelection(inputIndex);
        String tmpCode = inputLanguageCode;
        inputLanguageCode = outputLanguageCode;
        outputLanguageCode = tmpCode;
    }

    public void speakText(String langCode, String textToSpeak) {

        // Built on first use with the application context. Initialization is asynchronous and is
        // reported to onInit, which speaks the text asked for until then.
        if (tts == null)
        tts = new TextToSpeech(getApplicationContext(), this);
        if (!ttsReady) {
            pendingLang = langCode;
            pendingText = textToSpeak;
            return;
        }
        // Locale.forLanguageTag exists only from API 21. Below that no language is set, and the
        // engine speaks in its current language.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            tts.setLanguage(Locale.forLanguageTag(langCode));
        }
        // QUEUE_ADD puts the text after any utterance still playing rather than cutting it off.
        tts.speak(textToSpeak,TextToSpeech.QUEUE_ADD,null);
    }

    @Override
    public void onInit(int i) {
        // Any status other than SUCCESS leaves ttsReady false, so later speakText calls keep
        // storing their request instead of speaking.
        ttsReady = i == TextToSpeech.SUCCESS;
        if (ttsReady && pendingText != null) {
            // Replays the last parked request. ttsReady is now true, so this call goes straight to
            // setLanguage and speak.
            speakText(pendingLang, pendingText);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine if it was ever created; tts stays null when nothing was
        // spoken.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    public void translateText(String text, String inLang,String outLang) {
        // The loader stays visible while the request is in flight; the callback hides it on
        // success and on failure alike.
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        // Sends a form-encoded POST with the source code, target code and text, and reads the body
        // back as a string for parseResult.
        Ion.with(MainActivity.this)
                .load("POST", "https://translate.googleapis.com/translate_a/single")
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("client", "gtx")
                .setBodyParameter("sl", inLang)
                .setBodyParameter("tl", outLang)
                .setBodyParameter("dt", "t")
                .setBodyParameter("q", text)
                .setBodyParameter("ie", "UTF-8")
                .setBodyParameter("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            Toast.makeText(MainActivity.this,"Exception",Toast.LENGTH_SHORT).show();
                        }
                        // Runs even after an error. parseResult then returns null because the body
                        // is missing or unparseable, and the output box keeps its old text.
                        String resultTranslate = parseResult(result);
                        if (resultTranslate != null) {
                            edtOutput.setText(resultTranslate);
                        }
                        lottieAnimationView.setVisibility(View.GONE);

                    }
                });
    }

    public void translateTextWithYandex(String text, String outLang) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        Ion.with(MainActivity.this)
                .load("POST", "https://translate.yandex.net/api/v1.5/tr.json/translate")
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("key", "YOUR_YANDEX_API_KEY")
                .setBodyParameter("text", text)
                .setBodyParameter("lang", outLang)
                .setBodyParameter("dt", "t")
                .setBodyParameter("format", "plain")
                .setBodyParameter("options", "1")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            Toast.makeText(MainActivity.this,  "Exception", Toast.LENGTH_SHORT).show();
                        } else {
                            // Parses only when the request succeeded. parseYandexResult writes the
                            // output box itself, so its return value is not used.
                            parseYandexResult(result);
                        }
                        lottieAnimationView.setVisibility(View.GONE);

                    }
                });
    }


    /**
     * Expects an array whose first element is an array of segments, each segment an array with the
     * translated piece first. For [[["Hola ","Hello "],["mundo","world"]]] the result is "Hola
     * mundo". Returns null, with a "Something went wrong" toast, when the body can't be parsed at
     * all, an empty string when there are no segments, and the text gathered so far if a later
     * segment fails.
     */
    public String parseResult(String inputJson) {

        JSONArray jsonArray = null;
        JSONArray segments;
        String finalResult = null;
        try {
            jsonArray = new JSONArray(inputJson);
            segments = (JSONArray) jsonArray.get(0);
            finalResult = "";
            for (int i=0; i < segments.length(); i++) {
                // Each segment contributes only its first element, and segments are joined with
                // nothing in between; spacing comes from the pieces themselves.
                finalResult += ((JSONArray) segments.get(i)).get(0).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong",Toast.LENGTH_SHORT).show();
        }
        return finalResult;
    }


    /**
     * Expects an object with a "text" array and shows only its first string. A missing key or an
     * empty array leaves the output unchanged and shows "Something went wrong".
     */
    public String parseYandexResult(String inputJson) {

        try {
            JSONObject jsonObject = new JSONObject(inputJson);
            JSONArray resultArray = jsonObject.getJSONArray("text");
            // getString(0) throws JSONException on an empty array, which lands in the catch below;
            // any later strings in the array are ignored.
            edtOutput.setText(resultArray.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong",Toast.LENGTH_SHORT).show();
        }
        // Always returns null.
        return null;
    }

    public void swapText(){
        // Only when both boxes are empty is the input box marked with an error and nothing moved.
        if(TextUtils.isEmpty(edtInput.getText().toString())&&
                TextUtils.isEmpty(edtOutput.getText().toString())){
            if(TextUtils.isEmpty(edtInput.getText())){
                edtInput.setError("Please fill this field");
            }
            else{
                edtOutput.setError("Please fill this field");
            }
        }
        else{
            // Otherwise the texts are exchanged even if one side is empty: input "hi" with output
            // "" becomes input "" with output "hi".
            String inputString = edtInput.getText().toString();
            edtInput.setText(edtOutput.getText().toString());
            edtOutput.setText(inputString);
        }
    }

    private void setDefaultWeeklyAlarm() {
        // create intent to call when notification alarm is executed.
        // this intent will be sent each time service wakes up.
        Calendar calendar;
        // Builds today's date at 19:00:00 local time, keeping the current milliseconds. If that
        // time has already passed today, the first trigger lies in the past.
        calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        // Schedules only when chkFirstRun returns false, then records the notification state as
        // on.
        if(!notificationPrefs.chkFirstRun()){

            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call,
            // so scheduling again replaces the earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, WeeklyNotificationReciever.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // get alarm service using system service.
            // create repeating alarm which repeats every 24 hours / daily.
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY repeats the
            // broadcast to WeeklyNotificationReciever every 24 hours from the first trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY
                    , pendingIntent);
            notificationPrefs.hSetNotificationState(true);
        }


    }

    private void notificationDialog(){
        // A one-element array lets the dialog listeners change the choice while the local
        // reference stays effectively final.
        final int selectedId[]=new int[1];
        if(notificationPrefs.hGetNotificationState()) {
            selectedId[0]=1;
        }
        else {
            selectedId[0]=0;
        }

        // Index 0 is OFF and index 1 is ON, matching the values stored in selectedId and the saved
        // boolean state.
        CharSequence[] items={"OFF","ON"};

        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setTitle("Notification");
        builder.setSingleChoiceItems(items,selectedId[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which)
                {
                    case 0:selectedId[0]=0;
                        break;
                    case 1:selectedId[0]=1;
                        break;
                }
            }
        });
        // The choice is saved only on OK. Cancel discards it, and setCancelable(false) stops back
        // or an outside tap from dismissing the dialog.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(selectedId[0] ==1){
                    notificationPrefs.hSetNotificationState(true);
                }else{
                    notificationPrefs.hSetNotificationState(false);
                }
                }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
             /*
              * Create the alert dialog and the show it
             * */
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Static, so any Activity can use it. It needs a window token, taken from the focused view or,
     * if none has focus, from a new unattached View.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
