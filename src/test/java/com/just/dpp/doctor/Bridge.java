/*
 * Stands in for cordova.js inside Robolectric. The constructor sends the gap_init prompt and keeps
 * the secret it gets back. exec sends a plugin call under a fresh callback id. result polls the
 * native queue while running the main looper and matches messages by id. Messages meant for other
 * ids stay buffered until someone asks for them. The tests build a new Bridge after every page
 * load.
 */
package com.just.dpp.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.just.dpp.doctor.ui.activity.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to Cordova's bridge as cordova.js does: gap_init for the secret, exec through the
 * _cordovaNative interface, results polled from the message queue.
 */
final class Bridge {

    final MainActivity activity;
    final WebView webView;
    private final ExposedJsApi api;
    /**
     * Passed with every exec and retrieve; it is read once, during construction.
     */
    private final int secret;
    /**
     * Decoded messages that result has not yet claimed, shared by all callback ids.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Counts exec calls on this Bridge, so every callback id is new.
     */
    private int callbacks;

    Bridge(MainActivity activity) {
        this.activity = activity;
        this.webView = (WebView) activity.getAppView().getView();
        // A prompt result whose confirm handler does nothing; only the string the chrome client
        // stores in it is read.
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/init/index.html", "",
                "gap_init:0", prompt);
        // Throws if the prompt answer is not a number, so a failed handshake stops the test here.
        secret = Integer.parseInt(prompt.getStringResult());
        api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** Calls a plugin action; returns the callback id its results carry. */
    String exec(String service, String action, Object... args) throws Exception {
        // If the third exec of this Bridge goes to LocationPlugin, its id is LocationPlugin3.
        String callbackId = service + (++callbacks);
        // exec can return queued messages at once; collecting them here keeps them for result
        // instead of losing them.
        collect(api.exec(secret, service, action, callbackId, new JSONArray(args).toString()));
        return callbackId;
    }

    /** Waits for the next result of the callback: its status letters and code, a space, its payload. */
    String result(String callbackId) throws Exception {
        // The spaces on both sides stop LocationPlugin1 from matching a message for
        // LocationPlugin12.
        String prefix = " " + callbackId + " ";
        // A one-slot array, so the lambda can hand back its match.
        String[] found = new String[1];
        waitFor(() -> {
            try {
                // Drains new messages on every poll. The checked exception is rethrown unchecked
                // because BooleanSupplier cannot throw it.
                collect(api.retrieveJsMessages(secret, false));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            for (String message : messages) {
                if (message.contains(prefix)) {
                    // Removing inside the for-each loop is safe only because the method returns
                    // right away and never touches the iterator again.
                    messages.remove(message);
                    // Keeps the status field and the payload and drops the id: "S01
                    // LocationPlugin3 sOK" becomes "S01 sOK".
                    found[0] = message.substring(0, message.indexOf(' ')) + " "
                            + message.substring(message.indexOf(prefix) + prefix.length());
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** The JSON payload of the callback's next result. */
    JSONObject json(String callbackId) throws Exception {
        String result = result(callbackId);
        // A JSON payload carries no type letter, so everything after the first space parses as an
        // object; a string payload such as sOK would not.
        return new JSONObject(result.substring(result.indexOf(' ') + 1));
    }

    /**
     * Splits a batch of entries, each written as a length, a space and that many characters. "3
     * abc2 de" yields "abc" at index 5, then "de" at index 9. Null or empty input adds nothing.
     */
    private void collect(String encoded) {
        int at = 0;
        while (encoded != null && at < encoded.length()) {
            int space = encoded.indexOf(' ', at);
            int length = Integer.parseInt(encoded.substring(at, space));
            messages.add(encoded.substring(space + 1, space + 1 + length));
            at = space + 1 + length;
        }
    }

    /** Copies a folder tree of test data. */
    static void copyTree(Path source, Path target) throws IOException {
        // walk visits a folder before its contents, so every directory exists before its files are
        // copied. The try block closes the stream.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Going through toString lets the relative path apply to a target on a different
                // file system.
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    // copy without options throws if the file already exists, so the target must
                    // not yet hold these files.
                    Files.copy(path, copy);
                }
            }
        }
    }

    /** Runs the main looper, on a clock that moves with real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is measured in real time; the looper's clock is advanced separately below.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives background threads, such as socket readers, time to run
                // between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each poll moves the looper clock 50 ms against a 20 ms sleep, so delayed posts fire.
            // After 100 polls, about 2 s of real time have passed and about 5 s on the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
