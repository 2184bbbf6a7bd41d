// Stand-in for the iFlytek speech SDK's cloud recognizer (no microphone or cloud on the JVM).
// What the user "says" is read from the system property "iflytek.stub.words" when listening
// starts: whitespace-separated words, each becoming one "ws" entry of the JSON result. Unset or
// empty means silence, reported as error ErrorCode.MSP_ERROR_NO_DATA.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SpeechRecognizer {
    public static final String WORDS_PROPERTY = "iflytek.stub.words";
    /** Bumped by each start/stop; a posted session only delivers while it is still current. */
    private int session;

    private SpeechRecognizer() {
    }

    /** The listener hears onInit(ErrorCode.SUCCESS) through the main looper. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        return new SpeechRecognizer();
    }

    /** Language, accent and silence timeouts change nothing in what the stand-in "hears". */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Posts onBeginOfSpeech, onResult(last) and onEndOfSpeech, or onError when nothing is said. */
    public int startListening(RecognizerListener listener) {
        int id = ++session;
        String words = System.getProperty(WORDS_PROPERTY, "").trim();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != session) return;
            session++;
            if (words.isEmpty()) {
                listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                return;
            }
            JsonArray ws = new JsonArray();
            for (String word : words.split("\\s+")) {
                JsonObject cw = new JsonObject();
                cw.addProperty("sc", 0.0);
                cw.addProperty("w", word);
                JsonArray cws = new JsonArray();
                cws.add(cw);
                JsonObject w = new JsonObject();
                w.addProperty("bg", 0);
                w.add("cw", cws);
                ws.add(w);
            }
            JsonObject result = new JsonObject();
            result.addProperty("sn", 1);
            result.addProperty("ls", true);
            result.addProperty("bg", 0);
            result.addProperty("ed", 0);
            result.add("ws", ws);
            listener.onBeginOfSpeech();
            listener.onResult(new RecognizerResult(result.toString()), true);
            listener.onEndOfSpeech();
        });
        return ErrorCode.SUCCESS;
    }

    /** Stops a session that has not delivered yet. */
    public void stopListening() {
        session++;
    }

    /** Drops a session that has not delivered yet. */
    public void cancel() {
        session++;
    }

    /** Releases the recognizer; a session that has not delivered yet is dropped. */
    public boolean destroy() {
        session++;
        return true;
    }
}
