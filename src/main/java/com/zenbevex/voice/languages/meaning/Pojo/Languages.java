package com.zenbevex.voice.languages.meaning.Pojo;

/**
 * One entry of the shipped language list: its English name, the code the translation services,
 * speech input and TextToSpeech take, and its name in the language itself.
 */
public class Languages {

    private String name;
    private String code;
    private String nativeName;

    public Languages(String name, String code, String nativeName) {
        this.name = name;
        this.code = code;
        this.nativeName = nativeName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNativeName() {
        return nativeName;
    }
}
