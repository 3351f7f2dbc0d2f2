/*
 * Loads the language list bundled in the app's assets into Languages objects, in file order. The
 * whole asset is read into memory and decoded as UTF-8. It is then parsed as a JSON array, and
 * each element becomes one Languages built from its name, code and nativeName strings. The Context
 * passed to the constructor supplies the assets.
 */
package com.zenbevex.voice.languages.meaning.utils;

import android.content.Context;

import com.zenbevex.voice.languages.meaning.Pojo.Languages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the language list that ships with the app (assets/languages.json), keeping its order:
 * spinner positions index into it.
 */
public class LanguagesHelper {

    private static final String LANGUAGES_FILE = "languages.json";
    private Context context;

    public LanguagesHelper(Context context) {
        this.context = context;
    }

    /**
     * Any IOException or JSONException is printed and swallowed, and whatever was built so far is
     * returned. A missing asset gives an empty list, and a bad entry at index 5 returns only
     * entries 0 to 4.
     */
    public List<Languages> getAndParseLanguages() {
        List<Languages> languagesList = new ArrayList<>();
        try (InputStream inputStream = context.getAssets().open(LANGUAGES_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoding only after every chunk is collected keeps a multi-byte UTF-8 character from
            // being split across two 4096-byte reads.
            JSONArray jsonArray = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject language = jsonArray.getJSONObject(i);
                languagesList.add(new Languages(language.getString("name"),
                        language.getString("code"), language.getString("nativeName")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return languagesList;
    }
}
